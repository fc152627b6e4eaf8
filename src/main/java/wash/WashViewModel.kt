/*
 * Compose state fields carry the purchase steps (plate, payment method, confirmation), the offers,
 * the purchased washes and the product shown in details. Screens read these fields and call the
 * methods here. Work runs through use cases started in viewModelScope, each with start, success
 * and error handlers; many handlers are separate classes that write back into these fields. The
 * two init blocks start observers for the payment gate, location permission, product changes and
 * current user, and read whether the migration card was dismissed. onCleared sets the pending
 * entry point flag back to true, and WashEntryPointScreen consumes that flag.
 */
package wash

import android.content.res.Resources
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.card.PaymentMethodBiometryData
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import timber.log.Timber
import app.notifications.messages.ShowMessageUseCase
import payments.usecase.FilterPaymentMethodsUseCase
import payments.usecase.UpdatePaymentMethodBiometryDataUseCase
import payment.errors.PaymentErrorMapper
import navigation2.ResourceProvider
import se.q8.mobileapp.R
import se.q8.mobileapp.features.core.data.network.ErrorResponse
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import se.q8.mobileapp.features.wash.domain.model.purchase.stepper.Step
import app.network.errors.NetworkErrorMapper
import app.events.dispatch.EventListener
import time.UiState
import time.UiText
import app.wash2.PurchaseWashProductWithFleetCardUseCase
import app.wash2.WashPaymentUseCase
import app.wash2.WashPurchaseUseCase
import app.wash.LicensePlateState
import app.wash.WashProduct2
import androidx.compose.runtime.MutableState
import account.usecase.CurrentUserFlowBase
import account2.CurrentUserStorage
import app.effects.StateEffectBase
import app.prefs.ObjectSharedPreferences
import app.wash.WashProduct
import app.wash2.PurchasedWashProductsUseCase
import app.wash2.WashLimit
import app.wash2.WashProductOffersUseCase
import location.LocationPermission
import flow.EventFlow
import nav.destination.Destination
import nav.destination.Tab
import nav.destination.Up
import payments.usecase.GetPaymentMethodUseCase
import rating.SuccessActionFlow
import se.q8.mobileapp.features.account.domain.model.CurrentUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import payments.usecase.PaymentGateFlowUseCase
import app.payments.presentation.PaymentRoute
import se.q8.mobileapp.features.paymentgate.domain.model.BankCardTransaction
import app.payment.result.BankCardTransactionResult
import se.q8.mobileapp.features.mobility.core.domain.model.Price
import app.wash.AvailableWashProducts

/**
 * Drives the wash section: the entry point, offers and purchased washes, and the purchase steps;
 * each piece of flow state is Compose state so the screens recompose on change.
 */
class WashViewModel
/**
 * paymentDetailsUseCase is the ResourceProvider whose launch receives Up and the add-card route.
 * resourceProvider is used only in init, to observe the payment gate flow.
 */
