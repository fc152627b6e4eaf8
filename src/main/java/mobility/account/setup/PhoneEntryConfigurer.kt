/*
 * Configures a use-case builder so that a successful result goes to a selection handler built from
 * the caller's Compose state of dialer countries.
 */
package mobility.account.setup

import androidx.compose.runtime.MutableState
import app.usecase.UseCase
import se.q8.mobileapp.features.phonenumber.domain.model.DialerCountries

class PhoneEntryConfigurer(private val state: MutableState<DialerCountries>) :
    (UseCase.UseCaseConfig.Builder<DialerCountries>) -> Unit {
    override fun invoke(builder: UseCase.UseCaseConfig.Builder<DialerCountries>) {
        builder.onSuccess = DialerCountriesSelectionHandler(state)
    }
}
