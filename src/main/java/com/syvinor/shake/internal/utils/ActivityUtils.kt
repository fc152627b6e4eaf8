/*
 * Helpers that classify the current activity, launch external apps and query running services. The
 * two screen checks compare the activity's localClassName with the fully qualified class name of
 * an SDK screen, and isOtherActivity combines them, so a null activity counts as "other". openUrl
 * and createFileChooser both build implicit intents, but only openUrl starts one; it turns a
 * missing handler into a toast and a debug log.
 */
package com.syvinor.shake.internal.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.syvinor.shake.ui.ShakeActivity
import com.syvinor.shake.ui.permissions.RequestPermissionActivity

object ActivityUtils {

    @JvmStatic
    fun isRequestPermissionActivity(activity: Activity?): Boolean {
        return activity?.localClassName == RequestPermissionActivity::class.java.name
    }

    @JvmStatic
    fun isShakeActivity(activity: Activity?): Boolean {
        return activity?.localClassName == ShakeActivity::class.java.name
    }

    fun openUrl(context: Context, url: String) {
        try {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // A URL that no installed app can view throws ActivityNotFoundException, which the
            // catch below handles.
            context.startActivity(browserIntent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                context,
                " You don't have any browser to open the web page",
                Toast.LENGTH_LONG
            ).show()
            ShakeLogger.debug("No browser installed on the device.", e)
        }
    }

    fun createFileChooser(title: String?): Intent {
        val intent = Intent()
        intent.type = "*/*"
        intent.action = Intent.ACTION_GET_CONTENT
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        // NEW_DOCUMENT together with MULTIPLE_TASK opens the picker as its own task entry rather
        // than inside the caller's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        return Intent.createChooser(intent, title)
    }

    @JvmStatic
    fun isOtherActivity(activity: Activity?): Boolean {
        return !isShakeActivity(activity) && !isRequestPermissionActivity(
            activity
        )
    }

    @JvmStatic
    fun isServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Int.MAX_VALUE asks for as many running services as the manager will report, and matching
        // is by fully qualified class name.
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (serviceClass.name.equals(service.service.className)) {
                return true
            }
        }
        return false
    }
}
