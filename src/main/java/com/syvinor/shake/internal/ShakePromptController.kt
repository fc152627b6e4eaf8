/*
 * Reacts to activity resume and pause to decide whether shake gestures or the report button may
 * start a report. It also shows two bottom-sheet dialogs: a one-time intro listing the enabled
 * invocation methods, and a confirmation after a ticket is sent. On resume it hands the activity
 * to invokeManager, may request storage permission and show the intro, then takes one branch that
 * sets ShakeState.isShakingAllowed and either resets or arms invocation. On pause it resets
 * invocation and drops the activity. The dialogs are kept in fields so dismissDialogs can close
 * them later.
 */
package com.syvinor.shake.internal

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.syvinor.shake.R
import com.syvinor.shake.Shake
import com.syvinor.shake.internal.utils.ActivityUtils
import com.syvinor.shake.internal.utils.NetworkUtils
import com.syvinor.shake.internal.utils.PermissionUtils
import com.syvinor.shake.internal.utils.Prefs2
import java.lang.ref.WeakReference

/**
 * Handles prompt dialogs and updates shake state and invocation through [invokeManager] as
 * activities resume and pause.
 */
internal class ShakePromptController(
    private val featureFlagProvider: FeatureFlagProvider,
    private val shakeInvocationData: ShakeInvocationData,
    private val invokeManager: InvokeManager,
) {

    /**
     * Asked on resume whether its dialog is showing; when it is null, that check counts as false.
     */
    var invocationListener: CrashReportHandler? = null

    /**
     * Last dialogs shown, kept so dismissDialogs can close them; each is cleared to null once
     * dismissed there.
     */
    private var ticketDialog: BottomSheetMessageDialog? = null
    private var introDialog: BottomSheetMessageDialog? = null

    fun onActivityResumed(activity: Activity) {
        // The activity is handed over before the feature-flag check, so invokeManager tracks the
        // resumed screen even when Shake is disabled.
        invokeManager.setActivity(WeakReference(activity))

        if (!featureFlagProvider.isShakeEnabled) {
            return
        }

        // Permission is requested only when screenshot invocation is on and the user has neither
        // granted nor permanently denied it, so a permanently denied user is not asked again on
        // every resume.
        if (Shake.getReportConfiguration().isInvokeShakeOnScreenshot()) {
            val isPermissionEnabled = PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val isPermissionDenied = PermissionUtils.isPermanentlyDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (!isPermissionEnabled && !isPermissionDenied) {
                PermissionUtils.request(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }
        if (shouldShowPrompt(activity)) {
            // The flag is saved before the dialog shows, so the intro is not shown again on later
            // resumes while the stored flag stays true.
            Prefs2.putBoolean(activity, "is_prompt_shown", true)
            showIntroDialog(activity)
        }

        // Exactly one branch runs, checked in this order; only a shake activity leaves shaking
        // allowed, while the dialog-showing and permission screens just reset invocation.
        if (ActivityUtils.isShakeActivity(activity)) {
            ShakeState.isShakingAllowed = true
            invokeManager.reset()
        } else if (invocationListener?.isDialogShowing() == true) {
            ShakeState.isShakingAllowed = false
            invokeManager.reset()
        } else if (ActivityUtils.isRequestPermissionActivity(activity)) {
            ShakeState.isShakingAllowed = false
            invokeManager.reset()
        } else {
            // On an ordinary screen a pending sent message comes first: the ticket dialog shows
            // and the flag is cleared so it shows once; otherwise an authenticated user or a
            // report in progress gets the button, and anyone else gets shake invocation.
            ShakeState.isShakingAllowed = false
            if (shakeInvocationData.isShowMessage) {
                showTicketDialog(activity)
                shakeInvocationData.isShowMessage = false
            } else if (ShakeState.isAuthenticated() || ShakeState.isReportInProgress()) {
                invokeManager.invokeButton()
            } else {
                invokeManager.invokeShake()
            }
        }
    }

    /**
     * Each dialog is closed only if it is showing and the activity is non-null and not finishing;
     * otherwise its field keeps the reference.
     */
    fun dismissDialogs(activity: Activity?) {
        if (ticketDialog?.isShowing() == true && activity != null && !activity.isFinishing()) {
            ticketDialog?.dismiss()
            ticketDialog = null
        }
        if (introDialog?.isShowing() == true && activity != null && !activity.isFinishing()) {
            introDialog?.dismiss()
            introDialog = null
        }
    }

    /**
     * Shaking is turned off only when a shake activity pauses, but invocation is reset and the
     * activity released on every pause.
     */
    fun onActivityPaused(activity: Activity) {
        if (ActivityUtils.isShakeActivity(activity)) {
            ShakeState.isShakingAllowed = false
        }
        invokeManager.reset()
        invokeManager.setActivity(null)
    }

    /**
     * True only while the stored flag is unset, prompts and recording are on, and at least one
     * invocation method is enabled, so the intro never lists an empty set.
     */
    private fun shouldShowPrompt(activity: Activity): Boolean {
        return featureFlagProvider.isPromptEnabled
            && ShakeState.isRecordingEnabled()
            && !Prefs2.getBoolean(activity, "is_prompt_shown")
            && (Shake.getReportConfiguration().isInvokeShakeOnShakeDeviceEvent()
            || Shake.getReportConfiguration().isShowFloatingReportButton()
            || Shake.getReportConfiguration().isInvokeShakeOnScreenshot()
            || Shake.getReportConfiguration().isInvokeShakeOnRightEdgePan())
    }

    fun showTicketDialog(context: Context) {
        val title: String
        val subtitle: String
        // When offline, the text says the ticket was saved rather than sent.
        if (!NetworkUtils.isOnline(context)) {
            title = context.resources.getString(R.string.shake_sdk_dialog_ticket_saved_title)
            subtitle = context.resources.getString(R.string.shake_sdk_dialog_ticket_saved_message)
        } else {
            title = context.resources.getString(R.string.shake_sdk_dialog_ticket_sent_title)
            subtitle = context.resources.getString(R.string.shake_sdk_dialog_ticket_sent_message)
        }
        ticketDialog = BottomSheetMessageDialog(
            title = title,
            message = subtitle,
            showLogo = true
        )
        ticketDialog?.build(context)?.show()
        // After 2000 ms on the main thread, the dialog is dismissed and shake invocation is armed.
        Handler(Looper.getMainLooper()).postDelayed({
            ticketDialog?.dismissDialog()
            invokeManager.invokeShake()
        }, 2000)
    }

    private fun showIntroDialog(context: Context) {
        val builder = StringBuilder()
        val enabledInvocations = mutableListOf<String>()
        if (Shake.getReportConfiguration().isInvokeShakeOnShakeDeviceEvent()) {
            enabledInvocations.add(context.getString(R.string.shake_sdk_dialog_intro_shake_invocation))
        }
        if (Shake.getReportConfiguration().isShowFloatingReportButton()) {
            enabledInvocations.add(context.getString(R.string.shake_sdk_dialog_intro_button_invocation))
        }
        if (Shake.getReportConfiguration().isInvokeShakeOnScreenshot()) {
            enabledInvocations.add(context.getString(R.string.shake_sdk_dialog_intro_screenshot_invocation))
        }
        if (Shake.getReportConfiguration().isInvokeShakeOnRightEdgePan()) {
            enabledInvocations.add(context.getString(R.string.shake_sdk_dialog_intro_edge_invocation))
        }
        // Joins the names as a list: for A, B and C it builds "A, B", then the or-string, then
        // "C"; two names give A, the or-string, B; a single name is appended alone.
        for (i in 0 until enabledInvocations.size) {
            if (i > 0 && i != enabledInvocations.size - 1) {
                builder.append(", ")
            } else if (i > 0 && i == enabledInvocations.size - 1) {
                builder.append(context.getString(R.string.shake_sdk_dialog_intro_or))
            }
            builder.append(enabledInvocations[i])
        }
        val introTitle = context.getString(R.string.shake_sdk_dialog_intro_title)
        // The joined names fill the placeholder in the intro message resource.
        val introMessage = context.getString(R.string.shake_sdk_dialog_intro_message, builder.toString())
        val introOkButton = context.getString(R.string.shake_sdk_dialog_intro_button)
        introDialog = BottomSheetMessageDialog(
            title = introTitle,
            message = introMessage,
            buttonText = introOkButton,
            showLogo = true
        )
        introDialog?.build(context)?.show()
    }
}
