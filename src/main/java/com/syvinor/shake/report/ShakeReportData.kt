package com.syvinor.shake.report

import androidx.annotation.Keep

/** Files and a quick-facts text the app adds to a report (Shake.onPrepareData, silentReport). */
@Keep
interface ShakeReportData {
    fun attachedFiles(): List<ShakeFile> = emptyList()
    fun quickFacts(): String? = null
}
