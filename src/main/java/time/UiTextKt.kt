package time

import android.content.res.Resources
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import timber.log.Timber
/**
 * Extension to get the string value on a non-@Composable context.
 *
 * Prefer using [displayValue] within a @Composable context, which remembers the result.
 */
fun UiText.toDisplayString(resources: Resources): String = try {
    when (this) {
        is UiText.Plain -> value

        is UiText.Dynamic -> {
            // UiText arguments are resolved recursively first; other arguments pass through
            // unchanged.
            val resolvedArgs = arguments.map { arg ->
                if (arg is UiText) arg.toDisplayString(resources) else arg
            }
            resources.getString(resId, *resolvedArgs.toTypedArray())
        }

        is UiText.Plural -> {
            val resolvedArgs = arguments.map { arg ->
                if (arg is UiText) arg.toDisplayString(resources) else arg
            }
            resources.getQuantityString(
                /* id = */ pluralResId,
                /* quantity = */ quantity,
                /* ...formatArgs = */ *resolvedArgs.toTypedArray()
            )
        }

        is UiText.Compound -> {
            texts.joinToString(separator) { text -> text.toDisplayString(resources) }
        }
    }
} catch (t: Throwable) {
    // Logs the failure and the unformatted resource string, then rethrows the original error to
    // the caller.
    Timber.e(t, "Failed to convert UiText to display value! this=%s", this)
    when (this) {
        is UiText.Dynamic -> Timber.e("Failing UiText was UiText.Dynamic with raw value: %s", resources.getString(resId))
        is UiText.Plural -> Timber.e("Failing UiText was UiText.Plural with raw value: %s", resources.getQuantityString(pluralResId, 0))
        else -> {}
    }
    throw t
}

/**
 * Resolves this text within a composition.
 * It uses [remember] keyed on the context and this text to avoid re-calculating
 * the string every time the UI recomposes.
 */
@Composable
@Stable
fun UiText.displayValue(): String {
    val context = LocalContext.current
    // Recomputed when the context or text changes; array-based texts compare by identity, so each
    // new instance recomputes.
    return remember(context, this) { toDisplayString(context.resources) }
}
