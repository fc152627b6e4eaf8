package deeplink

import timber.log.Timber

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import features.core.flows.ClearCacheOnAllUnsubscribeSharedFlow

internal class DynamicLinkResolver(private val scheme: String) {
    private val linkChannel = ClearCacheOnAllUnsubscribeSharedFlow<Uri>()
    val linkFlow = linkChannel

    /**
     * Created on first use, so no client lookup happens until a link is resolved.
     */
    private val dynamicLinksClient by lazy {
        val linksClass = d6.a_2::class.java
        synchronized(linksClass) {
            val firebaseApp = n4.f_2.e()
            // Both locks use the same class monitor, which is reentrant, so the nesting cannot
            // deadlock.
            synchronized(linksClass) {
                firebaseApp.c(linksClass)
            }
        }
    }

    suspend fun resolve(intent: Intent?, justLaunch: Boolean) {
        // A null intent or one without data returns without emitting anything.
        intent ?: return
        val data = intent.data ?: return

        Timber.d("Will resolve dynamic link for: %s", data)
        val task = dynamicLinksClient.a(data)

        // Bridge the task into a deferred and wait for its result
        val pendingDeferred = a0.b_2.a()
        // An already finished task settles the deferred at once; otherwise the completion listener
        // settles it later.
        if (task.isComplete) {
            val exception = task.exception
            if (exception == null) {
                if (task.isCanceled) {
                    pendingDeferred.cancel(null)
                } else {
                    pendingDeferred.a0(task.result)
                }
            } else {
                pendingDeferred.q(exception)
            }
        } else {
            task.addOnCompleteListener(tg.a_2.a, tg.b_2(pendingDeferred))
        }

        // A null result falls back to the raw URI, emitted only for non-launch intents whose
        // scheme matches.
        val linkData = pendingDeferred.h0() as d6.b_2?
        if (linkData == null) {
            if (justLaunch) {
                // Ignore - if this is a launch deep link, let's allow Compose to handle it.
                Timber.d("Skipping app launch deep link - will be handled by Compose.")
            } else if (data.scheme != scheme) {
                // Ignore this link - not a valid scheme
                Timber.d("Invalid link scheme %s! Expected %s", data.scheme, scheme)
            } else {
                // Emit this data anyway!
                linkChannel.emit(data)
            }
            return
        }
        val dynamicLinkData = linkData.b
        Timber.d("Did resolve PendingDynamicLinkData: %s", dynamicLinkData?.b?.let { Uri.parse(it) })

        // Extract source pattern and reconstruct the deep link
        val extrasData = linkData.a
        // Missing extras become an empty Bundle, which yields a null source.
        val source = (if (extrasData == null) Bundle() else Bundle(extrasData.a)).getString("utm_source")
        if (source.isNullOrEmpty() || !source.startsWith("deeplink/")) {
            Timber.w(
                "Unknown dynamic link (link=%s utm_source=%s) - skipping!",
                dynamicLinkData?.b?.let { Uri.parse(it) },
                source
            )
            return
        }

        val deepLinkedData = Uri.parse("$scheme://$source")
        Timber.d("Constructed deep link from dynamic link: %s", deepLinkedData)
        linkChannel.emit(deepLinkedData)
    }
}
