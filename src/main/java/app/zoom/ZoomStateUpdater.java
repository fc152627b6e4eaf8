/*
 * Mirrors whether the image view's zoom animation has reached progress 1.0 into its fullyZoomed
 * flag on each update, and invalidates the drawable only when that flag changes.
 */
package app.zoom;

public final class ZoomStateUpdater implements d0.ZoomController.ZoomStateListener {

    public final ZoomImageView zoomImageView;

    public ZoomStateUpdater(ZoomImageView zoomImageView) {
        this.zoomImageView = zoomImageView;
    }

    @Override // d0.ZoomController.ZoomStateListener
    public final void onUpdate() {
        ZoomImageView zoomImageView = this.zoomImageView;
        boolean complete = zoomImageView.zoomAnimation.getProgress() == 1.0f;
        if (complete != zoomImageView.fullyZoomed) {
            zoomImageView.fullyZoomed = complete;
            zoomImageView.drawable.invalidateSelf();
        }
    }
}
