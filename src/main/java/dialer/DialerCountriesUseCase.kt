/*
 * Abstract configured use case whose result is a DialerCountries value.
 */
package dialer

import app.usecase.ConfiguredUseCase
import se.q8.mobileapp.features.phonenumber.domain.model.DialerCountries

abstract class DialerCountriesUseCase() : ConfiguredUseCase<DialerCountries>()
