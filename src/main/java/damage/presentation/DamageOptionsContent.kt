/*
 * Composable content that takes the loaded labelled options and shows the damage report form at
 * full width. It forwards the picked location, type and occurrence to the selection callback.
 */
package damage.presentation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.Labelled

class DamageOptionsContent constructor(
	private val onSelected: ((se.q8.mobileapp.features.mobility.damage.domain.model.DamageLocation, se.q8.mobileapp.features.mobility.damage.domain.model.DamageType, se.q8.mobileapp.features.mobility.damage.domain.model.DamageOccurrence) -> Unit),
	private val padding: PaddingValues,
) : @Composable ((List<Labelled>) -> Unit) {

	@Composable
	override fun invoke(options: List<Labelled>) {
		// Only the bottom part of the given padding is applied, so top and side padding from the
		// container are not added here.
		ReportDamageContent(
			options = options,
			onSelected = onSelected,
			modifier = Modifier
				.fillMaxWidth()
				.padding(bottom = padding.calculateBottomPadding()),
		)
	}

}
