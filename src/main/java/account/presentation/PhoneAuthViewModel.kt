/*
 * Keeps Compose state for a phone and e-mail sign-in screen. On creation it launches two
 * coroutines in viewModelScope. One loads the dialer countries and then splits the saved phone
 * number into a country and a dialing code. The other copies every saved e-mail value into the
 * e-mail input. Until the first coroutine finishes, the country is null and the dialing code is
 * empty.
 */
package account.presentation

import android.content.res.Resources
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.migration.Environment
import app.network.errors.NetworkErrorMapper
import app.notifications.messages.DismissibleMessageUseCase
import app.notifications.messages.ShowMessageUseCase
import app.onboarding.ui.OnboardingStorage
import app.usecase.NavigationUseCase
import navigation.LoginStep.LogInFlow
import dialer.DialerCountriesUseCase
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import navigation2.ResourceProvider
import phoneauth.PhoneLogInBase
import phoneauth.PhoneSignUpBase
import phoneauth.PhoneUseCaseBase
import phoneauth.VerificationUseCaseBase
import phonenumber.dialer.PhoneNumberSplitter
import push.registration.PushTokenRegistrationScheduler
import se.q8.mobileapp.R
import se.q8.mobileapp.features.phonenumber.domain.model.CountryInfo
import se.q8.mobileapp.features.phonenumber.domain.model.DialerCountries

class PhoneAuthViewModel internal constructor(
    networkErrorMapper: NetworkErrorMapper,
    private val resources: Resources,
    resourceProvider: ResourceProvider,
    showMessageUseCase: ShowMessageUseCase,
    dismissibleMessageUseCase: DismissibleMessageUseCase,
    private val phoneAuthUseCase: DialerCountriesUseCase,
    private val eventSink: OnboardingStorage,
    phoneUseCaseBase: PhoneUseCaseBase,
    verificationUseCaseBase: VerificationUseCaseBase,
    phoneLogInBase: PhoneLogInBase,
    phoneSignUpBase: PhoneSignUpBase,
    navigationUseCase: NavigationUseCase,
    pushTokenRegistrationScheduler: PushTokenRegistrationScheduler,
    private val resultHandler: Environment,
    private val savedPhoneNumber: StateFlow<String>,
    private val savedEmail: StateFlow<String>,
) : ViewModel(), DefaultLifecycleObserver {

    /**
     * Starts from the saved e-mail's current value. Because a StateFlow collector first receives
     * the current value, the collector in init sets this same value again and then follows later
     * emissions.
     */
    private val emailInput = mutableStateOf(savedEmail.value)
    private val phoneNumberInput = mutableStateOf("")

    private val isLoading: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Plain var rather than Compose state. It is replaced once, when the countries load, and is
     * read by loadDefaultCountry right after that.
     */
    private var dialerCountries: DialerCountries = DialerCountries(emptyList(), emptyList())
    /**
     * Set, together with countryInfo, by loadDefaultCountry; until then it stays empty, and
     * countryInfo stays null.
     */
    private val dialingCode: MutableState<String> = mutableStateOf("")

    private val countryInfo: MutableState<CountryInfo?> = mutableStateOf(null)

    private val animationState: MutableState<Any?> = mutableStateOf(null)

    private val validationMessage: MutableState<String> = mutableStateOf("")

    init {
        var loginOrSignUp = LogInFlow
        // Loads the dialer countries asynchronously, then derives the default country from them.
        viewModelScope.launch {
            // Assigned before loadDefaultCountry runs, so the split works on the loaded countries
            // and not on the empty placeholder.
            dialerCountries = phoneAuthUseCase(Unit)

            loadDefaultCountry()
        }

        viewModelScope.launch {
            // A StateFlow never completes, so this collector keeps running until viewModelScope is
            // cancelled.
            savedEmail.collect {
                updateEmail(it)
            }
        }
    }

    /**
     * Reads the default ISO code and dialing code from resources and passes them, with the saved
     * phone number and the loaded countries, to PhoneNumberSplitter.
     */
    private fun loadDefaultCountry() {

        val defaultCountryIsoCode = resources.getString(R.string.default_country_iso_code)

        val defaultCountryDialingCode = resources.getString(R.string.default_country_dialing_code)

        // The result is destructured by position: first the CountryInfo, then the dialing-code
        // string.
        val (defaultCountryInfo, defaultCountryCode) =
            PhoneNumberSplitter.splitPhoneNumber(
                fullPhoneNumber = savedPhoneNumber.value,
                dialerCountries = dialerCountries,
                defaultCountryIsoCode = defaultCountryIsoCode,
                defaultCountryDialingCode = defaultCountryDialingCode
            )

        countryInfo.value = defaultCountryInfo
        dialingCode.value = defaultCountryCode
    }

    fun updateEmail(newEmail: String) {
        emailInput.value = newEmail
    }
}
