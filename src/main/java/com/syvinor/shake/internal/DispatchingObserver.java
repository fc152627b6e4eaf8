/*
 * Forwards each LiveData change to one static fragment handler chosen by index: 0 passes the
 * history items value, 1 passes the home toggle Boolean, and any other index passes an Attachment
 * to the new-ticket screen. The target and value must fit the chosen index, or the casts throw
 * ClassCastException.
 */
package com.syvinor.shake.internal;

import androidx.lifecycle.Observer;

import com.syvinor.shake.internal.domain.models.Attachment;
import com.syvinor.shake.ui.base.ShakeFragment;

public final class DispatchingObserver implements Observer {
    public final int index;
    public final ShakeFragment target;

    public DispatchingObserver(ShakeFragment target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.index) {
            case 0:
                HistoryFragment.onItemsChanged((HistoryFragment) this.target, (gd.j_2) value);
                break;
            case 1:
                HomeFragment.invokeToggleChanged((HomeFragment) this.target, (Boolean) value);
                break;
            default:
                NewTicketFragment.onAttachmentChanged((NewTicketFragment) this.target, (Attachment) value);
                break;
        }

    }
}
