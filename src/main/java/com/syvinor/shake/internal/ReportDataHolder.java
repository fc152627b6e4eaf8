/*
 * Static process-wide holder for the current report data plus a shared key-value map of string
 * extras.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.report.ShakeReportData;

import java.util.HashMap;
import java.util.Map;

public class ReportDataHolder {
    private static ShakeReportData reportData;
    private static final Map<String, String> extras = new HashMap<>();

    public static void setReportData(ShakeReportData reportData) {
        ReportDataHolder.reportData = reportData;
    }

    /**
     * Returns the live map rather than a copy, so edits through it change what later readers see.
     */
    public static Map<String, String> getExtras() {
        return extras;
    }

    public static ShakeReportData getReportData() {
        return reportData;
    }

    public static void putExtra(String key, String value) {
        extras.put(key, value);
    }

    public static void clearExtras() {
        extras.clear();
    }
}
