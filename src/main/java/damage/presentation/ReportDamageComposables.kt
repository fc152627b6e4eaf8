/*
 * Holds ready-made composable lambdas: the damage time toggle in its on and off states, an options
 * form with no options, and the report button label.
 */
package damage.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import se.q8.mobileapp.R

object ReportDamageComposables {

	/**
	 * The toggle is shown on, and its change callback does nothing.
	 */
	val toggleOnLambda: (@Composable () -> Unit) = {
		DamageTimeToggle(
			onText = "On",
			offText = "Off",
			onSelected = true,
			modifier = Modifier
				.padding(8.dp)
				.fillMaxWidth()
				.height(56.dp),
			onSelectedChange = EmptyBooleanAction,
		)
	}

	/**
	 * The same toggle, fixed off; EmptyBooleanCallback also does nothing on change.
	 */
	val toggleOffLambda: (@Composable () -> Unit) = {
		DamageTimeToggle(
			onText = "On",
			offText = "Off",
			onSelected = false,
			modifier = Modifier
				.padding(8.dp)
				.fillMaxWidth()
				.height(56.dp),
			onSelectedChange = EmptyBooleanCallback,
		)
	}

	/**
	 * An options form with no options and a handler that ignores any pick.
	 */
	val dropdownLambda: (@Composable () -> Unit) = {
		ReportDamageContent(
			options = emptyList(),
			onSelected = EmptyDamageHandler,
			modifier = Modifier
				.fillMaxWidth()
				.padding(horizontal = 32.dp),
		)
	}

	/**
	 * Button content that reads the report label from string resources, for a row-scoped button
	 * slot.
	 */
	val reportButtonLambda: @Composable RowScope.() -> Unit = {
		Text(stringResource(R.string.mobility_details_active_report_button_report))
	}

}
