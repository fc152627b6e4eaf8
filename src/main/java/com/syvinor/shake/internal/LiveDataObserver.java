/*
 * Routes one LiveData Observer class to two NewTicketFragment handlers, chosen by kind.
 */
package com.syvinor.shake.internal;

import androidx.lifecycle.Observer;

public final class LiveDataObserver implements Observer {
    public final int kind;
    public final NewTicketFragment target;

    public LiveDataObserver(NewTicketFragment newTicketFragment, int kind) {
        this.kind = kind;
        this.target = newTicketFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int kind = this.kind;
        NewTicketFragment newTicketFragment = this.target;
        // kind 0 expects a ScreenState and every other kind expects a Boolean; a value of the
        // other type fails with ClassCastException.
        switch (kind) {
            case 0:
                NewTicketFragment.onScreenStateChanged(newTicketFragment, (ScreenState) obj);
                return;
            default:
                NewTicketFragment.onSubmitEnabledChanged(newTicketFragment, (Boolean) obj);
                return;
        }
    }
}
