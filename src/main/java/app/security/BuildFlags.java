/*
 * Both flags are set once at class load to the negation of the shared false value, so both are
 * true.
 */
package app.security;

public final class BuildFlags {
    public static final boolean VALUE;
    public static final boolean DEFAULT_VALUE;

    static {
        Boolean falseValue = BooleanConstants.FALSE_VALUE;
        VALUE = !falseValue;
        DEFAULT_VALUE = !falseValue;
    }
}
