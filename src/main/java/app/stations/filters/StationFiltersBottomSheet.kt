/*
 * Shows a station filter sheet in which the user edits a local draft of the filter groups before
 * handing it back. The draft starts as the caller's applied filters and is reset to them whenever
 * that list changes. A header badge and an apply button each run actions in a coroutine scope tied
 * to this composition. A clear button gets only the draft. The groups scroll between a fixed
 * header and a fixed footer.
 */
package app.stations.filters

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Badge
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppTypography.LocalTypography
import app.theme.CompositionLocals.LocalColors
import navigation2.ResourceProvider
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import se.q8.mobileapp.R
import se.q8.mobileapp.features.stations.domain.model.StationFilterGroup
import ui.components.OmniPrimaryButton

/**
 * Of the given padding, only the top and bottom are used; start and end are ignored. The resource
 * provider is resolved through Koin unless a caller passes one. Filter changes reach the caller
 * only through filterStations; edits on their own stay in the local draft.
 */
@Composable
fun StationFiltersBottomSheet(
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(0.dp),
    resourceProvider: ResourceProvider = koinInject(),
    appliedFilters: List<StationFilterGroup>,
    filterStations: (List<StationFilterGroup>) -> Unit,
) {
    // This scope is cancelled when the sheet leaves composition. It is shared by the header badge
    // action and the apply action, so both stop together.
    val coroutineScope = rememberCoroutineScope()
    // Every section's content gets this same width.
    val filterContentWidth = 36.dp
    // Remembered so that recomposing the sheet keeps the list's scroll position.
    val sheetScrollState = rememberScrollState()
    // The remember has no key, so the initial value is fixed by the first composition. Later
    // changes to appliedFilters reach the draft only through the effect below.
    val filterState = remember { mutableStateOf(appliedFilters) }

    // Restarts whenever appliedFilters stops being equal to the previous list. Any unapplied edits
    // in the draft are overwritten. The effect runs after composition, so the composition that
    // first sees a new list still renders the old draft once.
    LaunchedEffect(key1 = appliedFilters) {
        filterState.value = appliedFilters
    }


    // The base3 background fills whatever bounds the caller's modifier gives.
    Surface(
        modifier = modifier,
        color = LocalColors.current.base3
    ) {
        // There are three stacked parts: a header, a weighted scroll area and a footer. The weight
        // lets the list take the leftover height, so the footer stays at the bottom instead of
        // being pushed off by a long list.
        Column(
            modifier = Modifier
                .padding(top = values.calculateTopPadding())
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 32.dp),
            ) {
                // The weight makes the title take all free width, which pushes the badge to the
                // end of the row.
                Text(
                    modifier = Modifier
                        .padding(top = 20.dp)
                        .weight(1f),
                    text = stringResource(id = R.string.stations_filters_title),
                    style = LocalTypography.current.h3
                )
                // The clip comes before clickable, so the press indication is drawn inside the
                // 48dp circle.
                Badge(
                    modifier = Modifier
                        .padding(top = 13.dp)
                        .size(48.dp)
                        .clip(CircleShape)
                        // Navigates Up in this composition's scope, so the call is cancelled if the
                        // sheet leaves composition first.
                        .clickable(onClick = ResetFilterAction(resourceProvider, coroutineScope)),
                    backgroundColor = LocalColors.current.base1,
                    contentColor = MaterialTheme.colors.primary,
                    content = {
                        Icon(
                            modifier = Modifier.size(20.dp),
                            painter = painterResource(id = R.drawable.filter_remove_24px),
                            contentDescription = null
                        )
                    }
                )
            }
            // The scroll state is attached after the weight. Only this middle region scrolls,
            // while the header and footer stay in place.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 40.dp)
                    .weight(1f)
                    .verticalScroll(sheetScrollState),
                verticalArrangement = Arrangement.Top
            ) {
                // Reading filterState.value here subscribes the list to the draft. Any write to
                // it, from a section, reset or sync, recomposes the groups.
                filterState.value.forEachIndexed { index, filterGroup ->

                    FilterSection(
                        name = filterGroup.name,
                        icon = filterGroup.icon,
                        modifier = Modifier
                            .fillMaxWidth()
                    ) {

                        // The call returns a function, which is then invoked with the
                        // FilterSection content receiver. Each section is handed the shared draft
                        // state, not a copy, so it can edit the same draft.
                        FilterSectionContent(
                            filterGroup = filterGroup,
                            width = filterContentWidth,
                            filterState = filterState,
                        )(this)
                    }

                    // Dividers go only between groups. With three groups, lastIndex is 2, so
                    // indices 0 and 1 get a divider and the last group does not. An empty draft
                    // draws nothing.
                    if (index < filterState.value.lastIndex) {

                        Divider(
                            modifier = Modifier
                                .padding(horizontal = 20.dp),
                            color = LocalColors.current.lightBorder,
                        )
                    }
                }
            }
            // The footer has a base1 background with rounded top corners only, drawn below the
            // scroll area.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = LocalColors.current.base1,
                        shape = RoundedCornerShape(topStart = 30.dp, topEnd = 30.dp),
                    )
            ) {
                // The bottom inset from values is applied here rather than on the outer column, so
                // the footer colour reaches the screen edge behind the buttons. Both buttons weigh
                // 1f, so they split the width equally after the 16dp gap.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 16.dp,
                            end = 16.dp,
                            bottom = values.calculateBottomPadding(),
                            top = 16.dp
                        ),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // The clear action is given only the draft state, with no callback or scope.
                    // With every elevation at zero and a primary border, the button looks outlined
                    // and casts no shadow.
                    Button(
                        onClick = ResetFiltersAction(
                            filterState = filterState
                        ),
                        modifier = Modifier
                            .weight(1f)
                            .height(56.dp),
                        elevation = ButtonDefaults.elevation(
                            defaultElevation = 0.dp,
                            pressedElevation = 0.dp,
                            disabledElevation = 0.dp,
                            hoveredElevation = 0.dp,
                            focusedElevation = 0.dp
                        ),
                        shape = CircleShape,
                        contentPadding = PaddingValues(
                            horizontal = 16.dp
                        ),
                        border = BorderStroke(
                            width = 1.5.dp,
                            color = MaterialTheme.colors.primary
                        ),
                        colors = ButtonDefaults.outlinedButtonColors(
                            backgroundColor = LocalColors.current.base1
                        ),
                        content = {
                            Text(
                                modifier = Modifier.fillMaxWidth(),
                                text = stringResource(id = R.string.stations_filters_contols_clear_button_text),
                                color = MaterialTheme.colors.primary,
                                textAlign = TextAlign.Center,
                                style = LocalTypography.current.mediumParagraphBold
                            )
                        }
                    )
                    // This action receives the resource provider as its dispatcher and the same
                    // scope as the header badge. Both navigation paths are therefore cancelled
                    // together with the sheet.
                    OmniPrimaryButton(
                        // Apply hands the draft to the callback, then navigates Up in this
                        // composition's scope.
                        onClick = ApplyFiltersAction(
                            onApply = filterStations,
                            dispatcher = resourceProvider,
                            scope = coroutineScope,
                            filterState = filterState
                        ),
                        modifier = Modifier
                            .weight(1f)
                            .height(56.dp),
                        content = {
                            Text(
                                textAlign = TextAlign.Center,
                                modifier = Modifier.fillMaxWidth(),
                                text = stringResource(id = R.string.stations_filters_contols_apply_button_text),
                                color = LocalColors.current.base1,
                                style = LocalTypography.current.mediumParagraphBold
                            )
                        }
                    )
                }


            }
        }
    }
}
