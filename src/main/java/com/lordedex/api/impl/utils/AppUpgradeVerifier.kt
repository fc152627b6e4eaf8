/*
 * Decides whether an upgrade described by the server is newer than the running app version.
 * existsNewerVersion splits both dotted versions and compares them number by number from the left,
 * and the first differing number decides. A lower current number counts only once the upgrade's
 * release date has passed. A non-numeric token stops the comparison, is reported to analytics and
 * yields false.
 */
package com.lordedex.api.impl.utils

import com.lordedex.api.analytics.AnalyticsHandler
import com.lordedex.api.analytics.interfaces.models.AnalyticsData
import com.lordedex.api.impl.responses.UpgradeType
import java.util.Date

class AppUpgradeVerifier(private val analyticsHandler: AnalyticsHandler) {

    /**
     * A missing position counts as 0, so "1.2" and "1.2.0" compare equal.
     */
    private fun parseVersionTokens(position: Int, versionTokens: List<String>): Int =
        if (position < versionTokens.size) Integer.parseInt(versionTokens[position]) else 0

    private fun isReleaseDatePassed(releaseDate: String?, currentDate: Date): Boolean {
        // With no release date, the upgrade is available at once.
        return if (releaseDate.isNullOrEmpty()) {
            true
        } else {
            currentDate.after(DateUtil.parse(releaseDate))
        }
    }

    fun existsNewerVersion(newVersion: UpgradeType, currentVersion: String, currentDate: Date): Boolean {
        val targetVersion = newVersion.appVersion ?: return false
        if (newVersion.clientType != UpgradeType.ClientType.ANDROID) {
            return false
        }

        val currentVersionTokens = currentVersion.split(".")
        val targetVersionTokens = targetVersion.split(".")
        // For example, "1.2" against "1.10" reads 1 = 1 and then 2 < 10, so the target is newer
        // once released.
        val maxLength = Math.max(currentVersionTokens.size, targetVersionTokens.size)

        try {
            for (i in 0 until maxLength) {
                val current = parseVersionTokens(i, currentVersionTokens)
                val target = parseVersionTokens(i, targetVersionTokens)
                if (current < target && isReleaseDatePassed(newVersion.releaseDate, currentDate)) {
                    // If there's a higher target version and the release date has passed the target is newer
                    return true
                } else if (current > target) {
                    // If the current version is higher than the target it is ahead of it
                    return false
                }
            }
        } catch (e: NumberFormatException) {
            val analyticsData = AnalyticsData()
            analyticsData.addEntry("target_version", targetVersion)
            analyticsHandler.sendAnalyticsError("upgrade_version", "upgrade_version", analyticsData)
        }
        // Nothing is higher so there is no upgrade
        return false
    }
}
