/*
 * Builds the mobility home screen, which lists the user's active and upcoming car bookings or
 * shows an empty state when there are none. MobilityMainScreen gets a ViewModel scoped to its
 * back-stack entry and derives one overall UiState from the active-booking and upcoming-bookings
 * states. It passes that state, the raw states and the ViewModel callbacks to the stateless
 * MobilityMainScreenContent, which hands both an empty layout and a bookings layout to
 * UiStateScreenWithTopBar. Both layouts end with the same new-booking, history and help actions.
 * On Android 12 and later, the screen also asks once for the Bluetooth scan, connect and advertise
 * permissions when it enters composition.
 */
package mobility.presentation

import android.Manifest.permission.BLUETOOTH_ADVERTISE
import android.Manifest.permission.BLUETOOTH_CONNECT
import android.Manifest.permission.BLUETOOTH_SCAN
import android.annotation.SuppressLint
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.referentialEqualityPolicy
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import se.q8.mobileapp.R
import activebooking.ActiveBookingCompactSection
import time.UiState
import time.UiText
import se.q8.mobileapp.features.mobility.activerental.domain.model.ActiveRental
import app.rental.ScheduledRentalCarOverview
import app.theme.OmniAppTheme
import ui.components.OmniPrimaryButton
import ui.components.OnboardingBulletPoints
import ui.components.UiScreenBottomContentPadding
import ui.components.UiStateScreenWithTopBar
import ui.components.UiStateView
import app.utils.textResource
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import org.koin.androidx.compose.koinViewModel
import timber.log.Timber

// region [Main Composables]

@Composable
fun MobilityMainScreen(
	navBackStackEntry: NavBackStackEntry,
	modifier: Modifier = Modifier,
) {
	// Scoping the ViewModel to the back-stack entry keeps one instance for as long as that
	// destination stays on the back stack, across recompositions.
	val viewModel = koinViewModel<UpcomingBookingsViewModel>(viewModelStoreOwner = navBackStackEntry)

	// Derive the screen state from the active and upcoming bookings
	val state = remember {
		// The block re-runs only when a state it reads changes. Every branch builds a new UiState
		// object, and the policy compares by reference, so each re-run notifies readers even when
		// the outcome matches the previous one.
		derivedStateOf<UiState<Any>>(referentialEqualityPolicy()) {
			Timber.d(
				"Will calculate MainScreenState: activeBooking=%s, items=%s",
				viewModel.activeBooking.value,
				viewModel.upcomingBookings.value,
			)
			val active = viewModel.activeBooking.value
			val upcoming = viewModel.upcomingBookings.value
			// Loading on either side wins. For example, an active booking of Content(null) with
			// upcoming bookings still Loading gives Loading, not Empty.
			if (active is UiState.Loading || upcoming is UiState.Loading) {
				UiState.Loading<Any>()
			}
			else if (upcoming.value?.isNotEmpty() == true || active.value != null) {
				UiState.Content(Unit)
			}
			else {
				UiState.Empty<Any>(null)
			}
		}
	}

	// Intercepts the system back gesture so it leaves mobility the same way the top bar's back
	// action does.
	BackHandler {
		viewModel.exitMobility()
	}

	// Placed before the content so the permission request starts as soon as this screen composes.
	BluetoothPermissionHandler()

	MobilityMainScreenContent(
		state.value,
		viewModel.activeBooking.value,
		viewModel.upcomingBookings.value,
		viewModel.mobilityUser.value?.isVerified == true,
		onBackClick = viewModel::exitMobility,
		onNewBookingClick = viewModel::navigateToBookingWizard,
		onBookingHistoryClick = viewModel::navigateToHistory,
		onDetailsClick = viewModel::navigateToActiveBooking,
		onBookingItemClick = viewModel::navigateToUpcomingBookingDetails,
		onDoorToggleClick = viewModel::showDoorStateBottomSheet,
		onOpenExternalUrl = viewModel::openExternalUrl,
		modifier = modifier
	)
}

