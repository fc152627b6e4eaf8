/*
 * Lays out one step of the wash purchase flow as a top-aligned column: a stepper header with back,
 * optional next and a cancel label, then the step title, the caller's content and bottom padding.
 */
package app.wash.purchase

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import se.q8.mobileapp.R
import app.theme.OmniAppTheme
import ui.components.OmniStepperHeader
import ui.components.UiScreenBottomContentPadding

@Composable
fun WashPurchaseStepper(
    stepHeader: String, headerHeight: Float,
    onBackClick: () -> Unit, modifier: Modifier = Modifier,
    onNextClick: (() -> Unit)? = null, content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Arguments are passed by position, so they must follow the header's parameter order.
        OmniStepperHeader(
            headerHeight, onBackClick, onNextClick,
            stringResource(R.string.wash_setup_button_cancel)
        )
        Text(
            text = stepHeader,
            modifier = Modifier.padding(top = 40.dp, bottom = 16.dp),
            style = OmniAppTheme.typography.h2
        )
        // The content runs in ColumnScope, so it can use column modifiers such as weight.
        content()
        UiScreenBottomContentPadding()
    }
}
