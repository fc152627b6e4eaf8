/*
 * Turns a numeric network type code held as a string into a readable network name. It returns null
 * for text that is not numeric and a localized unknown label for numbers without a name.
 */
package com.syvinor.shake.internal

import android.content.Context
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.StringUtils

internal class NetworkTypeMapper(private val context: Context) {

    fun mapNetworkType(networkType: String): String? {
        // For example "13" gives "LTE", "19" has no branch and gives the unknown label, and "abc"
        // gives null.
        return if (StringUtils.isNumeric(networkType)) {
            when (networkType.toInt()) {
                1 -> "GPRS"
                2 -> "EDGE"
                3 -> "UMTS"
                4 -> "CDMA"
                5 -> "EVDO revision 0"
                6 -> "EVDO revision A"
                12 -> "EVDO revision B"
                13 -> "LTE"
                14 -> "eHRPD"
                15 -> "HSPAP"
                16 -> "GSM"
                11 -> "iDen"
                8 -> "HSDPA"
                9 -> "HSUPA"
                10 -> "HSPA"
                7 -> "1xRTT"
                17 -> "TD_SCDMA"
                18 -> "IWLAN"
                20 -> "NR"
                else -> {
                    context.getString(R.string.shake_sdk_inspect_ticket_unknown)
                }
            }
        } else {
            null
        }
    }
}
