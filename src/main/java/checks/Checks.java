package checks;

/**
 * The app's null and state checks under the name the duplicates tool calls them by; each is the
 * check of Preconditions with the same name.
 */
public final class Checks {
    private Checks() {
    }

    public static void checkParameter(String name, Object value) {
        Preconditions.checkParameter(name, value);
    }

    /**
     * expression names the value in the message, for example "getFilesDir() must not be null".
     */
    public static void checkExpression(String expression, Object value) {
        Preconditions.checkExpression(expression, value);
    }

    public static boolean areEqual(Object first, Object second) {
        return Preconditions.areEqual(first, second);
    }
}
