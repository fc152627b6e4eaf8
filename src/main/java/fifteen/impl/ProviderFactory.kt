package fifteen.impl

import android.content.Context
import app.device.EventSender
import kotlinx.coroutines.Dispatchers

/**
 * Creates a [FifteenHardwareProvider] for the given context and analytics handler.
 */
object ProviderFactory : (Context, EventSender) -> FifteenHardwareProvider {
    override fun invoke(context: Context, analyticsHandler: EventSender): FifteenHardwareProvider {
        // Each call builds a new provider that runs its work on Dispatchers.IO.
        return FifteenHardwareProvider(context, analyticsHandler, Dispatchers.IO)
    }
}
