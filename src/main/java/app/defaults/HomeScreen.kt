package app.defaults

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Arrangement
import app.core.User
import app.di9.LocalActivityStoreOwner
import app.theme.CompositionLocals.LocalColors as localColors
import org.koin.androidx.compose.koinViewModel

/**
 * Taken from the activity store owner, so screens under one activity share this view model.
 */
@Composable
fun HomeScreen(
    viewModel: HomeViewModel = koinViewModel(viewModelStoreOwner = LocalActivityStoreOwner.current),
    paddingValues: PaddingValues = PaddingValues(),
    showPromo: Boolean = true,
    showFooter: Boolean = false
) {
    val user = viewModel.currentUser.value
    // Uppdatera alla features
    LaunchedEffect("refreshFeatures") {
        viewModel.featureRegistry.features.forEach { feature ->
            feature.onEvent(HomeScreenFeature.Event.REFRESH)
        }
    }
    // Only the bottom of paddingValues is used; the other sides are fixed values.
    Surface(
        modifier = androidx.compose.ui.Modifier.fillMaxSize(),
        color = localColors.current.base4,
        content = { LazyColumn(
            modifier = androidx.compose.ui.Modifier.fillMaxSize(),
            contentPadding = PaddingValues(
                start = 16.dp,
                top = 80.dp,
                end = 16.dp,
                bottom = paddingValues.calculateBottomPadding() + 16.dp
            ),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        )
        {
            // With showPromo false, the list starts at the service buttons.
            if (showPromo) {
                HomeScreenLazyItemContent(viewModel)
            }

            if (showPromo) {
                when (user) {
                    // A missing user is handled like a guest.
                    null, is User.Guest -> AuthItemContent(viewModel)
                    is User.Authenticated -> item { HomeCardsContent(viewModel) }
                }
            }

            // Tjänster
            FuelServiceItem(viewModel)
            WashServiceItem(viewModel)
            MobilityServiceItem(viewModel)
            BankServiceItem(viewModel)
            TrailerServiceItem(viewModel)

            if (showFooter) {
                item { AuthOverviewButtons() }
            }
        }
        }
    )
}
