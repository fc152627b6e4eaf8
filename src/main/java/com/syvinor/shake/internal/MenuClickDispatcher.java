/*
 * Hands each menu click to a static fragment handler chosen by index: 0 goes to the history
 * refresh handler and any other index to the chat list. The listener returns that handler's result
 * as its handled flag.
 */
package com.syvinor.shake.internal;

import android.view.MenuItem;

import com.syvinor.shake.ui.base.ShakeFragment;

public final class MenuClickDispatcher implements MenuItem.OnMenuItemClickListener {
    public final int index;
    public final ShakeFragment target;

    public MenuClickDispatcher(ShakeFragment target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        boolean handled;
        switch (this.index) {
            case 0:
                handled = HistoryFragment.onRefreshMenuItemSelected((HistoryFragment) this.target, menuItem);
                break;
            default:
                handled = ChatListScreen.onMenuItemSelected((ChatListScreen) this.target, menuItem);
                break;
        }

        return handled;
    }
}
