/*
 * Answers each feature switch by reading the global configuration, or the Shake state, at the
 * moment of the call, so changes to either show up without rebuilding this object.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.ShakeScreen

/** Answers the feature switches from the global report configuration and the Shake state. */
internal class ShakeEventDispatcher : FeatureFlagProvider {
    private val config get() = ShakeState.getConfiguration()

    override fun isEnabled() = ShakeState.isConfigurationEnabled()
    override val isShakeEnabled get() = config.isInvokeShakeOnShakeDeviceEvent
    override val isPromptEnabled get() = ShakeState.isConfigurationEnabled()
    /**
     * The crash report dialog switch follows whether chat is open in ShakeState, not a
     * configuration field.
     */
    override fun isCrashReportDialogEnabled() = ShakeState.isChatOpen()
    override fun isConsoleLogsEnabled() = config.isConsoleLogsEnabled
    override fun isScreenshotEnabled() = config.isInvokeShakeOnScreenshot
    override fun isShowMessage() = config.isScreenshotIncluded
    /**
     * getScreen and getCurrentScreen both return the configured default screen.
     */
    override fun getScreen(): ShakeScreen = config.defaultScreen
    override fun getCurrentScreen(): ShakeScreen = config.defaultScreen
    /**
     * hasPreviousScreen, isShowMessage and isInAppEnabled all read isScreenshotIncluded, and both
     * bubble switches read isShowFloatingReportButton, so changing one of those settings flips
     * every switch tied to it.
     */
    override fun hasPreviousScreen() = config.isScreenshotIncluded
    override fun isEdgeEnabled() = config.isInvokeShakeOnRightEdgePan
    override fun isSystemEventsEnabled() = config.isEnableActivityHistory
    override fun isSamplingEnabled() = config.isEnableBlackBox
    override fun isActivityTrackingEnabled() = config.isEnableActivityHistory
    override fun isInAppEnabled() = config.isScreenshotIncluded
    override fun isBubbleEnabled() = config.isShowFloatingReportButton
    override fun isFloatingEnabled() = config.isShowFloatingReportButton
}
