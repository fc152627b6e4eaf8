package com.syvinor.shake.internal

import android.app.Activity
import android.app.Application
import com.syvinor.shake.ShakeGlobalReportConfiguration
import com.syvinor.shake.internal.shake.recording.ScreenRecorder
import java.lang.ref.WeakReference

/**
 * Keeps the report triggers in step with the configuration and the resumed activity: the shake
 * gesture (while shaking is allowed), the floating button, the right-edge pan and the screenshot
 * watcher work while an app activity is in front. The prompt controller starts the shake gesture
 * again through invokeShake, and shows the button through invokeButton while a report is under way.
 */
internal class InvokeManager(
    private val application: Application,
    private val activityHolder: ActivityHolder,
    private val featureFlagProvider: FeatureFlagProvider,
    private val screenRecorder: ScreenRecorder,
    private val reportOpener: ShakeReportOpener,
    private val configuration: ShakeGlobalReportConfiguration,
) {
    private val shakeController = ScreenEdgeController(
        featureFlagProvider,
        SensorServiceWrapper(application).sensorGateway,
        activityHolder,
        reportOpener,
        ShakeDetectorFactory(),
    ).also { it.createPresenter() }

    private val bubbleController = FloatingBubbleController()
    private val buttonPresenter = ShakeButtonPresenter(featureFlagProvider, bubbleController, activityHolder, reportOpener, screenRecorder)
    private val edgePresenter = EdgePanPresenter(featureFlagProvider, EdgePanPresenterFactory(activityHolder), activityHolder, reportOpener)
        .also { it.createPresenter() }
    private val screenshotController = ScreenshotController(LogoutAction(application), featureFlagProvider, activityHolder, reportOpener)
        .also {
            it.start()
            DependencyRegistry.setScreenshotController(it)
        }

    private var activity: WeakReference<Activity>? = null

    init {
        setThreshold(configuration.shakingThreshold)
    }

    fun setActivity(activity: WeakReference<Activity>?) {
        if (activity?.get() !== this.activity?.get()) buttonPresenter.destroy()
        this.activity = activity
        bubbleController.setActivity(activity)
        refresh()
    }

    /** Starts or stops listening for shakes after a change of configuration, activity or prompt. */
    fun refresh() {
        if (configuration.isInvokeShakeOnShakeDeviceEvent && ShakeState.isShakingAllowed && activity?.get() != null) {
            shakeController.update()
        } else {
            shakeController.hide()
        }
        if (activity?.get() != null) {
            buttonPresenter.syncButton()
            edgePresenter.update()
            screenshotController.update()
        } else {
            edgePresenter.hide()
            screenshotController.hide()
        }
    }

    fun reset() = refresh()

    fun setThreshold(thresholdRaw: Int) = shakeController.setOffset(thresholdRaw.toDouble())

    /** Listens for the shake gesture again, while it is turned on and an app activity is in front. */
    fun invokeShake() {
        if (configuration.isInvokeShakeOnShakeDeviceEvent && activity?.get() != null) shakeController.showIfEnabled()
    }

    /** Shows the floating button while a report is under way (a screenshot or video being taken). */
    fun invokeButton() = buttonPresenter.showButton()

    /** The report screen closed. */
    fun onDismiss() = refresh()
}
