/*
 * Dispatches view clicks to a static handler chosen by an integer action, so one listener class
 * serves two fragments.
 */
package com.syvinor.shake.internal;

import android.view.View;

import com.syvinor.shake.ui.base.ShakeFragment;

public final class ViewClickListener implements View.OnClickListener {
    public final int action;
    public final ShakeFragment owner;

    public ViewClickListener(ShakeFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        ShakeFragment shakeFragment = this.owner;
        // Action 0 goes to the history detail handler and any other value to the home handler; an
        // owner of the wrong type makes the cast throw ClassCastException.
        switch (i) {
            case 0:
                HistoryDetailFragment.onNavigationClickedExternal((HistoryDetailFragment) shakeFragment, view);
                break;
            default:
                HomeFragment.invokeNavigationClick((HomeFragment) shakeFragment, view);
                break;
        }
    }
}
