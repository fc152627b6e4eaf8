package com.syvinor.shake.internal.domain.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.syvinor.shake.internal.domain.models.crash.CrashData
import com.syvinor.shake.report.ReportType
import com.syvinor.shake.report.ShakeFile
import java.io.Serializable

/**
 * A bug or crash report: the JSON body sent to the report server, and the object kept on disk
 * ("report.object") until it is sent. Local paths are replaced by remote urls as files upload.
 */
class ShakeReport : Serializable {
    @Expose @SerializedName("title") var title: String? = null
    @Expose @SerializedName("issue_reported_time") var issueReportedTime: String? = null
    @Expose @SerializedName("report_type") var reportType: ReportType? = null
    @Expose @SerializedName("user_reported") var userReported: Boolean = false
    @Expose @SerializedName("screenshot_url") var remoteScreenshot: String? = null
    @Expose @SerializedName("video_url") var remoteVideo: String? = null
    @Expose @SerializedName("files") var remoteFiles: MutableList<RemoteShakeFile> = mutableListOf()
    @Expose @SerializedName("custom_fields") var customFields: List<CustomField> = emptyList()
    @Expose @SerializedName("tags") var tags: MutableList<String> = mutableListOf()
    @Expose @SerializedName("metadata") var metadata: Map<String, String>? = null
    @Expose @SerializedName("activity_history") var activityHistory: ActivityHistory? = null
    @Expose @SerializedName("stack_trace") var stackTrace: String? = null
    @Expose @SerializedName("crash_data") var crashData: CrashData? = null
    @Expose @SerializedName("black_box") var blackBox: BlackBox? = null
    @Expose @SerializedName("quick_facts") var quickFacts: String? = null
    @Expose @SerializedName("platform") var platform: String? = null
    @Expose @SerializedName("sdk_version") var sdkVersion: String? = null
    @Expose @SerializedName("device") var device: String? = null
    @Expose @SerializedName("os_version") var osVersion: String? = null
    @Expose @SerializedName("app_version") var appVersion: String? = null
    @Expose @SerializedName("locale") var locale: String? = null
    @Expose @SerializedName("network_type") var networkType: String? = null
    @Expose @SerializedName("current_view") var currentView: String? = null
    @Expose @SerializedName("app_user_id") var appUserId: String? = null
    var localScreenshot: String? = null
    var localVideo: String? = null
    var localFiles: MutableList<ShakeFile> = mutableListOf()

    val isCrashReport: Boolean get() = reportType?.let { ReportType.isCrashReport(it) } ?: false
}
