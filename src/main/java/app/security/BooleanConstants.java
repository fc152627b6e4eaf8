/*
 * Holds a shared boxed false value that BuildFlags negates.
 */
package app.security;

public final class BooleanConstants {
    public static final Boolean FALSE_VALUE = Boolean.FALSE;
}
