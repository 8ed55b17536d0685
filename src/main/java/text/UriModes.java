package text;

import java.util.Arrays;

/**
 * String helpers shared by the explorer tasks: formatting with the first count arguments, as a
 * String.format(format, *args) call does, and joining two strings.
 */
public final class UriModes {
    private UriModes() {
    }

    /**
     * Formats with the first count entries of args; expression names the call for messages only.
     */
    public static String format(Object[] args, int count, String format, String expression) {
        // Entries past count are dropped, a count above args.length pads with nulls, and a
        // negative count throws.
        return String.format(format, Arrays.copyOf(args, count));
    }

    public static String concat(String first, String second) {
        // A null on either side is written as "null".
        return first + second;
    }
}
