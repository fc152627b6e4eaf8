/*
 * Renders a scrollable list of vouchers. VoucherListScreen reads the voucher list state from a
 * VouchersViewModel scoped to the navigation back stack entry, then passes it to
 * VoucherListScreenContent along with back and item-click callbacks. The content draws a fixed
 * header above a weighted area. In that area, uiState decides what to show for the current state,
 * and the loaded list is laid out as tappable items.
 */
package app.vouchers.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import app.model.Voucher
import app.theme.OmniAppTheme
import org.koin.androidx.compose.koinViewModel
import se.q8.mobileapp.R
import time.UiState
import ui.components.TwoRowHeader
import ui.components.uiState

/**
 * Because the view model is owned by navBackStackEntry, it lives as long as that entry stays on
 * the back stack, and other screens that use the same owner share it.
 */
@Composable
fun VoucherListScreen(
    navBackStackEntry: NavBackStackEntry,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(0.dp),
    viewModel: VouchersViewModel = koinViewModel(viewModelStoreOwner = navBackStackEntry)
) {
    // The state goes down as a plain value, so VoucherListScreenContent never touches the view
    // model and can be driven by any UiState.
    val state = viewModel.selectedVoucherState.value

    VoucherListScreenContent(
        contentPadding = values,
        modifier = modifier,
        onBackClick = viewModel::goBack,
        onVoucherClick = viewModel::onVoucherClick,
        state = state
    )
}

@Composable
fun VoucherListScreenContent(
    state: UiState<List<Voucher>>,
    onVoucherClick: (Voucher) -> Unit,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp)
) {
    // Remembering the scroll state here, outside the uiState lambda, keeps the scroll position
    // when the state content is recomposed.
    val scrollState = rememberScrollState()
    Surface(
        modifier = modifier,
        color = OmniAppTheme.colors.base3
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top
        ) {
            TwoRowHeader(
                label = stringResource(R.string.vouchers_title),
                onBackClick = onBackClick,
                textStyle = OmniAppTheme.typography.h1,
            )
            // weight(1f) gives this box all the height the header leaves, so the list scrolls
            // below a header that stays in place.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(top = 16.dp)
            ) {

                // Only the trailing lambda gets the voucher list; whatever uiState shows for other
                // states gets the same fill and bottom padding.
                state.uiState(modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = contentPadding.calculateBottomPadding())) { vouchers ->

                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 16.dp)
                            .verticalScroll(state = scrollState),
                        verticalArrangement = Arrangement.spacedBy(16.dp)
                    ) {

                        // Each item's click lambda captures its own voucher. An empty list leaves
                        // only the spacer.
                        vouchers.forEach { voucher ->
                            VoucherListItem(
                                voucher = voucher,
                                onClick = { onVoucherClick(voucher) },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(IntrinsicSize.Min)
                            )
                        }

                        // The bottom padding is added again at the end of the scroll content,
                        // after the 16.dp spacing. With 56.dp of padding, the last item ends 72.dp
                        // above the padded area, which itself sits 56.dp above the box.
                        Spacer(
                            modifier = Modifier.height(contentPadding.calculateBottomPadding())
                        )
                    }
                }
            }
        }
    }
}
