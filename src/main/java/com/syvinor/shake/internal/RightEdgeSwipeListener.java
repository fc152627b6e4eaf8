/*
 * Turns touches on a view into edge-pan notifications. onTouch feeds every event to a
 * GestureDetector, and its EdgeGestureListener checks each fling's length, speed and start
 * position against the device screen width before calling the registered EdgePanCallback.
 */
package com.syvinor.shake.internal;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.syvinor.shake.internal.domain.models.deviceinfo.DeviceInfo;
import com.syvinor.shake.internal.utils.ShakeLogger;

public class RightEdgeSwipeListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;
    private final DeviceInfo deviceInfo;

    private EdgePanCallback callback;

    public RightEdgeSwipeListener(Context context) {
        gestureDetector = new GestureDetector(context, new EdgeGestureListener());
        deviceInfo = new DeviceInfo(context);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public final class EdgeGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public final boolean onDown(MotionEvent e) {
            // Returning true claims the gesture. Otherwise onTouch returns false for ACTION_DOWN,
            // the view stops getting the rest of the gesture, and onFling never fires.
            return true;
        }

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 == null || e2 == null) {
                ShakeLogger.debug("Right edge pan failed because one of motion events is null; " +
                        "e1 is null = " + (e1 == null) + ", e2 is null = " + (e2 == null));
                return false;
            }

            // Uses the raw, screen-relative x of the starting event. Example: a screen width of
            // 1080 and a start at raw x 1050 give 30, inside the 40 limit; a start at 1000 gives
            // 80 and is rejected.
            double distanceToRightSide = Double.parseDouble(deviceInfo.getScreenWidth()) - e1.getRawX();

            // Length comes from view-relative coordinates, and the absolute values below accept
            // flings in either horizontal direction.
            float distanceX = e2.getX() - e1.getX();
            float distanceY = e2.getY() - e1.getY();

            // A long, fast horizontal fling that starts near the right screen edge
            if (Math.abs(distanceX) > Math.abs(distanceY) && Math.abs(distanceX) > 500.0F && Math.abs(velocityX) > 100.0F) {
                if (distanceToRightSide <= 40.0) {
                    if (callback != null) {
                        callback.onEdgePan();
                    }

                    // The fling counts as consumed even when no callback is set.
                    return true;
                }
                return false;
            }
            return false;
        }
    }

    public interface EdgePanCallback {
        void onEdgePan();
    }

    public void setCallback(EdgePanCallback callback) {
        this.callback = callback;
    }
}
