package deeplink

import timber.log.Timber

import android.content.Intent
import android.net.Uri
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import kotlinx.coroutines.tasks.await
import features.core.flows.ClearCacheOnAllUnsubscribeSharedFlow

internal class DynamicLinkResolver(private val scheme: String) {
    private val linkChannel = ClearCacheOnAllUnsubscribeSharedFlow<Uri>()
    val linkFlow = linkChannel

    /**
     * Created on first use, so no client lookup happens until a link is resolved.
     */
    private val dynamicLinksClient by lazy { FirebaseDynamicLinks.getInstance() }

    suspend fun resolve(intent: Intent?, justLaunch: Boolean) {
        // A null intent or one without data returns without emitting anything.
        intent ?: return
        val data = intent.data ?: return

        Timber.d("Will resolve dynamic link for: %s", data)
        val task = dynamicLinksClient.getDynamicLink(data)

        // Wait for the task's result; a failed task throws, a cancelled one cancels this call.
        val linkData = task.await()

        // A null result falls back to the raw URI, emitted only for non-launch intents whose
        // scheme matches.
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
        val dynamicLinkData = linkData.link
        Timber.d("Did resolve PendingDynamicLinkData: %s", dynamicLinkData)

        // Extract source pattern and reconstruct the deep link
        // Missing UTM parameters yield a null source.
        val source = linkData.utmParameters.getString("utm_source")
        if (source.isNullOrEmpty() || !source.startsWith("deeplink/")) {
            Timber.w(
                "Unknown dynamic link (link=%s utm_source=%s) - skipping!",
                dynamicLinkData,
                source
            )
            return
        }

        val deepLinkedData = Uri.parse("$scheme://$source")
        Timber.d("Constructed deep link from dynamic link: %s", deepLinkedData)
        linkChannel.emit(deepLinkedData)
    }
}
