/*
 * Draws a sideways-scrolling row of pill-shaped station filter chips, led by an animated clear-all
 * pill whenever any chip is on. QuickFilterRow picks which filters from the groups to show, pairs
 * each with an icon, and draws one QuickFilter chip per pick. Chip and clear-all taps only report
 * the filter or the event through onToggle and onClearAll, so on/off state stays in the caller's
 * groups and the row redraws from the new lists.
 */
package app.stations.filters

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.navigation2.dropOmniShadow
import app.theme.OmniAppTheme
import se.q8.mobileapp.R
import se.q8.mobileapp.features.stations.domain.model.StationFilter
import se.q8.mobileapp.features.stations.domain.model.StationFilterGroup

@Composable
fun QuickFilter(
	data: QuickFilter,
	modifier: Modifier = Modifier,
	onToggle: (StationFilter) -> Unit
) {
	// The first component is used as a drawable resource id and the second as the StationFilter,
	// whose on flag sets the chip's whole look.
	val (icon, filter) = data
	val on = filter.on

	val colors = OmniAppTheme.colors

	// Colours swap with the state: an on chip is a primary1 pill with base1 content, and an off
	// chip is the reverse.
	val backgroundColor = if (on) colors.primary1 else colors.base1
	val contentColor = if (on) colors.base1 else colors.primary1

	Box(
		modifier = modifier,
		contentAlignment = Alignment.TopStart
	) {
		// The body is clickable only while the filter is off, so tapping an active chip does
		// nothing; it can be turned off only through the close badge below.
		Box(
			modifier = Modifier
				.fillMaxSize()
				.dropOmniShadow()
				.background(backgroundColor, CircleShape)
				.clip(CircleShape)
				.clickable(enabled = !on) { onToggle(filter) }
		) {
			Row(
				modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
				horizontalArrangement = Arrangement.spacedBy(8.dp),
				verticalAlignment = Alignment.CenterVertically
			) {
				Icon(
					painter = painterResource(icon),
					contentDescription = null,
					modifier = Modifier.size(24.dp),
					tint = contentColor
				)
				// Max intrinsic width with maxLines 1 keeps the label on one line at its natural
				// width.
				Text(
					text = filter.label,
					modifier = Modifier.width(IntrinsicSize.Max),
					style = OmniAppTheme.typography.smallParagraph,
					color = contentColor,
					maxLines = 1
				)
				if (on) {
					// The badge passes the same filter to onToggle, leaving the caller to switch
					// it off; requiredSize holds it at 20dp whatever the row's constraints.
					Box(
						modifier = Modifier
							.clickable { onToggle(filter) }
							.background(colors.primary2, CircleShape)
							.clip(CircleShape)
							.requiredSize(20.dp),
						contentAlignment = Alignment.Center
					) {
						Icon(
							painter = painterResource(R.drawable.ic_close),
							contentDescription = null,
							modifier = Modifier.size(12.dp),
							tint = Color.White
						)
					}
				}
			}
		}
	}
}

@Composable
fun QuickFilterClearAll(
	onClick: () -> Unit,
	modifier: Modifier = Modifier
) {
	Box(
		modifier = modifier,
		contentAlignment = Alignment.TopStart
	) {
		// The whole pill, sized by the caller's modifier, is the tap target.
		Box(
			modifier = Modifier
				.dropOmniShadow()
				.fillMaxSize()
				.background(OmniAppTheme.colors.base1, CircleShape)
				.clip(CircleShape)
				.clickable(onClick = onClick),
			contentAlignment = Alignment.Center
		) {
			Text(
				text = stringResource(R.string.stations_filters_button_clear),
				modifier = Modifier
					.width(IntrinsicSize.Max)
					.padding(horizontal = 16.dp, vertical = 8.dp),
				style = OmniAppTheme.typography.smallParagraph,
				color = OmniAppTheme.colors.primary1
			)
		}
	}
}

@Composable
fun QuickFilterRow(
	groups: List<StationFilterGroup>,
	commonFilters: List<CommonFilter>,
	spacing: Dp,
	onClearAll: () -> Unit,
	onToggle: (StationFilter) -> Unit,
	modifier: Modifier = Modifier
) {
	val scrollState = rememberScrollState()
	// Recomputed only when groups or commonFilters change. A filter is kept if it is on or its
	// code is a common filter id: filters A (on), B (off, common) and C (off) yield A and B. Its
	// icon comes from the matching common filter, else the group icon, and order follows groups,
	// then filters.
	val quickFilters = remember(groups, commonFilters) {
		val commonFilterCodes = commonFilters.map { it.id }
		val iconLookup = commonFilters.associate { it.id to it.icon }

		groups.flatMap { group ->
			group.filters
				.filter { filter -> filter.on || commonFilterCodes.contains(filter.filter) }
				.map { QuickFilter(iconLookup[it.filter] ?: group.icon, it) }
		}
	}

	// Every on filter passes the filter above, so this is true whenever any filter in the groups
	// is on.
	val showClearAll = remember(quickFilters) { quickFilters.any { it.filter.on } }

	Row(
		modifier = modifier
			.horizontalScroll(scrollState),
		horizontalArrangement = Arrangement.spacedBy(8.dp),
		verticalAlignment = Alignment.Top
	) {
		// spacedBy also adds 8dp after this spacer, so each end is inset by spacing plus 8dp.
		Spacer(Modifier.width(spacing))

		AnimatedVisibility(showClearAll) {
			QuickFilterClearAll(
				onClick = onClearAll,
				modifier = Modifier
					.width(IntrinsicSize.Min)
					.height(40.dp)
			)
		}

		// Each chip is 40dp tall and takes its minimum intrinsic width.
		quickFilters.forEach {
			QuickFilter(
				data = it,
				modifier = Modifier
					.width(IntrinsicSize.Min)
					.height(40.dp),
				onToggle = onToggle
			)
		}

		Spacer(Modifier.width(spacing))
	}
}
