/*
 * Picks, by index, the static fragment handler for each LiveData change: 0 hands a File to the
 * history screen, 1 a String message to home, 2 a PickerItem to the new-ticket screen, and any
 * other index an Attachment to the ticket-mark screen. The target and value types must match that
 * index, or the casts throw ClassCastException.
 */
package com.syvinor.shake.internal;

import androidx.lifecycle.Observer;

import com.syvinor.shake.internal.domain.models.Attachment;
import com.syvinor.shake.ui.base.ShakeFragment;

import java.io.File;

public final class FileDispatchObserver implements Observer {
    public final int index;
    public final ShakeFragment target;

    public FileDispatchObserver(ShakeFragment target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.index) {
            case 0:
                HistoryFragment.onFileReady((HistoryFragment) this.target, (File) value);
                break;
            case 1:
                HomeFragment.invokeHandleMessage((HomeFragment) this.target, (String) value);
                break;
            case 2:
                NewTicketFragment.onPickerItemSelected((NewTicketFragment) this.target, (PickerItem) value);
                break;
            default:
                TicketMarkFragment.onAttachmentSelected((TicketMarkFragment) this.target, (Attachment) value);
                break;
        }

    }
}
