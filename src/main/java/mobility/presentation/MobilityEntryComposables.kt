package mobility.presentation

import androidx.compose.runtime.Composable

/**
 * Composable lambdas for mobility entry point
 */
internal object MobilityEntryComposables {
    /**
     * Ignores the navigation config it receives and renders nothing.
     */
    val MobilityEntryPointLambda: @Composable (Any) -> Unit = { }
}
