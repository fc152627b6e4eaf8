// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links; the service is
// discontinued and no registry here serves it). It resolves a long dynamic link, one that carries
// the target in its "link" query parameter (https://<domain>/?link=<target>&utm_source=...), into
// its target and UTM parameters; any other URI has no dynamic-link data (result null).
package com.google.firebase.dynamiclinks

import android.net.Uri
import android.os.Bundle
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseDynamicLinks private constructor() {
    fun getDynamicLink(link: Uri): Task<PendingDynamicLinkData?> {
        val target = if (link.isHierarchical) link.getQueryParameter("link") else null
        if (target.isNullOrEmpty()) return Tasks.forResult(null)
        val utm = Bundle()
        for (name in link.queryParameterNames) {
            if (name.startsWith("utm_")) utm.putString(name, link.getQueryParameter(name))
        }
        return Tasks.forResult(PendingDynamicLinkData(Uri.parse(target), utm))
    }

    companion object {
        private val instance = FirebaseDynamicLinks()

        @JvmStatic
        fun getInstance(): FirebaseDynamicLinks = instance
    }
}

class PendingDynamicLinkData(val link: Uri?, val utmParameters: Bundle)
