/*
 * Lifecycle observer that routes each emitted value to a static fragment handler chosen by type,
 * casting owner and value to match.
 */
package com.syvinor.shake.internal;

import androidx.lifecycle.Observer;

import com.syvinor.shake.ui.base.ShakeFragment;

import java.io.File;
import java.util.ArrayList;

public final class ViewStateObserver implements Observer {
    public final int type;
    public final ShakeFragment owner;

    public ViewStateObserver(ShakeFragment owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = this.type;
        ShakeFragment shakeFragment = this.owner;
        // Type 0 shares HistoryFragment.onItemsChanged with ViewDataObserver, and 1 passes a File
        // to history detail. Type 2 submits chat lists, and any other type passes the new-ticket
        // submit-enabled flag.
        switch (i) {
            case 0:
                HistoryFragment.onItemsChanged((HistoryFragment) shakeFragment, (gd.j_2) obj);
                break;
            case 1:
                HistoryDetailFragment.onFileChanged((HistoryDetailFragment) shakeFragment, (File) obj);
                break;
            case 2:
                ChatListScreen.submitChats((ChatListScreen) shakeFragment, (ArrayList) obj);
                break;
            default:
                NewTicketFragment.onSubmitEnabledChanged((NewTicketFragment) shakeFragment, (Boolean) obj);
                break;
        }
    }
}
