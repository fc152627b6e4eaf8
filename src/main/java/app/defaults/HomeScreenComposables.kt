/*
 * Holds fixed composable lambdas for home screen list items: a title, a services heading, an 8 dp
 * spacer and a centred loading animation. Each item lambda runs with LazyItemScope as its receiver
 * and reads text from string resources and style from LocalTypography.current, so it has to run
 * inside a composition. A separate preview lambda builds HomeScreen from no-op collaborators.
 */
package app.defaults

import account.usecase.NoOpCurrentUserHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ui.components.OmniProgressAnimation
import events.NoOpEventListener
import navigation2.FilterOptions
import se.q8.mobileapp.R
import app.theme.AppTypography.LocalTypography
import app.usecase.NoOpUseCase

internal object HomeScreenComposables {
    val homeTitleLambda: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.home_title),
            style = LocalTypography.current.h1,
        )
    }

    val servicesTitleLambda: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.home_services_title),
            modifier = Modifier
                .padding(top = 8.dp),
            style = LocalTypography.current.mediumParagraphBold,
        )
    }

    val spacerLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier.height(8.dp),
        )
    }

    /**
     * fillMaxWidth followed by wrapContentSize centres the progress animation horizontally within
     * the full row width.
     */
    val servicesBoxLambda: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentSize(),
        ) {
            OmniProgressAnimation()
        }
    }

    /**
     * Builds a real HomeViewModel from no-op handlers, use case and listener, plus resources from
     * LocalContext. Because it reads LocalContext, it only works inside a composition. The feature
     * registry and default items are created anew each time the lambda runs.
     */
    val previewLambda: @Composable () -> Unit = {
        HomeScreen(
            viewModel = HomeViewModel(
                FilterOptions,
                NoOpCurrentUserHandler,
                NoOpUseCase,
                NoOpEventListener,
                LocalContext.current.resources,
                HomeScreenFeatureRegistry(),
                DefaultItems(),
            ),
        )
    }
}
