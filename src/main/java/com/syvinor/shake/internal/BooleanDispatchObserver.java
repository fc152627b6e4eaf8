/*
 * Routes each LiveData change to one static fragment handler picked by index: 0 goes to the
 * history badge handler, 1 to the home logo-link handler, and any other index to the ticket-mark
 * handler, which expects an Integer rather than a Boolean.
 */
package com.syvinor.shake.internal;

import androidx.lifecycle.Observer;

import com.syvinor.shake.ui.base.ShakeFragment;

public final class BooleanDispatchObserver implements Observer {
    public final int index;
    public final ShakeFragment target;

    public BooleanDispatchObserver(ShakeFragment target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        // The target and the value must have the types cast for the chosen index, or onChanged
        // throws ClassCastException.
        switch (this.index) {
            case 0:
                HistoryFragment.onBadgeVisibilityChanged((HistoryFragment) this.target, (Boolean) value);
                break;
            case 1:
                HomeFragment.invokeOpenLogoLink((HomeFragment) this.target, (Boolean) value);
                break;
            default:
                TicketMarkFragment.onCountChanged((TicketMarkFragment) this.target, (Integer) value);
                break;
        }

    }
}
