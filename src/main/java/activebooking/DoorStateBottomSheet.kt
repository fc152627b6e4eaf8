/*
 * Builds a bottom sheet that lets the user lock or unlock a rental vehicle's door with a swipe.
 * DoorStateBottomSheet reads the door and Bluetooth state from ActiveRentalViewModel and turns
 * lock, unlock, close and Bluetooth-enable actions into callbacks. It hands plain values and those
 * callbacks to DoorLockBottomSheetContent, which only lays out the sheet. The door state chooses
 * the icon, the title and the slide label. When Bluetooth is off, a tappable hint starts the
 * system enable request, after which the view model checks Bluetooth again, and a progress dialog
 * follows the door and unlock state.
 */
package activebooking

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry
import timber.log.Timber
import nav.destination.Up
import app.utils.textResource
import org.koin.androidx.compose.koinViewModel
import time.UiText
import time.displayValue
import ui.components.AlertBoxInfo
import ui.components.BottomSheetCloseButton
import ui.components.RoundedSheetShape
import ui.components.SwipeableButton
import ui.components.roundedCornerSheet
import ui.components.showProgressAnimationDialog
import se.q8.mobileapp.R
import app.theme.OmniAppTheme
import se.q8.mobileapp.features.mobility.activerental.domain.model.DoorState

/**
 * Stateless layout: every value and action comes from parameters, so it can be shown with fixed
 * inputs.
 */
@Composable
internal fun DoorLockBottomSheetContent(
    doorState: DoorState,
    bluetoothEnabled: Boolean,
    onCloseClick: () -> Unit,
    onLock: () -> Unit,
    onUnlock: () -> Unit,
    onEnableBluetoothClick: () -> Unit,
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues = PaddingValues(),
) {
    Surface(
        modifier = modifier.roundedCornerSheet(),
        shape = RoundedSheetShape,
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = 32.dp)
                .padding(top = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The 16dp offset pushes the button into the column's 32dp side padding, moving it
            // closer to the sheet's edge.
            BottomSheetCloseButton(
                onCloseClick,
                Modifier
                    .align(Alignment.End)
                    .offset(16.dp),
                showBackground = false,
                iconColor = OmniAppTheme.colors.text,
                backgroundColor = Color.Transparent,
            )
            DoorStateIcon(state = doorState)
            Text(
                text = UiText.Dynamic(
                    when (doorState) {
                        // Only UNLOCKED selects the unlock texts; every other state, UNKNOWN
                        // included, falls to the lock texts, and the same rule picks the slide
                        // label and the icon.
                        DoorState.UNLOCKED -> R.string.mobility_details_active_unlock_title
                        else -> R.string.mobility_details_active_lock_title
                    }
                ).displayValue(),
                modifier = Modifier.padding(top = 24.dp, bottom = 40.dp),
                style = OmniAppTheme.typography.h2,
            )
            SwipeableButton(
                UiText
                    .Dynamic(
                        when (doorState) {
                            DoorState.UNLOCKED -> R.string.mobility_details_active_unlock_button_slide
                            else -> R.string.mobility_details_active_lock_button_slide
                        }
                    )
                    .displayValue(),
                remember(doorState, onUnlock, onLock) { DoorStateClickAction(doorState, onUnlock, onLock) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                enabled = true,
                resetAfterConfirm = (doorState != DoorState.UNKNOWN),
                icon = R.drawable.mobility_door_lock_slide_icon,
            )
            // The hint is shown only while Bluetooth is reported off.
            if (!bluetoothEnabled) {
                // Passing this source with a null indication makes the hint clickable without a
                // visible ripple.
                val mutableInteraction = remember { MutableInteractionSource() }
                AlertBoxInfo(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 32.dp)
                        .clickable(
                            interactionSource = mutableInteraction,
                            indication = null,
                            onClick = onEnableBluetoothClick
                        ),
                    text = textResource(id = R.string.mobility_details_active_unlock_bluetooth_required),
                )
            }
            // Extends the sheet past the bottom inset by 40dp. For example, a 24dp bottom padding
            // gives a 64dp spacer.
            Spacer(Modifier.height(paddingValues.calculateBottomPadding() + 40.dp))
        }
    }
}

@Composable
internal fun DoorStateBottomSheet(
    navBackStackEntry: NavBackStackEntry,
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues = PaddingValues(),
    viewModel: ActiveRentalViewModel = koinViewModel(viewModelStoreOwner = navBackStackEntry),
) {
    // When the view model holds no door value, UNKNOWN is used, so the sheet shows the lock texts
    // and the locked icon.
    val doorState = viewModel.doorState.value.valueOr(DoorState.UNKNOWN)

    // The constant key makes this run once when the sheet enters composition, not on each
    // recomposition.
    LaunchedEffect("refreshBluetoothStatus") { viewModel.checkBluetoothState() }
    // The result is ignored; after the system dialog returns, Bluetooth is checked again whether
    // or not the user agreed.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        viewModel.checkBluetoothState()
    }
    val bluetoothOn = viewModel.bluetoothEnabled.value
    // Without a current vehicleState, nothing is launched and only a warning is logged.
    val onLockDoor: () -> Unit = {
        val rental = viewModel.vehicleState
        if (rental == null) {
            Timber.w("Attempted to call lockDoor() with no rental available!")
        } else {
            // Work runs in viewModelScope, so it is not tied to this composable staying on screen.
            viewModel.doorRepository.launch(viewModel.viewModelScope, rental, BuilderConfigLambda(viewModel))
        }
    }
    val onUnlockDoor: () -> Unit = {
        val rental = viewModel.vehicleState
        if (rental == null) {
            Timber.w("Attempted to call unlockDoor() with no rental available!")
        } else {
            viewModel.unlockRepository.launch(viewModel.viewModelScope, rental, RentalActionsConfigurer(viewModel))
        }
    }
    // Closing passes the Up destination through the view model's resources in its scope, not
    // through a local navigation call.
    val closeBottomSheet: () -> Unit = { viewModel.resources.invokeInScope(viewModel.viewModelScope, Up) }
    val enableBluetooth: () -> Unit = {
        try {
            // If launching the request throws, for example because no activity handles the intent,
            // the error is logged and the sheet stays as it is.
            launcher.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
        } catch (ex: Throwable) {
            Timber.e(ex, "Failed to launch activity for BluetoothAdapter.ACTION_REQUEST_ENABLE!")
        }
    }
    DoorLockBottomSheetContent(
        doorState = doorState,
        bluetoothEnabled = bluetoothOn,
        onCloseClick = closeBottomSheet,
        onLock = onLockDoor,
        onUnlock = onUnlockDoor,
        onEnableBluetoothClick = enableBluetooth,
        modifier = modifier,
        paddingValues = paddingValues,
    )

    // NoOpCallback as onDismiss means dismissing the dialog triggers no action here.
    showProgressAnimationDialog(viewModel.doorState.value, viewModel.unlockState.value, onDismiss = NoOpCallback)
}

@Composable
internal fun DoorStateIcon(state: DoorState, modifier: Modifier = Modifier) {
    // Decorative image: it has a null contentDescription because the title text already names the
    // state.
    Image(
        painterResource(
            id = when (state) {
                DoorState.UNLOCKED -> R.drawable.mobility_door_unlocked
                else -> R.drawable.mobility_door_locked
            }
        ),
        contentDescription = null,
        modifier = modifier
    )
}
