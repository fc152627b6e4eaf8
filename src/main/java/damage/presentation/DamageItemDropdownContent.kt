/*
 * Renders one labelled item's label as text in the app's medium paragraph style. It is composable
 * content that is invoked with a row scope, as dropdown rows need.
 */
package damage.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import app.theme.AppTypography
import io.Labelled

class DamageItemDropdownContent constructor(
	private val item: Labelled,
) : @Composable (RowScope) -> Unit {

	@Composable
	override fun invoke(scope: RowScope) {
		Text(
			text = item.label,
			style = AppTypography.current.mediumParagraph,
		)
	}

}
