/*
 * Builds an Intent that starts the given activity class with the Parcelable input as an extra, and
 * reads the Parcelable result back from the returned Intent. Both directions use the same key, so
 * the launched activity must read its input and put its result under it.
 */
package activityresult

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity

/**
 * An [ActivityResultContract] for use between two activities when passing Parcelable
 * input to, and getting Parcelable result from, an activity.
 */
open class ParcelableResultContract<Input : Parcelable, Output : Parcelable, A : AppCompatActivity>(
    private val ActivityClass: Class<A>,
    val unexpectedIntent: (message: String) -> Output
) : ActivityResultContract<Input, Output>() {

    companion object {
        @JvmStatic
        val key = "ResultContractInputOutputParsingKey"
    }

    override fun createIntent(context: Context, input: Input): Intent = Intent(context, ActivityClass).apply {
        putExtra(key, input)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Output {
        // A null intent or a missing extra falls through to unexpectedIntent, which builds the
        // fallback Output.
        val parcelExtra = intent?.getParcelableExtra<Parcelable>(key)
        return parcelExtra as? Output
            ?: unexpectedIntent("$this: received unexpected intent: $intent")
    }
}
