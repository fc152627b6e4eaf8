/*
 * Builds one report per call to build from device facts, app info, the current activity, the user,
 * the global extras and whatever data and type were set beforehand. withData and withType must
 * therefore come before build, which clears both afterwards. Activity history is added only when
 * the configuration enables it, and the black box only when the provider's sampling switch is on.
 */
package com.syvinor.shake.internal

import android.content.pm.PackageManager
import com.syvinor.shake.ShakeInfo
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.domain.models.deviceinfo.DeviceInfo
import com.syvinor.shake.internal.utils.DateUtils
import com.syvinor.shake.report.ReportType
import com.syvinor.shake.report.ShakeReportData

/**
 * Assembles a report: time, type, device and app facts, the app's metadata and files, the
 * activity history and the black box (each when the configuration enables it).
 */
internal class ShakeReportBuilder(
    private val featureFlagProvider: FeatureFlagProvider,
    private val shakeInfo: ShakeInfo?,
    private val deviceInfo: DeviceInfo,
    private val systemUsageRecorder: SystemUsageRecorder,
    private val historyBuilder: ActivityHistoryBuilder,
    private val activityHolder: ActivityHolder,
    private val shakeUserSession: ShakeUserSession,
    private val userRepository: UserSession,
) {
    private var data: ShakeReportData? = null
    private var type: ReportType? = null

    fun withData(data: ShakeReportData?): ShakeReportBuilder = apply { this.data = data }

    fun withType(type: ReportType?): ShakeReportBuilder = apply { this.type = type }

    fun build(): ShakeReport {
        val report = ShakeReport()
        report.issueReportedTime = DateUtils.formatNow()
        report.reportType = type
        report.platform = shakeInfo?.platform
        report.sdkVersion = shakeInfo?.versionName
        // trim removes the space left by an empty part; e.g. manufacturer "" and model "M1" give
        // "M1" rather than " M1".
        report.device = "${deviceInfo.manufacturer} ${deviceInfo.model}".trim()
        report.osVersion = deviceInfo.osVersion
        report.locale = deviceInfo.locale
        report.networkType = deviceInfo.getNetworkType()
        report.appVersion = appVersion()
        report.currentView = activityHolder.activityName
        report.appUserId = userRepository.getUser()?.userId
        // Copied into a new HashMap, so later changes to the global extras don't alter this
        // report.
        report.metadata = HashMap(ReportDataHolder.getExtras())
        data?.let { data ->
            report.quickFacts = data.quickFacts()
            // Attached files that no longer exist on disk are left out.
            report.localFiles.addAll(data.attachedFiles().filter { it.exists() })
        }
        // History follows the configuration directly, while the black box goes through the feature
        // flag provider.
        if (ShakeState.getConfiguration().isEnableActivityHistory) {
            report.activityHistory = historyBuilder.buildHistory()
        }
        if (featureFlagProvider.isSamplingEnabled()) {
            report.blackBox = systemUsageRecorder.buildBlackBox()
        }
        // Reset for the next report.
        data = null
        type = null
        return report
    }

    /**
     * Reads versionName from the package manager; returns null when no application is registered
     * yet or the package lookup fails.
     */
    private fun appVersion(): String? {
        val application = ShakeState.getApplication() ?: return null
        return try {
            application.packageManager.getPackageInfo(application.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }
}
