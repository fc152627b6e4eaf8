package com.syvinor.shake.internal

import android.app.Activity
import android.app.Application
import com.syvinor.shake.ShakeGlobalReportConfiguration
import com.syvinor.shake.internal.shake.recording.ScreenRecorder
import java.lang.ref.WeakReference

/**
 * Keeps the report triggers in step with the configuration and the resumed activity: the shake
 * gesture (while shaking is allowed), the floating button, the right-edge pan and the screenshot
 * watcher work while an app activity is in front. Prompts replay a trigger through invokeShake /
 * invokeButton.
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

    /** As if the device was shaken. */
    fun invokeShake() = shakeController.onShakeDetected()

    /** As if the floating button was pressed. */
    fun invokeButton() = reportOpener.openNewTicketScreen(configuration.isScreenshotIncluded, true, true)

    /** The report screen closed. */
    fun onDismiss() = refresh()
}
