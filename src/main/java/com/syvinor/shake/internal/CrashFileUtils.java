/*
 * Builds the File that a crash archive is written to: a "crashes" folder under the app's internal
 * files directory, created on demand, holding a zip named from the device type, a device-id
 * prefix, the current time and the SDK version.
 */
package com.syvinor.shake.internal;

import android.content.Context;

import com.syvinor.shake.internal.utils.DateUtils;

import java.io.File;

public class CrashFileUtils {

    private static String buildCrashFileName(String deviceType) {
        // substring(0, 6) needs a device id of at least six characters; a shorter id throws
        // StringIndexOutOfBoundsException.
        return "Android-" + deviceType + "-" + ShakeState.getDeviceId().substring(0, 6) + "-" + DateUtils.formatNow() + "-SDK-" + "16.1.0" + ".zip";
    }

    public static File getCrashDirectory(Context context) {
        File crashDir = new File(context.getFilesDir(), "crashes");
        // mkdir returns false when the folder already exists and the result is ignored, so calling
        // this on every crash is fine.
        crashDir.mkdir();
        return crashDir;
    }

    public static File getCrashFile(Context context, String deviceType) {
        return new File(getCrashDirectory(context), buildCrashFileName(deviceType));
    }
}
