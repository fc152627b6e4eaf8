/*
 * Shows the damage report sheet and its form. ReportDamageBottomSheet draws a title, passes the
 * view model's dialogState to UiStateView with content built by DamageOptionsContent from
 * viewModel::reportDamage, and shows a progress dialog while statusState holds a value.
 * ReportDamageContent keeps the picked option, type and time in remembered state. That state feeds
 * two DamageItemDropdown lists and a DamageTimeToggle, and its button hands the picked location,
 * type and occurrence to onSelected.
 */
package damage.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import app.theme.OmniAppTheme
import io.Labelled
import org.koin.androidx.compose.koinViewModel
import se.q8.mobileapp.R
import se.q8.mobileapp.features.mobility.damage.domain.model.DamageLocation
import se.q8.mobileapp.features.mobility.damage.domain.model.DamageOccurrence
import se.q8.mobileapp.features.mobility.damage.domain.model.DamageReportOption
import se.q8.mobileapp.features.mobility.damage.domain.model.DamageType
import ui.components.OmniPrimaryButton
import ui.components.OmniSection
import ui.components.RoundedSheetShape
import ui.components.UiStateView
import ui.components.roundedCornerSheet
import ui.components.showProgressAnimationDialog

/**
 * The damage report sheet over the active booking: the options its view model loaded, and the
 * report's progress.
 */
@Composable
fun ReportDamageBottomSheet(
    navBackStackEntry: NavBackStackEntry,
    modifier: Modifier = Modifier,
    contentPaddingValues: PaddingValues = PaddingValues(),
    viewModel: ReportDamageViewModel = koinViewModel(viewModelStoreOwner = navBackStackEntry),
) {
    Surface(modifier.roundedCornerSheet(), shape = RoundedSheetShape) {
        Column(Modifier.padding(horizontal = 32.dp).padding(top = 32.dp)) {
            Text(
                stringResource(R.string.mobility_details_active_report_title),
                style = OmniAppTheme.typography.heading,
                modifier = Modifier.padding(bottom = 24.dp),
            )
            // While dialogState is null nothing is drawn under the title; otherwise UiStateView
            // gets the state and a content lambda built from viewModel::reportDamage and the
            // padding.
            viewModel.dialogState.value?.let { state ->
                UiStateView(state) { DamageOptionsContent(viewModel::reportDamage, contentPaddingValues)(it) }
            }
        }
    }
    // This call sits outside the Surface, so the progress dialog depends only on statusState being
    // non-null, not on dialogState.
    viewModel.statusState.value?.let { showProgressAnimationDialog(it) }
}

/** Picks the damaged location, the damage type and when it happened; the button reports them. */
@Composable
fun ReportDamageContent(
    options: List<Labelled>,
    onSelected: (DamageLocation, DamageType, DamageOccurrence) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Keyed on options, so a new list resets the pick to its first entry, and an empty list gives
    // null; the cast means options must hold DamageReportOption items.
    val option = remember(options) { mutableStateOf(options.firstOrNull() as DamageReportOption?) }
    // Keyed on the picked option, so choosing another location resets the type to that option's
    // first type, or to null when it has none.
    val type = remember(option.value) { mutableStateOf(option.value?.types?.firstOrNull()) }
    // Not keyed, so the during/before choice starts at during rental and survives changes of
    // options and location.
    val duringRental = remember { mutableStateOf(true) }
    Column(modifier) {
        // Selecting an item replaces the option, which through the key of type's remember resets
        // the type as well.
        DamageItemDropdown(options, option.value) { option.value = it as DamageReportOption }
        // With no option picked the type list is empty.
        DamageItemDropdown(option.value?.types.orEmpty(), type.value) { type.value = it as DamageType }
        DamageTimeToggle(
            onText = stringResource(R.string.mobility_details_active_report_during_rental),
            offText = stringResource(R.string.mobility_details_active_report_before_rental),
            onSelected = duringRental.value,
            modifier = Modifier.padding(vertical = 8.dp).fillMaxWidth().height(56.dp),
            onSelectedChange = { duringRental.value = it },
        )
        // The click does nothing unless both a location and a type are set; the toggle's true
        // gives DuringRental and false gives BeforeRental.
        OmniPrimaryButton(
            onClick = {
                val location = option.value?.location ?: return@OmniPrimaryButton
                val damageType = type.value ?: return@OmniPrimaryButton
                onSelected(location, damageType, if (duringRental.value) DamageOccurrence.DuringRental else DamageOccurrence.BeforeRental)
            },
            modifier = Modifier.padding(vertical = 16.dp).fillMaxWidth().height(56.dp),
            content = ReportDamageComposables.reportButtonLambda,
        )
    }
}

/**
 * Shows the selected label, or empty text when nothing is selected, in a section whose click opens
 * a menu of items; each item's click goes through DamageItemSelectAction with onSelect, the item
 * and the expanded state.
 */
@Composable
private fun DamageItemDropdown(items: List<Labelled>, selected: Labelled?, onSelect: (Labelled) -> Unit) {
    // Unkeyed, so each dropdown keeps its own open state, which starts closed.
    val expanded = remember { mutableStateOf(false) }
    Box(Modifier.padding(vertical = 8.dp).fillMaxWidth()) {
        OmniSection(onClick = BooleanTrueAction { expanded.value = it }) {
            Text(selected?.label ?: "", Modifier.padding(16.dp).fillMaxWidth())
        }
        DropdownMenu(expanded = expanded.value, onDismissRequest = BooleanFalseAction { expanded.value = it }) {
            items.forEach { item ->
                DropdownMenuItem(onClick = DamageItemSelectAction(onSelect, item, expanded)) {
                    DamageItemDropdownContent(item)(this)
                }
            }
        }
    }
}

/** Two segments, [onText] and [offText]; [onSelected] tells which one is chosen. */
@Composable
fun DamageTimeToggle(
    onText: String,
    offText: String,
    onSelected: Boolean,
    modifier: Modifier = Modifier,
    onSelectedChange: (Boolean) -> Unit,
) {
    Row(modifier) {
        // True comes first, so the on segment is drawn at the start of the row and the off segment
        // after it.
        listOf(true to onText, false to offText).forEach { (value, text) ->
            val colors = OmniAppTheme.colors
            // The segment whose value equals onSelected gets the primary background with base1
            // content, and the other the reverse palette; tapping a segment reports its value even
            // when it is already chosen.
            Surface(
                color = if (value == onSelected) colors.primary else colors.base1,
                contentColor = if (value == onSelected) colors.base1 else colors.text,
                modifier = Modifier.weight(1f).clickable { onSelectedChange(value) },
            ) {
                Box(Modifier.padding(16.dp)) { Text(text, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth()) }
            }
        }
    }
}
