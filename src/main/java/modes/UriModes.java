package modes;

/**
 * The open modes of a content Uri as ContentResolver.openFileDescriptor takes them.
 */
public final class UriModes {
    private UriModes() {
    }

    /**
     * 1 read, 2 read and write, 3 write.
     */
    public static String modeString(int mode) {
        // For example, 2 gives "rw".
        switch (mode) {
            case 1:
                return "r";
            case 2:
                return "rw";
            case 3:
                return "w";
            default:
                // Any value outside 1 to 3 throws.
                throw new IllegalArgumentException("Unknown mode " + mode);
        }
    }
}
