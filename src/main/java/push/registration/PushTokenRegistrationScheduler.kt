/*
 * Queues a one-time background job that registers the push token. Each reschedule call first
 * cancels all work tagged push_token_registration_work and then enqueues a fresh request under
 * that tag. The request runs only on a connected network and retries with linear backoff.
 */
package push.registration

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit
import timber.log.Timber
import se.q8.mobileapp.features.push.worker.RegisterPushTokenRegistrationTaskWorker

internal class PushTokenRegistrationScheduler(private val context: Context) {

    fun reschedule() {

        Timber.d("Push token registration work launcher clear all scheduled tasks.")
        // Cancelling by tag before enqueuing drops registrations queued by earlier calls instead
        // of letting them run alongside the new one.
        WorkManager.getInstance(context).cancelAllWorkByTag("push_token_registration_work")

        val pushTokenRegistrationTaskInstanceRequest = OneTimeWorkRequest.Builder(
            RegisterPushTokenRegistrationTaskWorker::class.java
        )
            .addTag("push_token_registration_work")
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .setBackoffCriteria(
                BackoffPolicy.LINEAR, 5, TimeUnit.MINUTES
            )
            .setInputData(Data.Builder().build())
            .build()

        WorkManager.getInstance(context).enqueue(pushTokenRegistrationTaskInstanceRequest)

    }

}
