/*
 * Draws nothing itself and calls the Koin-provided view model's start once, because the effect key
 * is a constant.
 */
package splash

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import org.koin.androidx.compose.koinViewModel

@Composable
internal fun SplashScreen(
    viewModel: SplashViewModel = koinViewModel(),
) {
    LaunchedEffect("start") {
        viewModel.start()
    }
}
