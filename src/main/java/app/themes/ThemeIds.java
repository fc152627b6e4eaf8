/*
 * Three id sets that share their first and third entries and differ only in the middle one.
 */
package app.themes;

// Android resource ids, three per set.
public final class ThemeIds {
    public static final int[] DEFAULT_IDS = {
            2130968910,
            2130968911,
            2130969720};

    public static final int[] DARK_IDS = {
            2130968910,
            2130969103,
            2130969720};

    public static final int[] LIGHT_IDS = {
            2130968910,
            2130969107,
            2130969720};
}
