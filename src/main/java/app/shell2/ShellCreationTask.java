package app.shell2;

/**
 * Checks names for new files and folders.
 */
public final class ShellCreationTask {
    private ShellCreationTask() {
    }

    /**
     * A single path segment: not empty, not "." or "..", without '/' or NUL.
     */
    public static boolean isValidName(String name) {
        // The check keeps a name to one segment of the target folder. For example, "a/b" and ".."
        // fail, while "..a" passes.
        return name != null && !name.isEmpty() && !name.equals(".") && !name.equals("..")
                && name.indexOf('/') < 0 && name.indexOf('\0') < 0;
    }
}
