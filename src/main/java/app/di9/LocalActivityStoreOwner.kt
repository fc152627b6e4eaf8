package app.di9

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Static local, so changing the provided owner recomposes the whole subtree. Defaults to null, so
 * activityStoreOwner fails outside a provider.
 */
val LocalActivityStoreOwner: ProvidableCompositionLocal<ViewModelStoreOwner?> =
    staticCompositionLocalOf { null }

/**
 * Convenience accessor for the activity [ViewModelStoreOwner].
 *
 * Fails if no owner was provided via [LocalActivityStoreOwner].
 */
@Composable
fun activityStoreOwner(): ViewModelStoreOwner =
    checkNotNull(LocalActivityStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalActivityStoreOwner"
    }
