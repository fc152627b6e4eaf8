/*
 * Loads the free products list into a Compose state that the sheet reads. Loading starts on
 * construction and again on each getFreeProducts call, both passing a StateCallbacksBuilder whose
 * callbacks set uiState to loading, content or error; the error state's retry calls
 * getFreeProducts.
 */
package app.vouchers.presentation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.FreeProduct
import app.network.errors.NetworkErrorMapper
import nav.destination.Up
import navigation2.ResourceProvider
import time.UiState
import vouchers.FreeProductsUseCase

class FreeProductsViewModel(
    val errorMapper: NetworkErrorMapper,
    val productsLoader: FreeProductsUseCase,
    val analytics: ResourceProvider,
) : ViewModel() {

    /**
     * Null until the first callback runs.
     */
    val uiState: MutableState<UiState<List<FreeProduct>>?> = mutableStateOf(null)

    /**
     * Retrieves contents for free products screen.
     */
    init {
        /**
         * Trigger free products use case.
         */
        productsLoader.launch(
            scope = viewModelScope,
            config = StateCallbacksBuilder(viewModel = this),
        )
    }

    /**
     * Triggers the free products use case again.
     */
    fun getFreeProducts() {
        productsLoader.launch(
            scope = viewModelScope,
            config = StateCallbacksBuilder(viewModel = this),
        )
    }

    /**
     * Passes the Up destination with viewModelScope to analytics.
     */
    fun closeBottomSheet() = analytics(viewModelScope, Up)
}
