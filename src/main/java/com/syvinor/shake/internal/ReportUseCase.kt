/*
 * Turns a report into one "Label: value" line per field, in a fixed order, leaving out every field
 * that is null or empty.
 */
package com.syvinor.shake.internal

import android.app.Application
import com.syvinor.shake.internal.domain.models.ShakeReport

/** The "automatically collected data" text of the inspect screen. */
internal class ReportUseCase(private val application: Application, private val networkTypeMapper: NetworkTypeMapper) {

    class ReportParams(val report: ShakeReport)

    fun formatReport(params: ReportParams): String {
        val report = params.report
        /**
         * The network type is shown through the mapper when it knows the value, and raw otherwise;
         * e.g. a report with only device "Phone 1" and locale "en" set gives "Device: Phone
         * 1\nLocale: en".
         */
        return listOf(
            "Device" to report.device,
            "OS version" to report.osVersion,
            "App version" to report.appVersion,
            "Locale" to report.locale,
            "Network" to (report.networkType?.let { networkTypeMapper.mapNetworkType(it) ?: it }),
            "Screen" to report.currentView,
            "SDK" to report.sdkVersion,
            "Reported" to report.issueReportedTime,
        ).filter { !it.second.isNullOrEmpty() }.joinToString("\n") { "${it.first}: ${it.second}" }
    }
}
