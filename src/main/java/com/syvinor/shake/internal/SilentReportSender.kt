/*
 * Builds and uploads a report on an IO coroutine without any UI. The generator collects the report
 * with an optional screenshot and no video, then the caller's description and report configuration
 * adjust it before it goes to the uploader. send returns at once, and the work runs in this
 * object's own scope.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.ShakeReportConfiguration
import com.syvinor.shake.internal.shake.recording.ScreenRecorder
import com.syvinor.shake.report.ReportType
import com.syvinor.shake.report.ShakeReportData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Shake.silentReport: builds a report with no screen shown and sends it. */
internal class SilentReportSender(
    private val activityHolder: ActivityHolder,
    private val featureFlagProvider: FeatureFlagProvider,
    private val reportUploader: ShakeReportUploader,
    private val promptController: ShakePromptController,
    private val reportGenerator: ShakeReportGenerator,
    private val screenRecorder: ScreenRecorder,
) {
    private val scope = CoroutineScope(Dispatchers.IO)

    fun send(description: String?, data: ShakeReportData?, extras: ShakeReportData?, configuration: ShakeReportConfiguration?) {
        // A null configuration uses the defaults of a new ShakeReportConfiguration.
        val config = configuration ?: ShakeReportConfiguration()
        scope.launch {
            // data takes precedence over extras for the generator; when both are given, extras
            // contributes only its existing attached files, further down.
            val invocation = reportGenerator.buildShakeReport(
                takeScreenshot = config.screenshot,
                recordVideo = false,
                includeReport = true,
                data = data ?: extras,
                type = ReportType.SILENT,
            )
            // If the generator produced no report, nothing is sent.
            val report = invocation.shakeReport ?: return@launch
            report.title = description
            report.localScreenshot = invocation.screenshotPath
            // The generator decides whether history and the black box are included; the call's
            // configuration can only remove them.
            if (!config.activityHistoryData) report.activityHistory = null
            if (!config.blackBoxData) report.blackBox = null
            if (data != null && extras != null) {
                report.localFiles.addAll(extras.attachedFiles().filter { it.exists() })
            }
            reportUploader.sendReport(report, null)
        }
    }
}
