package text;

/**
 * Joins text pieces onto a builder; a null piece is written as "null", like StringBuilder does.
 */
public final class StringBuilders {
    private StringBuilders() {
    }

    public static String concat(StringBuilder builder, Object... pieces) {
        // Pieces go after whatever the builder already holds, and the builder stays changed.
        for (Object piece : pieces) builder.append(piece);
        return builder.toString();
    }
}
