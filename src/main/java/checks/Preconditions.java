package checks;

import kotlin.UninitializedPropertyAccessException;

/**
 * The app's null and state checks. Every check takes the name (of a parameter or of an
 * expression) first and the checked value second.
 */
public final class Preconditions {
    private Preconditions() {
    }

    public static boolean areEqual(Object first, Object second) {
        // Null equals only null. Otherwise first's equals decides, so an asymmetric equals makes
        // the order matter.
        return first == null ? second == null : first.equals(second);
    }

    public static boolean equals(Object first, Object second) {
        return areEqual(first, second);
    }

    /** Fails with a NullPointerException when value is null. */
    public static void checkNotNull(Object value) {
        // Unlike the named checks, this one throws without a message.
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void checkNotNull(String name, Object value) {
        // The two-argument form treats name as a parameter name, not as an expression.
        checkNotNullParameter(name, value);
    }

    /** A parameter declared non-null was handed null. */
    public static void checkNotNullParameter(String name, Object value) {
        if (value == null) {
            // For example, name "path" gives "Parameter specified as non-null is null: parameter
            // path".
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + name);
        }
    }

    /**
     * checkParameter through requireNonNullValue are aliases that give this parameter message.
     */
    public static void checkParameter(String name, Object value) {
        checkNotNullParameter(name, value);
    }

    public static void checkParam(String name, Object value) {
        checkNotNullParameter(name, value);
    }

    public static void checkParameterNotNull(String name, Object value) {
        checkNotNullParameter(name, value);
    }

    public static void checkParameterIsNotNull(String name, Object value) {
        checkNotNullParameter(name, value);
    }

    public static void requireNonNull(String name, Object value) {
        checkNotNullParameter(name, value);
    }

    public static void requireNonNullValue(String name, Object value) {
        checkNotNullParameter(name, value);
    }

    /** An expression that was declared non-null (a platform call's result) gave null. */
    public static void checkNotNullExpressionValue(String expression, Object value) {
        if (value == null) {
            // For example, "getFilesDir()" gives "getFilesDir() must not be null".
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /**
     * checkNotNullExpression through checkValueNotNull are aliases that give the expression
     * message.
     */
    public static void checkNotNullExpression(String expression, Object value) {
        checkNotNullExpressionValue(expression, value);
    }

    public static void checkExpression(String expression, Object value) {
        checkNotNullExpressionValue(expression, value);
    }

    public static void checkExpressionNotNull(String expression, Object value) {
        checkNotNullExpressionValue(expression, value);
    }

    public static void checkExpressionValueIsNotNull(String expression, Object value) {
        checkNotNullExpressionValue(expression, value);
    }

    public static void checkNotNullValue(String expression, Object value) {
        checkNotNullExpressionValue(expression, value);
    }

    public static void checkValue(String expression, Object value) {
        checkNotNullExpressionValue(expression, value);
    }

    public static void checkValueNotNull(String expression, Object value) {
        checkNotNullExpressionValue(expression, value);
    }

    /** A lateinit property was read before it was set. */
    public static void throwUninitializedPropertyAccessException(String propertyName) {
        // Always throws. For example, "tree" gives "lateinit property tree has not been
        // initialized".
        throw new UninitializedPropertyAccessException("lateinit property " + propertyName + " has not been initialized");
    }

    /**
     * Both aliases always throw the same exception.
     */
    public static void throwUninitialized(String propertyName) {
        throwUninitializedPropertyAccessException(propertyName);
    }

    public static void throwUninitializedProperty(String propertyName) {
        throwUninitializedPropertyAccessException(propertyName);
    }
}
