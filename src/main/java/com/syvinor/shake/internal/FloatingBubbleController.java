/*
 * Shows a floating BubbleView over the activity last given to setActivity, held through a weak
 * reference so the controller does not keep a closed activity alive. createCallbacks returns a
 * ShakeButtonView whose methods all share this controller's activity and bubble fields, so every
 * callback object from one controller acts on the same bubble. update needs an earlier successful
 * canAttach, because it uses the bubble that canAttach creates.
 */
package com.syvinor.shake.internal;

import android.app.Activity;

import com.syvinor.shake.internal.utils.Prefs2;
import com.syvinor.shake.internal.view.BubbleView;

import java.lang.ref.WeakReference;

public class FloatingBubbleController {

    private WeakReference<Activity> activity;
    private BubbleView bubble;

    public void setActivity(WeakReference<Activity> activity) {
        this.activity = activity;
    }

    public ShakeButtonView createCallbacks() {
        return new ShakeButtonView() {
            @Override
            public boolean canAttach(boolean showBeta, boolean showDebug, boolean showInternal) {
                // A missing reference holder or a cleared weak reference both count as no
                // activity. A finishing activity is refused so the bubble is not added to a window
                // that is going away.
                Activity current = activity == null ? null : activity.get();
                if (current == null || current.isFinishing()) {
                    return false;
                }

                // Each call builds a new BubbleView and replaces the field, so an earlier bubble
                // can no longer be reached from here even if it is still attached.
                bubble = new BubbleView(current, showBeta, showDebug, showInternal);
                bubble.attach(current);
                // Reports whether attaching actually worked, not merely that an activity was
                // available.
                return bubble.isAttached();
            }

            @Override
            public void attach(BubbleView.BubblePosition position) {
                if (bubble != null) {
                    bubble.setPosition(position);
                }
            }

            @Override
            public void moveTo(float xPercent, float yPercent) {
                if (activity == null || activity.get() == null) {
                    return;
                }

                // Only persists the two values under fixed preference keys; the bubble is not
                // moved by this call.
                Prefs2.putFloat(activity.get(), "bubble_x_percent", xPercent);
                Prefs2.putFloat(activity.get(), "bubble_y_percent", yPercent);
            }

            @Override
            public boolean isAttached() {
                if (activity == null || bubble == null) {
                    return false;
                }
                return bubble.isAttached();
            }

            @Override
            public void update(boolean showBeta, boolean showDebug, boolean showInternal) {
                bubble.update(showBeta, showDebug, showInternal);
            }

            @Override
            public void hide() {
                if (activity == null || bubble == null) {
                    return;
                }

                // Detaches using the activity currently in the weak reference, which may differ
                // from the one the bubble was attached to if setActivity has run since.
                bubble.detach(activity.get());
            }
        };
    }
}
