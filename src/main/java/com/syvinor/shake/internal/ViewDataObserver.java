/*
 * Lifecycle observer that forwards each emitted value to a static fragment handler picked by type,
 * casting both the owner and the value.
 */
package com.syvinor.shake.internal;

import androidx.lifecycle.Observer;

import com.syvinor.shake.internal.domain.models.Attachment;
import com.syvinor.shake.ui.base.ShakeFragment;

import java.util.ArrayList;

public final class ViewDataObserver implements Observer {
    public final int type;
    public final ShakeFragment owner;

    public ViewDataObserver(ShakeFragment owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = this.type;
        ShakeFragment shakeFragment = this.owner;
        // Type 0 goes to history items, 1 to the history detail badge flag, and 2 to chat list
        // items. Any other type goes to the new-ticket attachment handler. A mismatched owner or
        // value throws ClassCastException.
        switch (i) {
            case 0:
                HistoryFragment.onItemsChanged((HistoryFragment) shakeFragment, (gd.j_2) obj);
                break;
            case 1:
                HistoryDetailFragment.setBadgeVisible((HistoryDetailFragment) shakeFragment, (Boolean) obj);
                break;
            case 2:
                ChatListScreen.updateItems((ChatListScreen) shakeFragment, (ArrayList) obj);
                break;
            default:
                NewTicketFragment.onAttachmentAdded((NewTicketFragment) shakeFragment, (Attachment) obj);
                break;
        }
    }
}
