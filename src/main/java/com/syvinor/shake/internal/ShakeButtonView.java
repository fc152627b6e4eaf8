/*
 * Operations the presenter needs from the floating button: flag-based attach checks and updates,
 * attaching callbacks, moving and hiding.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.view.BubbleView;

public interface ShakeButtonView {

    void update(boolean isBubbleEnabled, boolean isFloatingEnabled, boolean isScreenshotEnabled);

    void attach(BubbleView.BubblePosition callbacks);

    boolean canAttach(boolean isBubbleEnabled, boolean isFloatingEnabled, boolean isScreenshotEnabled);

    boolean isAttached();

    void moveTo(float x, float y);

    void hide();

}
