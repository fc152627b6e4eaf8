/*
 * Routes LiveData changes to one of two screens, chosen by a numeric id fixed at construction. Id
 * 0 sends the value to HistoryFragment.onHistoryChanged; any other id sends it to
 * TicketChatFragment.onMessagesChanged.
 */
package com.syvinor.shake.internal;

import androidx.lifecycle.Observer;

import com.syvinor.shake.ui.base.ShakeFragment;

public final class ScreenObserver implements Observer{

    public final int id;
    public final ShakeFragment screen;

    public ScreenObserver(ShakeFragment screen, int id) {
        this.id = id;
        this.screen = screen;
    }

    @Override
    public final void onChanged(Object it) {
        // Both the screen and the value are cast to the types the branch expects. An id that
        // doesn't match the screen's type, or a value that is not a ScreenState, throws
        // ClassCastException.
        int n = this.id;
        ShakeFragment shakeFragment = this.screen;

        // The id selects which screen receives the new state.
        switch (n) {
            case 0:
                HistoryFragment.onHistoryChanged((HistoryFragment) shakeFragment, (ScreenState) it);
                return;
            default:
                TicketChatFragment.onMessagesChanged((TicketChatFragment) shakeFragment, (ScreenState) it);
                return;
        }
    }
}
