package com.syvinor.shake.report

import androidx.annotation.Keep

/** How a report came about: by the user, silently from code, or from a crash or caught error. */
@Keep
enum class ReportType {
    MANUAL,
    SILENT,
    CRASH,
    NON_FATAL;

    companion object {
        @JvmStatic
        fun isFeedbackReport(type: ReportType): Boolean = type == MANUAL || type == SILENT

        @JvmStatic
        fun isCrashReport(type: ReportType): Boolean = type == CRASH || type == NON_FATAL
    }
}
