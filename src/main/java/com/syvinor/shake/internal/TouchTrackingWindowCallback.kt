/*
 * Wraps an activity's existing Window.Callback so that every ACTION_DOWN touch is reported to a
 * TouchTracker along with its activity. All window events, including that touch, are still passed
 * on to the wrapped callback unchanged. Each method forwards to the delegate, and when there is no
 * delegate, boolean methods return false (the event is not consumed), nullable methods return
 * null, and void methods do nothing. The activity is held through a WeakReference, so the wrapper
 * does not keep a destroyed activity alive, and touches that arrive after it has been collected
 * are forwarded but not reported.
 */
package com.syvinor.shake.internal

import android.app.Activity
import android.os.Build
import android.view.ActionMode
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.SearchEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import androidx.annotation.RequiresApi
import java.lang.ref.WeakReference

internal class TouchTrackingWindowCallback(
    private val delegate: Window.Callback?,
    private val activityRef: WeakReference<Activity>,
    private val touchTracker: TouchTracker
) : Window.Callback {

    /**
     * SearchEvent and this overload exist only from API 23, hence the annotation.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onSearchRequested(searchEvent: SearchEvent?): Boolean {
        return delegate?.onSearchRequested(searchEvent) ?: false
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onWindowStartingActionMode(
        callback: ActionMode.Callback?,
        type: Int
    ): ActionMode? {
        return delegate?.onWindowStartingActionMode(callback, type)
    }

    override fun dispatchGenericMotionEvent(event: MotionEvent?): Boolean {
        return delegate?.dispatchGenericMotionEvent(event) ?: false
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        return delegate?.dispatchKeyEvent(event) ?: false
    }

    override fun dispatchKeyShortcutEvent(event: KeyEvent?): Boolean {
        return delegate?.dispatchKeyShortcutEvent(event) ?: false
    }

    override fun dispatchPopulateAccessibilityEvent(event: AccessibilityEvent?): Boolean {
        return delegate?.dispatchPopulateAccessibilityEvent(event) ?: false
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Report touch-down events to the tracker before forwarding them to the original callback
        if (event != null && event.action == MotionEvent.ACTION_DOWN) {
            // Only the first press of a gesture is reported; move, up and later pointer events are
            // forwarded without tracking.
            activityRef.get()?.let { activity ->
                touchTracker.onTouch(event, activity)
            }
        }

        // Tracking happens before forwarding, so the tracker sees the press even if the delegate
        // consumes it.
        return delegate?.dispatchTouchEvent(event) ?: false
    }

    override fun dispatchTrackballEvent(event: MotionEvent?): Boolean {
        return delegate?.dispatchTrackballEvent(event) ?: false
    }

    override fun onActionModeFinished(mode: ActionMode?) {
        delegate?.onActionModeFinished(mode)
    }

    override fun onActionModeStarted(mode: ActionMode?) {
        delegate?.onActionModeStarted(mode)
    }

    override fun onAttachedToWindow() {
        delegate?.onAttachedToWindow()
    }

    override fun onContentChanged() {
        delegate?.onContentChanged()
    }

    /**
     * When there is no delegate, returning false means the panel menu is not created.
     */
    override fun onCreatePanelMenu(featureId: Int, menu: Menu): Boolean {
        return delegate?.onCreatePanelMenu(featureId, menu) ?: false
    }

    /**
     * A null result lets the window use its default panel view.
     */
    override fun onCreatePanelView(featureId: Int): View? {
        return delegate?.onCreatePanelView(featureId)
    }

    override fun onDetachedFromWindow() {
        delegate?.onDetachedFromWindow()
    }

    override fun onMenuItemSelected(featureId: Int, item: MenuItem): Boolean {
        return delegate?.onMenuItemSelected(featureId, item) ?: false
    }

    override fun onMenuOpened(featureId: Int, menu: Menu): Boolean {
        return delegate?.onMenuOpened(featureId, menu) ?: false
    }

    override fun onPanelClosed(featureId: Int, menu: Menu) {
        delegate?.onPanelClosed(featureId, menu)
    }

    override fun onPreparePanel(featureId: Int, view: View?, menu: Menu): Boolean {
        return delegate?.onPreparePanel(featureId, view, menu) ?: false
    }

    override fun onSearchRequested(): Boolean {
        return delegate?.onSearchRequested() ?: false
    }

    override fun onWindowAttributesChanged(attrs: WindowManager.LayoutParams?) {
        delegate?.onWindowAttributesChanged(attrs)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        delegate?.onWindowFocusChanged(hasFocus)
    }

    /**
     * This older overload takes no type argument and is forwarded separately from the typed
     * overload above.
     */
    override fun onWindowStartingActionMode(callback: ActionMode.Callback?): ActionMode? {
        return delegate?.onWindowStartingActionMode(callback)
    }
}