@OptIn(ExperimentalPermissionsApi::class)
@SuppressLint("InlinedApi")
@Composable
fun BluetoothPermissionHandler() {
	// The BLUETOOTH_SCAN, BLUETOOTH_CONNECT and BLUETOOTH_ADVERTISE runtime permissions exist only
	// from API 31. On older devices nothing is requested, which is also why the InlinedApi lint
	// warning is suppressed.
	if (Build.VERSION.SDK_INT < 31) {
		return
	}

	// The logger is the result callback, so each grant or denial map is written to the log and
	// nothing else reacts to it here.
	val permissionsState = rememberMultiplePermissionsState(
		listOf(
			BLUETOOTH_SCAN,
			BLUETOOTH_CONNECT,
			BLUETOOTH_ADVERTISE,
		),
		BluetoothPermissionLogger,
	)
	// With a constant key, the request is launched once each time this composable enters
	// composition, not again on later recompositions.
	LaunchedEffect("permissionLauncher") {
		permissionsState.launchMultiplePermissionRequest()
	}
}

/**
 * Stateless, so it can be driven with any combination of states. Both layouts get
 * Modifier.screenContent() so their horizontal inset matches the header's.
 */
@Composable
fun MobilityMainScreenContent(
	state: UiState<Any>,
	activeBooking: UiState<out ActiveRental?>,
	upcomingBookings: UiState<List<ScheduledRentalCarOverview>>,
	isUserVerified: Boolean,
	onBackClick: () -> Unit,
	onNewBookingClick: () -> Unit,
	onBookingHistoryClick: () -> Unit,
	onDetailsClick: () -> Unit,
	onBookingItemClick: (ScheduledRentalCarOverview) -> Unit,
	onDoorToggleClick: () -> Unit,
	onOpenExternalUrl: (UiText) -> Unit,
	modifier: Modifier = Modifier,
) {
	UiStateScreenWithTopBar(
		state = state,
		onBackClick = onBackClick,
		title = UiText.Dynamic(R.string.mobility_setup_title),
		modifier = modifier,
		emptyContent = {
			MobilityMainScreenEmptyContent(
				isUserVerified = isUserVerified,
				onNewBookingClick = onNewBookingClick,
				onBookingHistoryClick = onBookingHistoryClick,
				onOpenExternalUrl = onOpenExternalUrl,
				modifier = Modifier.screenContent(),
			)
		},
		mainContent = {
			MobilityMainScreenActiveBookingsContent(
				activeBooking = activeBooking,
				upcomingBookings = upcomingBookings,
				onNewBookingClick = onNewBookingClick,
				onBookingHistoryClick = onBookingHistoryClick,
				onDetailsClick = onDetailsClick,
				onBookingItemClick = onBookingItemClick,
				onDoorToggleClick = onDoorToggleClick,
				onOpenExternalUrl = onOpenExternalUrl,
				modifier = Modifier.screenContent(),
			)
		},
	)
}

/**
 * Stacks the active booking, the upcoming bookings and the actions in one scrollable column with
 * 16dp between children.
 */
