/*
 * Stores a composable lambda that renders NameScreen with a do-nothing submit handler.
 */
package onboarding.name

import androidx.compose.runtime.Composable

object ComposableSingletons {

    val nameScreenLambda: @Composable () -> Unit = {
        NameScreen(onNameSubmit = EmptySubmitHandler)
    }

}