constructor(
    resources: Resources,
    val sessionRepository: NetworkErrorMapper,
    val paymentRepository: PaymentErrorMapper,
    val paymentMethodsUseCase: FilterPaymentMethodsUseCase,
    val cancelSubscriptionUseCase: WashPaymentUseCase,
    val checkoutUseCase: PurchaseWashProductWithFleetCardUseCase,
    val paymentDetailsUseCase: ResourceProvider,
    val vehicleRepository: ShowMessageUseCase,
    val purchaseUseCase: WashPurchaseUseCase,
    resourceProvider: PaymentGateFlowUseCase,
    val fleetCardUseCase: UpdatePaymentMethodBiometryDataUseCase,
    val eventTracker: EventListener,
    val navigator: WashNavHelper,
    private val washProductRepository: EventFlow,
    private val entryPointObserver: StateEffectBase,
    private val migrationFlow: WashProductOffersUseCase,
    private val productsFlow: PurchasedWashProductsUseCase,
    private val productDetailLoader: GetPaymentMethodUseCase,
    private val currentUserFlow: CurrentUserFlowBase,
    private val userSessionManager: CurrentUserStorage,
    private val preferences: ObjectSharedPreferences,
    private val analyticsReporter: SuccessActionFlow
) : ViewModel() {
    // step, selectedProduct and selectedPaymentMethod read the backing Compose state on each
    // access, so a read inside composition recomposes when that state changes.
    val step
        get() = stepState.value

    val selectedProduct
        get() = selectedProductState.value

    val selectedPaymentMethod
        get() = selectedPaymentMethodState.value

    // The flow starts at LICENSE_PLATE, and resetFlow sets it back here.
    val stepState = mutableStateOf(Step.LICENSE_PLATE)

    val productsState = mutableStateOf<UiState<List<PaymentMethod>>?>(null)

    val selectedPaymentMethodState = mutableStateOf<PaymentMethod?>(null)

    val paymentMethodsState = mutableStateOf<List<PaymentMethodBiometryData>>(emptyList())

    val offersState = mutableStateOf<UiState<Unit>?>(null)

    // Set to the Price that the purchase use case returns in preparePurchase.
    val purchaseState = mutableStateOf<UiState<Price>?>(null)

    val selectedProductState = mutableStateOf<WashProduct2?>(null)

    val confirmationState =
        mutableStateOf<WashProduct?>(null)

    // Holds the plate text that preparePurchase sends as the registration number. resetFlow
    // empties it and clears its error.
    val licensePlateInput = LicensePlateState(resources)

    // With no replay, a value emitted while nothing collects purchaseFlow is not delivered.
    // purchaseFlow is the read-only view of this flow.
    val purchaseChannel = MutableSharedFlow<BankCardTransaction>()
    val purchaseFlow = purchaseChannel.asSharedFlow()

    // Buffers one result. A second send suspends until the first one is received.
    val actionChannel = Channel<BankCardTransactionResult>(1)

    // onStart and refreshProducts set entryPointLoadState to Loading. washCardsState is what
    // WashEntryPointScreen shows, and its isGranted value decides onStart's path for users who are
    // not signed in.
    val entryPointLoadState: MutableState<UiState<LocationPermission>?> =
        mutableStateOf(null)
    val washCardsState: MutableState<UiState<LocationPermission>?> =
        mutableStateOf(null)

    val currentUserState: MutableState<CurrentUser?> = mutableStateOf(null)
    // Purchased washes. onBackClick2 reads this list to decide whether the offers sheet leads back
    // to the active purchases.
    val products: MutableState<UiState<List<WashProduct>>?> =
        mutableStateOf(null)

    val migrationState: MutableState<UiState<AvailableWashProducts>?> =
        mutableStateOf(null)

    // Payment method of the product shown in details, written by PaymentMethodSelectionHandler. It
    // holds Content with the method, or Error when none was found.
    val errorState = mutableStateOf<UiState<PaymentMethod>?>(null)

    // Product shown in the purchased product details. Its transactionId is matched against product
    // changes in the second init block.
    val loadingState = mutableStateOf<UiState<WashProduct>?>(null)

    // Moves one step back; on the first step the whole flow is reset.
    fun navigateBack() {
        // Ordinal 1 goes back to LICENSE_PLATE and ordinal 2 to PAYMENT_SELECTION. Any ordinal
        // above 2 leaves the step unchanged.
        when (step.ordinal) {
            0 -> resetFlow()
            1 -> stepState.value = Step.LICENSE_PLATE
            2 -> stepState.value = Step.PAYMENT_SELECTION
        }
    }

    // Returns to the first step with an empty plate and no plate error, then sends Up through
    // paymentDetailsUseCase.
    fun resetFlow() {
        stepState.value = Step.LICENSE_PLATE

        licensePlateInput.value = ""
        licensePlateInput.clearError()

        paymentDetailsUseCase.launch(viewModelScope, Up)
    }

    fun selectPaymentMethod(
        paymentMethod: PaymentMethod,
        fromSelection: Boolean
    ) {
        when (paymentMethod) {
            // NewCard opens the add-card route and leaves the selected method and the step
            // unchanged. With fromSelection set, the sheet is also closed afterwards through
            // closeBottomSheet.
            PaymentMethod.NewCard -> {
                paymentDetailsUseCase.launch(
                    viewModelScope,
                    PaymentRoute.AddCardTypeRoute()
                )
            }

            else -> {
                // The step changes before preparePurchase runs. preparePurchase itself reads only
                // selectedProduct and the plate text, not this method or the step.
                selectedPaymentMethodState.value = paymentMethod

                stepState.value = Step.CONFIRMATION

                // A pick from the selection sheet does not prepare the purchase here;
                // closeBottomSheet below closes the sheet without doing so.
                if (!fromSelection) {
                    preparePurchase()
                }
            }
        }

        if (fromSelection) {
            closeBottomSheet(navigateToAddNewCard = false)
        }
    }

    /**
     * Stores the biometry data of the given fleet card; the PIN is only sent when [pin] is set.
     */
    fun selectFleetCard(
        fleetCard: PaymentMethod.FleetCard,
        pin: Boolean
    ) {
        // Example: with pin false, the data carries the card id and an empty pin, so fleetCard.pin
        // is left out.
        val biometryData =
            if (pin) {
                PaymentMethodBiometryData(
                    cardId = fleetCard.id,
                    pin = fleetCard.pin
                )
            } else {
                PaymentMethodBiometryData(
                    cardId = fleetCard.id,
                    pin = ""
                )
            }

        // FleetCardPurchaseConfigurer only logs the outcome, so no state in this view model
        // changes.
        fleetCardUseCase.execute(
            scope = viewModelScope,
            arg = biometryData,
            config = FleetCardPurchaseConfigurer(biometryData)
        )
    }

    // Always sends Up first. Only navigateToAddNewCard = true goes on to preparePurchase, which
    // returns early when no product is selected.
    fun closeBottomSheet(navigateToAddNewCard: Boolean = false) {
        paymentDetailsUseCase.launch(viewModelScope, Up)
        if (navigateToAddNewCard) {
            preparePurchase()
        }
    }

    init {
        // A card added through the payment gate refreshes the payment methods offered here.
        resourceProvider.observe(this) {
            onNext = { fetchAvailablePaymentMethods() }
        }
    }

    // Status code 171 gives the duplicate text and 136 gives the card-expired text. A null
    // response or any other code gives null. Code outside the class reaches this through
    // errorMapping.
    private fun errorMessageFor(response: ErrorResponse?): UiText.Dynamic? =
        when (response?.statusCode) {
            171 -> {
                UiText.Dynamic(
                    R.string.wash_setup_confirm_error_duplicate
                )
            }

            136 -> {
                UiText.Dynamic(
                    R.string.payment_methods_error_card_expired
                )
            }

            else -> null
        }

    fun fetchAvailablePaymentMethods() {
        Timber.d("fetchAvailablePaymentMethods(): called")
        // The handlers from PaymentSetupConfigurer write the result back into this view model. The
        // first init block also calls this on every payment gate event.
        paymentMethodsUseCase.execute(
            scope = viewModelScope,
            arg = emptyList(),
            config = PaymentSetupConfigurer(this)
        )
    }

    fun preparePurchase() {
        val selectedProduct = selectedProduct
        // Without a selected product, no request is sent and purchaseState keeps its previous
        // value.
        if (selectedProduct == null) {
            Timber.w("Called preparePurchase without any product selected!")
            return
        }

        // The request uses the plate text exactly as typed, plus the product's station id and id.
        val registrationNumber = licensePlateInput.value
        val stationId = selectedProduct.stationId
        val productId = selectedProduct.id
        // On success, the Price goes into purchaseState. Start and error are handled by
        // ResetStateAction and PurchaseErrorHandler.
        purchaseUseCase.execute(
            scope = viewModelScope,
            arg = WashPurchaseUseCase.PurchaseRequest(
                registrationNumber,
                stationId,
                productId
            ),
            config = {
                onStart = ResetStateAction(this@WashViewModel)
                onSuccess = { purchaseState.value = UiState.Content(it) }
                onError = PurchaseErrorHandler(this@WashViewModel)
            }
        )
    }

    // Entry point logic, launched from WashEntryPointScreen while the pending flag is set. The
    // user is read on the IO dispatcher. A signed-in user gets the purchased washes loaded; anyone
    // else goes through the location check.
    suspend fun onStart() {
        Timber.d("Did call onStartAsync() in entry point view model.")
        this.entryPointLoadState.value = UiState.Loading()
        this.currentUserState.value =
            withContext(Dispatchers.IO) { this@WashViewModel.userSessionManager.currentUser }
        if (this.currentUserState.value != null) {
            this.refreshProducts()
        } else {
            // Without a granted location permission the user is sent to the location permission screen,
            // otherwise the offers are loaded and shown.
            if (this.washCardsState.value?.value?.isGranted != true) {
                // Also taken when washCardsState is still null or holds no value, because only
                // isGranted == true leads to the offers.
                this.navigator.navigateToLocationPermissionScreen(this.viewModelScope)
            } else {
                // Offers start loading before the offers sheet is shown.
                this.observeMigration()
                this.navigator.navigateToDestination(
                    this.viewModelScope,
                    WashSheetDestination.WashOffersSheet
                )
            }
        }
    }

    // Each call launches the offers use case again. The error, start and success handlers all
    // receive this view model.
    fun observeMigration() {
        this.migrationFlow.launch(this.viewModelScope) {
            onError = OffersErrorHandler(this@WashViewModel)
            onStart = StartFetchOffersAction(this@WashViewModel)
            onSuccess = OffersFetchedLambda(this@WashViewModel)
        }
    }

    fun getProducts(): UiState<List<WashProduct>>? = this.products.value

    fun onHelpClick() {
        this.navigator.navigateToDestination(this.viewModelScope, WashSheetDestination.HowItWorksSheet)
    }

    /**
     * Handles a back click from [currentDestination]. Returns home directly when [returnHome] is set.
     */
    fun onBackClick2(currentDestination: WashSheetDestination, returnHome: Boolean) {
        // returnHome skips the mapping below and goes straight to the home tab.
        if (returnHome) {
            Timber.i(
                "onBackClick() will return home from %s",
                currentDestination
            )
            this.navigator.navigateToDestination(this.viewModelScope, Tab.HomeTab)
            return
        }
        // Example: from PurchasedProductDetailsSheet the user goes to ActivePurchasesSheet. From
        // WashOffersSheet, a signed-in user with two purchased washes also goes there, but with no
        // user or an empty or null list it goes Up.
        val destinationMapping: Destination? = when (currentDestination) {
            WashSheetDestination.PurchasedProductDetailsSheet -> WashSheetDestination.ActivePurchasesSheet
            WashSheetDestination.WashProductDetailsSheet -> Up
            // From the offers, go to the active purchases only when a signed-in user has products.
            WashSheetDestination.WashOffersSheet -> when {
                this.currentUserState.value == null -> Up
                this.getProducts()?.value.isNullOrEmpty() -> Up
                else -> WashSheetDestination.ActivePurchasesSheet
            }
            WashSheetDestination.LocationPermissionSheet -> {
                // Returns here, so the shared navigate call at the end is skipped for this sheet.
                this.viewModelScope.launch { HandleLocationRationaleBackClick(this@WashViewModel)() }
                return
            }
            WashSheetDestination.ActivePurchasesSheet -> Up
            else -> {
                Timber.w(
                    "Received onBackClick from unsupported destination: %s",
                    currentDestination
                )
                // An unsupported destination maps to null, so no navigation happens.
                null
            }
        }
        destinationMapping?.let { this.navigator.navigateToDestination(this.viewModelScope, it) }
    }


    override fun onCleared() {
        Timber.i("Disposing of WashViewModel.")
        WashNavHelper.logNavigation("Resetting pending entry point flag to true.")
        // Setting the flag back to true makes the next WashEntryPointScreen, with a new view
        // model, run the entry point again.
        this.navigator.navigationPending.set(true)
    }

    /**
     * Navigates to the re-entry point and reloads the purchased products.
     */
    fun returnToEntryPoint() {
        Timber.d("Returning to entry point via ReEntryPoint destination.")
        this.navigator.navigateToDestination(this.viewModelScope, WashSheetDestination.ReEntryPointSheet)
        this.refreshProducts()
        // runBlocking makes this call wait until notifySuccess returns. The navigation and refresh
        // calls above have already been made by then.
        runBlocking { this@WashViewModel.analyticsReporter.notifySuccess(this@WashViewModel.viewModelScope) }
    }

    // Assigned in the second init block from the stored dismissal flag. dismissMigrationCard sets
    // it to false.
    val showMigrationCardState: MutableState<Boolean>

    fun dismissMigrationCard() {
        // Init reads this key back, so later view models keep the card hidden.
        this.preferences.putObject(
            "Wash.DismissMigrationCard",
            true
        )
        this.showMigrationCardState.value = false
    }

    init {

        // The migration card is shown unless it was dismissed earlier.
        val value: Any?
        val savedValue = this.preferences.getString("Wash.DismissMigrationCard", null)
        // Example: a stored true parses to true, so the card starts hidden. A missing key, a parse
        // failure or a non-Boolean result all fall back to false, so the card shows.
        value = if (savedValue != null) {
            try {
                this.preferences.objectMapper.readValue(
                    savedValue,
                    Boolean::class.javaObjectType
                )
            } catch (e: Throwable) {
                Timber.e(
                    e,
                    "Failed to parse raw value as %s",
                    Boolean::class.javaObjectType.name
                )
            }
        } else {
            null
        }
        this.showMigrationCardState = mutableStateOf<Boolean>(!(value as? Boolean ?: false))
        Timber.d("observeLocationPermission(): called")
        this.entryPointObserver.observe(this, LocationActionsInit(this))

        // Every change of the purchased washes reloads the list; a changed product that the details
        // show is shown as changed, with its payment method loaded again.
        this.viewModelScope.launch {
            washProductRepository.collect { changed ->
                refreshPurchasedWashProducts()
                // loadingState holds the product set by navigateToPurchasedWashProductDetails or
                // copyProductDetailsToPurchaseViewModel. A change to any other product only
                // refreshes the list.
                if (changed != null && changed.transactionId == loadingState.value?.value?.transactionId) {
                    loadingState.value = UiState.Content(changed)
                    loadProductDetail(changed)
                }
            }
        }
        this.currentUserFlow.observe(this, ObserveUserBuilderInit(this))
    }

    /**
     * Uses the same use case and WashLimit(null) as refreshPurchasedWashProducts, but with different
     * start, error and success handlers.
     */
    fun refreshProducts() {
        // Its start handler sets entryPointLoadState to Loading, which onStart has already done on
        // its way here.
        this.productsFlow.execute(
            this.viewModelScope,
            WashLimit(null)
        ) {
            onStart = { entryPointLoadState.value = UiState.Loading() }
            onError = FetchPurchasedWashFailureHandler(this@WashViewModel)
            onSuccess = PurchasedProductsHandler(this@WashViewModel)
        }
    }

    // Runs on every emission of washProductRepository. Its handlers come from
    // ProductListConfigurator.
    fun refreshPurchasedWashProducts() {
        this.productsFlow.execute(
            this.viewModelScope,
            WashLimit(null),
            ProductListConfigurator(this)
        )
    }

    fun loadProductDetail(product: WashProduct) {
        // Loads the payment method by the product's cardId. On success,
        // PaymentMethodSelectionHandler fills errorState and uses the product for the no-card
        // message.
        this.productDetailLoader.execute(
            this.viewModelScope,
            product.cardId,
        ) {
            onStart = ResetSubscriptionsAction(this@WashViewModel)
            onError = CancelSubscriptionErrorHandler(this@WashViewModel, product)
            onSuccess = PaymentMethodSelectionHandler(this@WashViewModel, product)
        }
    }

    /**
     * Shows the details of a purchased wash: the product, its payment method loaded by
     * loadProductDetail, then the details sheet.
     */
    fun navigateToPurchasedWashProductDetails(product: WashProduct) {
        // The product is set before the payment method load starts, so the change matching in init
        // already sees it.
        loadingState.value = UiState.Content(product)
        loadProductDetail(product)
        navigator.navigateToDestination(viewModelScope, WashSheetDestination.PurchasedProductDetailsSheet)
    }

    /** Shows the product the legacy transfer picked (held by [purchaseViewModel]) in the details. */
    internal fun copyProductDetailsToPurchaseViewModel(purchaseViewModel: PurchaseViewModel) {
        // Nothing changes when the purchase view model holds no product.
        val product = purchaseViewModel.errorState.value ?: return
        loadingState.value = UiState.Content(product)
        loadProductDetail(product)
    }

    /** After the location permission is granted: leaves the rationale and shows the offers. */
    suspend fun navigateUpAndFetchWashOffers() {
        // Up is issued first, then offers start loading, then the offers sheet opens.
        navigator.navigator(Up)
        observeMigration()
        navigator.navigateToDestination(viewModelScope, WashSheetDestination.WashOffersSheet)
    }

    // Both methods only navigate, and the sheet they open receives the product.
    fun changePaymentMethod(product: WashProduct) =
        navigator.navigateToDestination(viewModelScope, WashSheetDestination.UpdateSubscriptionPaymentMethod(product))

    fun cancelSubscription(product: WashProduct) =
        navigator.navigateToDestination(viewModelScope, WashSheetDestination.CancelSubscriptionBottomSheet(product))

    // @JvmStatic helpers for code outside the class: setOffers writes offersState, and
    // errorMapping reaches the private errorMessageFor.
    companion object {
        @JvmStatic
        fun setOffers(
            viewModel: WashViewModel,
            state: UiState<Unit>?
        ) {
            viewModel.offersState.value = state
        }

        @JvmStatic
        fun errorMapping(
            viewModel: WashViewModel,
            response: ErrorResponse?
        ): UiText.Dynamic? = viewModel.errorMessageFor(response = response)
    }
}
