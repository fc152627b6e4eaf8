/*
 * Holds one static field of its own type, null until assigned.
 */
package app.security;

public final class InstanceHolder {
    public static InstanceHolder INSTANCE;
}
