package com.syvinor.shake.internal.helpers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.syvinor.shake.internal.DependencyRegistry
import com.syvinor.shake.internal.utils.NetworkUtils

/** When the device comes back online, sends the reports still waiting on disk. */
class ConnectivityReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (NetworkUtils.isOnline(context)) {
            DependencyRegistry.getShakeReportUploader()?.syncPendingReports()
        }
    }
}
