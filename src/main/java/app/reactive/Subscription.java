/*
 * Handle a subscriber uses to cancel or request items; request takes no count.
 */
package app.reactive;

public interface Subscription {
    void cancel();

    void request();
}
