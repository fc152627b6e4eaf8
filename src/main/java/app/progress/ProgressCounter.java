/*
 * Accumulates a running transferred byte count against a separately set total through add; state
 * starts at 1.
 */
package app.progress;

public final class ProgressCounter {

    public long total;

    public long transferred;

    public int state = 1;

    public final void add(long bytes) {
        long current = transferred += bytes;
        long total = this.total;
        if (total > 0L) {
            // percentage is computed but not used
            long percent = current * 100L / total;
        }
    }
}
