package activebooking

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.theme.AppTypography.LocalTypography
import app.theme.CompositionLocals.LocalColors
import se.q8.mobileapp.R

// Label of the outline button that reports damage on the rented car.
internal val ReportDamageButtonLambda: @Composable RowScope.() -> Unit = {
	val str = stringResource(R.string.mobility_details_active_button_report_damage)
	val localStyle = LocalTypography.current.mediumParagraphBold
	val colors = LocalColors.current
	val textColor: Color = colors.text
	Text(text = str, color = textColor, style = localStyle)
}
