/*
 * Shares one menu click listener class between two fragments, dispatching on kind to that
 * fragment's static handler and returning its result.
 */
package com.syvinor.shake.internal;

import android.view.MenuItem;

import com.syvinor.shake.ui.base.ShakeFragment;

public final class MenuClickRouter implements MenuItem.OnMenuItemClickListener {
    public final int kind;

    public final ShakeFragment target;

    public MenuClickRouter(ShakeFragment shakeFragment, int kind) {
        this.kind = kind;
        this.target = shakeFragment;
    }

    @Override // android.view.MenuItem.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int kind = this.kind;
        ShakeFragment shakeFragment = this.target;
        // kind 0 needs the target to be a HistoryDetailFragment and any other kind a HomeFragment;
        // otherwise the cast throws ClassCastException.
        switch (kind) {
            case 0:
                return HistoryDetailFragment.invokeMenuItemClick((HistoryDetailFragment) shakeFragment, menuItem);
            default:
                return HomeFragment.invokeMenuItemClick((HomeFragment) shakeFragment, menuItem);
        }
    }
}
