package wash

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import account.usecase.CurrentUserFlowBase
import account2.CurrentUserStorage
import app.effects.StateEffectBase
import app.network.errors.NetworkErrorMapper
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
import rating.NotifySuccessAction
import rating.SuccessActionFlow
import se.q8.mobileapp.features.account.domain.model.CurrentUser
import time.UiState
import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

internal class WashViewModel2(
  private val navigator: WashNavHelper,
  private val sessionStore: NetworkErrorMapper,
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

  val entryPointLoadState: MutableState<UiState<LocationPermission>?> =
    mutableStateOf(null)
  val washCardsState: MutableState<UiState<LocationPermission>?> =
    mutableStateOf(null)

  val currentUserState: MutableState<CurrentUser?> = mutableStateOf(null)
  val productsState: MutableState<UiState<List<WashProduct>>?> =
    mutableStateOf(null)

  val migrationState: MutableState<UiState<List<WashProduct>>?> =
    mutableStateOf(null)

  val errorState = mutableStateOf<UiState<Nothing>?>(null)
  val selectedProductState = mutableStateOf<WashProductTransactionOverview?>(null)

  val loadingState = mutableStateOf<UiState<Nothing>?>(null)

  suspend fun onStart() {
    Timber.d("Did call onStartAsync() in entry point view model.")
    // The cast lets the generic Loading state fit this state's LocationPermission type.
    this.entryPointLoadState.value = UiState.Loading() as UiState<LocationPermission>
    // The stored user is read on Dispatchers.IO. The result is kept in currentUserState before
    // branching, and later back-click handling reads it.
    this.currentUserState.value =
      withContext(Dispatchers.IO) { this@WashViewModel2.userSessionManager.getCurrentUser() }
    if (this.currentUserState.value != null) {
      this.refreshProducts()
    } else {
      // Without a granted location permission the user is sent to the location permission screen,
      // otherwise the offers are loaded and shown.
      if (this.washCardsState.value?.value?.granted != true) {
        // This branch is also taken while washCardsState is still null, because only an explicit
        // true skips it.
        this.navigator.navigateToLocationPermissionScreen(this.viewModelScope)
      } else {
        // The offers request starts before the sheet opens, so its start and result handlers fire
        // while the sheet is shown.
        this.observeMigration()
        this.navigator.navigateToDestination(
          this.viewModelScope,
          WashSheetDestination.WashOffersSheet
        )
      }
    }
  }

  fun observeMigration() {
    // The request runs in viewModelScope and is cancelled when this view model is cleared.
    this.migrationFlow.launch(this.viewModelScope) { builder ->
      builder.onError = OffersErrorHandler(this)
      builder.onStart = StartFetchOffersAction(this)
      builder.onSuccess = OffersFetchedLambda(this)
    }
  }

  fun getProducts(): UiState<List<WashProduct>>? = this.productsState.value

  /**
   * Handles a back click from [currentDestination]. Returns home directly when [returnHome] is set.
   */
  fun onBackClick2(currentDestination: WashSheetDestination, returnHome: Boolean) {
    if (returnHome) {
      Timber.i(
        "onBackClick() will return home from %s",
        currentDestination
      )
      this.navigator.navigateToDestination(this.viewModelScope, Tab.Home)
      return
    }
    // A null mapping means no navigation happens.
    val destinationMapping: Destination? = when (currentDestination) {
      WashSheetDestination.PurchasedProductDetailsSheet -> WashSheetDestination.ActivePurchasesSheet
      WashSheetDestination.WashProductDetailsSheet -> Up
      // From the offers, go to the active purchases only when a signed-in user has products.
      WashSheetDestination.WashOffersSheet -> when {
        this.currentUserState.value == null -> Up
        // Products that are not yet loaded (null) are treated like an empty list.
        this.getProducts()?.value.isNullOrEmpty() -> Up
        else -> WashSheetDestination.ActivePurchasesSheet
      }
      WashSheetDestination.LocationPermissionSheet -> {
        this.viewModelScope.launch { this@WashViewModel2.handleLocationRationaleBackClick() }
        // Return here so the shared navigation call at the end is skipped. The coroutine decides
        // where to go.
        return
      }
      WashSheetDestination.ActivePurchasesSheet -> Up
      else -> {
        Timber.w(
          "Received onBackClick from unsupported destination: %s",
          currentDestination
        )
        null
      }
    }
    destinationMapping?.let { this.navigator.navigateToDestination(this.viewModelScope, it) }
  }


  override fun onCleared() {
    Timber.i("Disposing of WashViewModel.")
    WashNavHelper.logNavigation("Resetting pending entry point flag to true.")
    // The flag is set back to true so the next view model starts with entry-point navigation
    // pending again.
    this.navigator.navigationPending.set(true)
  }

  /**
   * Navigates to the re-entry point and reloads the purchased products.
   */
  fun returnToEntryPoint() {
    Timber.d("Returning to entry point via ReEntryPoint destination.")
    this.navigator.navigateToDestination(this.viewModelScope, WashSheetDestination.ReEntryPointSheet)
    // The refresh is started after the re-entry navigation is requested.
    this.refreshProducts()
    runBlocking { NotifySuccessAction(this@WashViewModel2.analyticsReporter) }
  }

  /**
   * Assigned in init from the saved dismiss flag. It must be declared before that block to be
   * assigned there.
   */
  val showMigrationCardState: MutableState<Boolean>

  fun dismissMigrationCard() {
    // The key is the one init reads, so the dismissal also holds for later instances of this view
    // model.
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
    value = if (savedValue != null) {
      try {
        // A parse failure makes the catch yield Timber's Unit result. That is not a Boolean, so
        // the card stays shown. Examples: "true" hides it; a missing key or "false" shows it.
        this.preferences.mapper.readValue(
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

    this.viewModelScope.launch { PurchasedWashChangesObserver(this@WashViewModel2) }
    this.currentUserFlow.observe(this, ObserveUserBuilderInit(this))
  }

  /**
   * Uses the same use case and WashLimit(null) as refreshPurchasedProducts, but with different
   * start, error and success handlers.
   */
  fun refreshProducts() {
    this.productsFlow.execute(
      this.viewModelScope,
      WashLimit(null)
    ) { builder ->
      builder.onStart = MobilityRestartAction(this)
      builder.onError = FetchPurchasedWashFailureHandler(this)
      builder.onSuccess = CustomerFetchRetryAction(this)
    }
  }

  fun refreshPurchasedProducts() {
    this.productsFlow.execute(
      this.viewModelScope,
      WashLimit(null),
      ProductListConfigurator(this)
    )
  }

  /**
   * The product is passed to the error and success handlers so they act on the product that was
   * requested.
   */
  fun loadProductDetail(product: WashProduct) {
    this.productDetailLoader.execute(
      this.viewModelScope,
      product.id,
    ) { uCConfigBuilder ->
      uCConfigBuilder.onStart = ResetSubscriptionsAction(this)
      uCConfigBuilder.onError = CancelSubscriptionErrorHandler(this, product)
      uCConfigBuilder.onSuccess = PaymentMethodSelectionHandler(this, product)
    }
  }
}
