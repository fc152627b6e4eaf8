/*
 * Overlay view that can be shown, hidden and given a pan callback.
 */
package com.syvinor.shake.internal;

public interface EdgePanView {

    void show();
    void hide();
    void setCallback(RightEdgeSwipeListener.EdgePanCallback callback);
}
