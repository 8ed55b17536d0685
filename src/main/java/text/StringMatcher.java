package text;

import java.util.List;

import kotlin.text.StringsKt;

/** Text tests and cuts: containment, whole-text patterns, suffixes and splitting. */
public final class StringMatcher {
    private StringMatcher() {
    }

    /** Case-sensitive containment. */
    public static boolean contains(CharSequence text, CharSequence part) {
        // An empty part is contained in every text, the empty text included.
        return StringsKt.contains(text, part, false);
    }

    /** Whether the whole text matches the regular expression. */
    public static boolean matches(String text, String regex) {
        // Partial matches do not count, and each call compiles the pattern again.
        return text.matches(regex);
    }

    /** The text without suffix at its end; unchanged when it does not end with it. */
    public static String stripSuffix(String suffix, String text) {
        return StringsKt.removeSuffix(text, suffix);
    }

    /** The parts between the delimiters, empty parts included. */
    public static List<String> split(CharSequence text, String[] delimiters) {
        // Limit 0 means any number of parts; e.g. "a,,b" split on "," gives "a", "", "b".
        return StringsKt.split(text, delimiters, false, 0);
    }
}