@Composable
fun MobilityMainScreenActiveBookingsContent(
	activeBooking: UiState<out ActiveRental?>,
	upcomingBookings: UiState<List<ScheduledRentalCarOverview>>,
	onNewBookingClick: () -> Unit,
	onBookingHistoryClick: () -> Unit,
	onDetailsClick: () -> Unit,
	onBookingItemClick: (ScheduledRentalCarOverview) -> Unit,
	onDoorToggleClick: () -> Unit,
	onOpenExternalUrl: (UiText) -> Unit,
	modifier: Modifier = Modifier,
) {
	Column(
		modifier = modifier
			.fillMaxSize()
			.verticalScroll(rememberScrollState()),
		verticalArrangement = Arrangement.spacedBy(16.dp),
	) {
		// The header is hidden only when the active state is Content holding null. During Loading
		// or any other state it stays visible, so the section does not jump when the data arrives.
		if (activeBooking !is UiState.Content || activeBooking.value != null) {
			Text(
				text = stringResource(R.string.mobility_bookings_list_header_active),
				style = OmniAppTheme.typography.h3,
				modifier = Modifier.padding(top = 40.dp),
			)
		}

		// The content lambda can receive a null booking because the active state's value type is
		// nullable, so nothing is drawn in that case.
		UiStateView(
			activeBooking,
			Modifier
				.fillMaxWidth()
				.height(IntrinsicSize.Min),
		) { booking ->
			if (booking != null) {
				// The arguments are positional, so they must stay in the section's parameter
				// order.
				ActiveBookingCompactSection(
					booking.name,
					booking.imageUrl,
					booking.licensePlate,
					booking.startTime,
					booking.endTime,
					booking.returnCounter,
					booking.overdue,
					// The section's isLocked shows the lock action, which an unlocked car offers.
					booking.doorUnlocked,
					onDetailsClick,
					onDoorToggleClick,
				)
			}
		}

		// Shown while loading, or once the list has at least one item. An empty Content list hides
		// it.
		if (upcomingBookings is UiState.Loading || !upcomingBookings.value.isNullOrEmpty()) {
			Text(
				text = stringResource(R.string.mobility_bookings_list_header_upcoming),
				style = OmniAppTheme.typography.h3,
				modifier = Modifier.padding(top = 40.dp),
			)
		}

		// The content slot is empty because the rows are drawn by the loop below, outside this
		// view.
		UiStateView(
			upcomingBookings,
			Modifier
				.fillMaxWidth()
				.height(IntrinsicSize.Min),
		) {}

		// When the state carries no list, the emptyList fallback means no rows are drawn.
		for (booking in upcomingBookings.valueOr(emptyList())) {
			BookingCompactListItem(
				overview = booking,
				onClick = { onBookingItemClick(booking) },
				modifier = Modifier.fillMaxWidth(),
			)
		}

		// Guarantees at least 16dp between the last booking row and the new-booking button.
		Spacer(Modifier.height(16.dp))
		Spacer(Modifier.weight(1f))

		OmniPrimaryButton(
			onClick = onNewBookingClick,
			modifier = Modifier
				.fillMaxWidth()
				.height(56.dp),
		) {
			Text(text = stringResource(R.string.mobility_bookings_button_new_booking))
		}
		// Both actions are ColumnScope extensions, so they can centre themselves with align inside
		// this column.
		HistoryButton(onBookingHistoryClick)
		HelpButton(onOpenExternalUrl)

		UiScreenBottomContentPadding()
	}
}

/**
 * Shown when there is neither an active booking nor an upcoming one. The illustration and welcome
 * text sit above the same action buttons as the bookings layout.
 */
@Composable
fun MobilityMainScreenEmptyContent(
	isUserVerified: Boolean,
	onNewBookingClick: () -> Unit,
	onBookingHistoryClick: () -> Unit,
	onOpenExternalUrl: (UiText) -> Unit,
	modifier: Modifier = Modifier,
) {
	Column(
		modifier = modifier
			.fillMaxSize()
			.verticalScroll(rememberScrollState()),
		verticalArrangement = Arrangement.Top,
	) {
		Image(
			painter = painterResource(R.drawable.mobility_empty_state),
			contentDescription = null,
			modifier = Modifier
				.fillMaxWidth()
				.padding(top = 16.dp),
		)

		// isUserVerified is true only when a mobility user exists and is verified, so a missing
		// user gets the verification-pending text.
		if (isUserVerified) {
			VerifiedUserEmptyStateSection()
		}
		else {
			UnverifiedUserEmptyStateSection()
		}

		Spacer(Modifier.weight(1f))

		OmniPrimaryButton(
			onClick = onNewBookingClick,
			modifier = Modifier
				.fillMaxWidth()
				.height(56.dp),
		) {
			Text(text = stringResource(R.string.mobility_bookings_button_new_booking))
		}
		HistoryButton(onBookingHistoryClick)
		HelpButton(onOpenExternalUrl)

		UiScreenBottomContentPadding()
	}
}

