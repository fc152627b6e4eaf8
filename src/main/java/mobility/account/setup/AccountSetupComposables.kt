package mobility.account.setup

import androidx.compose.runtime.Composable
import licence.AccountSetupStep

/**
 * Each property renders one account setup step with placeholder data and callbacks. DismissAction
 * and BackAction do nothing.
 */
object AccountSetupComposables {

    val telephoneSetupContent: @Composable () -> Unit = {
        accountSetupContent(
            step = AccountSetupStep.TELEPHONE,
            phoneNumber = "",
            dismiss = DismissAction,
            nextAction = BackAction,
            onCodeResend = NoOpAction2,
            setActiveValidation = IgnoreCountrySelectionAction,
            onFirstName = NoOpStringAction,
            onDateOfBirth = DateSelectionNoOp
        )
    }

    /**
     * Only the phone validation step gets a sample number. The other steps pass an empty string.
     */
    val validateTelephoneContent: @Composable () -> Unit = {
        accountSetupContent(
            step = AccountSetupStep.VALIDATE_TELEPHONE,
            phoneNumber = "+1 234 567 890",
            dismiss = EmptyUnitAction,
            nextAction = EmptyUnitActionC,
            onCodeResend = EmptyUnitActionD,
            setActiveValidation = NoOpCountrySelectedHandler,
            onFirstName = EmptyStringConsumerB,
            onDateOfBirth = NoOpDateCallback
        )
    }

    val drivingLicenseContent: @Composable () -> Unit = {
        accountSetupContent(
            step = AccountSetupStep.DRIVING_LICENSE,
            phoneNumber = "",
            dismiss = NoOpAction4,
            nextAction = EmptyAction,
            onCodeResend = NoOpAction5,
            setActiveValidation = NoOpCountryCallback,
            onFirstName = NoOpStringCallback2,
            onDateOfBirth = NoOpFieldsCallback
        )
    }

    /**
     * Ignores its argument and renders nothing.
     */
    val emptyAccountSetupContent: @Composable (Any) -> Unit = {}
}
