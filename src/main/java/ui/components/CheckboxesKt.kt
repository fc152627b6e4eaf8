/*
 * Provides two Compose toggle controls: a rounded-square checkbox and a pill-shaped switch. The
 * checkbox keeps its own copy of the checked value and flips it on click. When checked, it fades a
 * filled box with a check icon in over a bordered empty box. The switch keeps no state. It colours
 * its track and places its knob from the caller's value, and only reports the requested change.
 */
package ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.CompositionLocals
import se.q8.mobileapp.R

@Composable
fun OmniCheckBox(
	checked: Boolean,
	onCheckedChange: ((Boolean) -> Unit)?,
	modifier: Modifier = Modifier,
	enabled: Boolean = true,
	size: Dp = 24.dp,
	cornerRadius: Dp = 6.dp
) {

	// Keyed on the parameter, so the local copy resets whenever the caller passes a new value.
	// Between such changes, a click updates the look at once even if the caller ignores the
	// callback.
	var checked by remember(checked) { mutableStateOf(checked) }

	val icon = painterResource(R.drawable.ic_checkbox_on)

	Box(modifier = modifier) {

		val shape = RoundedCornerShape(cornerRadius)

		// When disabled, neither box reacts to clicks. Both boxes share this modifier, so a click
		// toggles whichever one is on top.
		val clickModifier = if (!enabled) Modifier
		else Modifier
			.clickable {
				checked = !checked
				// The callback receives the value after the flip. A null callback leaves only the
				// local toggle.
				onCheckedChange?.invoke(checked)
			}

		// Rahmen-Box; wenn checked, liegt der gefüllte Hintergrund darüber
		Box(
			modifier = Modifier
				.clip(shape)
				.border(
					width = 1.5.dp,
					color = Color(0xFFC2C2C3),
					shape = shape
				)
				.size(size)
				.then(clickModifier)
		)

		AnimatedVisibility(
			visible = checked,
			enter = fadeIn(),
			exit = fadeOut(),
		) {
			// Gefüllter Hintergrund mit Häkchen
			Box(
				modifier = Modifier
					.clip(shape)
					.background(
						color = CompositionLocals.LocalColors.current.primaryAccentWidget,
						shape = shape
					)
					.size(size)
					.then(clickModifier),
				contentAlignment = Alignment.Center
			) {
				// An unspecified tint keeps the drawable's own colours.
				Icon(
					painter = icon,
					contentDescription = null,
					modifier = Modifier
						.size(size),
					tint = Color.Unspecified
				)
			}
		}

	}
}


@Composable
fun OmniSwitch(
	checked: Boolean,
	onCheckedChange: (Boolean) -> Unit,
	modifier: Modifier = Modifier,
	enabled: Boolean = true
) {

	val localColors = CompositionLocals.LocalColors.current

	// The track colour animates whenever the checked value changes.
	val bg = animateColorAsState(
		if (checked) localColors.primaryAccentWidget
		else localColors.accessibleBorder)

	val padding = 2.dp

	// The 28dp knob plus 2dp padding fills the 32dp height, so the knob travels 58 − 32 = 26dp
	// between start and end.
	Box(
		modifier = modifier
			.requiredSize(width = 58.dp, height = 32.dp)
			.clip(CircleShape)
			.background(color = bg.value)
			.clickable(enabled = enabled) {
				// Nothing changes here until the caller passes the new value back in.
				onCheckedChange(!checked)
			    },
	) {

		Box(
			modifier = Modifier
				.padding(padding)
				.requiredSize(28.dp)
				.background(color = localColors.base1, shape = CircleShape)
				.align(
					if(checked) Alignment.TopEnd else Alignment.TopStart
				)
		)

	}

}