/**
 * The ColumnScope receiver is what allows align(CenterHorizontally). The link is passed to the
 * callback as an unresolved UiText, leaving resolution and opening to the caller.
 */
@Composable
fun ColumnScope.HelpButton(onOpenExternalUrl: (UiText) -> Unit) {
	Text(
		text = stringResource(R.string.mobility_bookings_button_how_to),
		textAlign = TextAlign.Center,
		color = OmniAppTheme.colors.secondaryText,
		textDecoration = TextDecoration.Underline,
		style = OmniAppTheme.typography.h1,
		modifier = Modifier
			.padding(top = 24.dp, bottom = 40.dp)
			.align(Alignment.CenterHorizontally)
			.clickable {
				// The link is built only when tapped, not on every recomposition.
				val url = UiText.Dynamic(R.string.mobility_bookings_button_how_to_link_url)
				onOpenExternalUrl(url)
			},
	)
}

/**
 * It has only top padding. HelpButton, which follows it in both layouts, supplies the 40dp bottom
 * gap.
 */
@Composable
fun ColumnScope.HistoryButton(onBookingHistoryClick: () -> Unit) {
	Text(
		text = stringResource(R.string.mobility_bookings_button_history),
		textAlign = TextAlign.Center,
		color = OmniAppTheme.colors.secondaryText,
		textDecoration = TextDecoration.Underline,
		style = OmniAppTheme.typography.h1,
		modifier = Modifier
			.padding(top = 24.dp)
			.align(Alignment.CenterHorizontally)
			.clickable(onClick = onBookingHistoryClick),
	)
}

// endregion

// region [Components]

@Composable
fun UnverifiedUserEmptyStateSection() {
	// Emits its texts straight into the caller's Column with no container of its own, so the
	// caller's arrangement and spacing apply to them.
	Text(
		text = stringResource(R.string.mobility_verification_pending_caption),
		color = OmniAppTheme.colors.secondaryText,
		style = OmniAppTheme.typography.h1,
		modifier = Modifier.padding(top = 32.dp),
	)

	Text(
		text = stringResource(R.string.mobility_verification_pending_title),
		style = OmniAppTheme.typography.h2,
		modifier = Modifier.padding(top = 8.dp, bottom = 16.dp),
	)

	Text(
		text = stringResource(R.string.mobility_verification_pending_label_info),
		color = OmniAppTheme.colors.secondaryText,
		style = OmniAppTheme.typography.smallParagraph,
		modifier = Modifier.padding(vertical = 16.dp),
	)

	Text(
		text = textResource(R.string.mobility_verification_pending_label_contact),
		color = OmniAppTheme.colors.secondaryText,
		style = OmniAppTheme.typography.smallParagraph,
		modifier = Modifier.padding(bottom = 40.dp),
	)
}

@Composable
fun VerifiedUserEmptyStateSection() {
	Text(
		text = stringResource(R.string.mobility_onboarding_welcome_caption),
		color = OmniAppTheme.colors.secondaryText,
		style = OmniAppTheme.typography.h1,
		modifier = Modifier.padding(top = 32.dp),
	)

	Text(
		text = stringResource(R.string.mobility_onboarding_welcome_title),
		style = OmniAppTheme.typography.h2,
		modifier = Modifier.padding(top = 8.dp, bottom = 16.dp),
	)

	// Renders the items of a string-array resource as check-marked bullets spaced 8dp apart.
	OnboardingBulletPoints(
		arrayRes = R.array.mobility_onboarding_welcome_list,
		modifier = Modifier.padding(bottom = 40.dp),
		spacing = 8.dp,
		withCheckMarks = true,
	)
}

// endregion

/**
 * The horizontal inset of a screen's content, the same as its header's.
 */
fun Modifier.screenContent(): Modifier = fillMaxWidth().padding(horizontal = 16.dp)
