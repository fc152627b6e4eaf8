/*
 * Holds three ready-made setup screens, one per step, each calling AccountSetupScreenContent with
 * a fixed phone number and fixed callback objects, plus an empty composable that ignores its
 * argument.
 */
package mobility.account.setup

import androidx.compose.runtime.Composable
import licence.AccountSetupStep

object AccountSetupComposables {

    /**
     * Telephone step with an empty number; the back callback is DismissAction and the sheet
     * callback is BackAction, and both have empty bodies.
     */
    val telephoneSetupContent: @Composable () -> Unit = {
        AccountSetupScreenContent(
            step = AccountSetupStep.TELEPHONE,
            telephoneNumber = "",
            onBackClick = DismissAction,
            showDrivingLicenseBottomSheet = BackAction,
            onResendCodeClick = NoOpAction2,
            onStep1NextClick = IgnoreCountrySelectionAction,
            onStep2NextClick = NoOpStringAction,
            onStep3NextClick = DateSelectionNoOp
        )
    }

    /**
     * Only the validation step gets a non-empty number, a sample already written with spaces.
     */
    val validateTelephoneContent: @Composable () -> Unit = {
        AccountSetupScreenContent(
            step = AccountSetupStep.VALIDATE_TELEPHONE,
            telephoneNumber = "+1 234 567 890",
            onBackClick = EmptyUnitAction,
            showDrivingLicenseBottomSheet = EmptyUnitActionC,
            onResendCodeClick = EmptyUnitActionD,
            onStep1NextClick = NoOpCountrySelectedHandler,
            onStep2NextClick = EmptyStringConsumerB,
            onStep3NextClick = NoOpDateCallback
        )
    }

    /**
     * Driving-licence step, again given an empty number and its own set of callback objects.
     */
    val drivingLicenseContent: @Composable () -> Unit = {
        AccountSetupScreenContent(
            step = AccountSetupStep.DRIVING_LICENSE,
            telephoneNumber = "",
            onBackClick = NoOpAction4,
            showDrivingLicenseBottomSheet = EmptyAction,
            onResendCodeClick = NoOpAction5,
            onStep1NextClick = NoOpCountryCallback,
            onStep2NextClick = NoOpStringCallback2,
            onStep3NextClick = NoOpFieldsCallback
        )
    }

    /**
     * Takes any argument and emits no UI.
     */
    val emptyAccountSetupContent: @Composable (Any) -> Unit = {}
}
