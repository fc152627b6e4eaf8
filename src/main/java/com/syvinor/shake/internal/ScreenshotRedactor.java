/*
 * Masks registered private and hidden views in a screenshot by drawing a pattern bitmap over each
 * visible one. The drawing happens in place on the bitmap that is passed in.
 */
package com.syvinor.shake.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.syvinor.shake.R;
import com.syvinor.shake.internal.utils.ImageUtils;
import com.syvinor.shake.internal.view.ViewUtils;

public class ScreenshotRedactor {

    private final Context context;
    private final PrivacyFilters filters;

    public ScreenshotRedactor(
            Context context,
            PrivacyFilters filters
    ) {
        this.context = context;
        this.filters = filters;
    }

    /**
     * Private views are painted first, then hidden ones. Only each registered view's own bounds
     * are covered.
     */
    public void redact(Bitmap screenshot) {
        redactViews(screenshot, filters.getPrivateViews());
        redactViews(screenshot, filters.getHiddenViews());
    }

    private void redactViews(Bitmap screenshot, WeakViewRegistry registry) {
        for (View view : registry.getViews()) {
            if (!ViewUtils.isVisible(view)) {
                continue;
            }

            redactView(screenshot, view);
        }
    }

    /**
     * Draws at the view's on-screen position and size, so the screenshot's pixels must line up
     * with screen coordinates. The Canvas constructor throws on an immutable bitmap. The pattern
     * bitmap is recycled as soon as it has been drawn.
     */
    private void redactView(Bitmap screenshot, View view) {
        int y = ViewUtils.getScreenY(view);
        int x = ViewUtils.getScreenX(view);
        int width = view.getWidth();
        int height = view.getHeight();

        Bitmap bitmap = ImageUtils.createPatternBitmap(
                context,
                R.drawable.shake_sdk_private_view_pattern,
                width,
                height
        );

        Canvas canvas = new Canvas(screenshot);
        canvas.drawBitmap(bitmap, x, y, new Paint());
        bitmap.recycle();
    }

}
