/*
 * Read-only switches and screen choices that other parts check before acting; for example,
 * LogEventHandler and NetworkRequestHandler drop events when isActivityTrackingEnabled is false,
 * and InvokeManager passes the provider to each trigger controller.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.ShakeScreen

/** The switches the library's parts read, under the names each part asks for them. */
interface FeatureFlagProvider {
    fun isEnabled(): Boolean
    val isShakeEnabled: Boolean
    val isPromptEnabled: Boolean
    fun isCrashReportDialogEnabled(): Boolean
    fun isConsoleLogsEnabled(): Boolean
    fun isScreenshotEnabled(): Boolean
    fun isShowMessage(): Boolean
    fun getScreen(): ShakeScreen
    fun getCurrentScreen(): ShakeScreen
    fun hasPreviousScreen(): Boolean
    fun isEdgeEnabled(): Boolean
    fun isSystemEventsEnabled(): Boolean
    fun isSamplingEnabled(): Boolean
    fun isActivityTrackingEnabled(): Boolean
    fun isInAppEnabled(): Boolean
    fun isBubbleEnabled(): Boolean
    fun isFloatingEnabled(): Boolean
}
