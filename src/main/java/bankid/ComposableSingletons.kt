/*
 * Holds ready-made composable lambdas for sheet destinations; both show NoBankIdBottomSheet, one
 * in log-in mode and one in sign-up mode.
 */
package bankid

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import se.q8.mobileapp.features.account.domain.model.bankid.BankIdMode

object ComposableSingletons {

    /**
     * Shows the no-BankID sheet in log-in mode and ignores the back-stack entry.
     */
    val externalBankIdQrLambda: @Composable (ColumnScope.(NavBackStackEntry) -> Unit) = { _ ->
        NoBankIdBottomSheet(mode = BankIdMode.LOG_IN)
    }

    val noBankIdSignUpLambda: @Composable (ColumnScope.(NavBackStackEntry) -> Unit) = { _ ->
        NoBankIdBottomSheet(mode = BankIdMode.SIGN_UP)
    }
}
