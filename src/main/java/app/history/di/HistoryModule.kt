/*
 * Declares the Koin bindings for purchase history: two view models, the history network API, its
 * repository, a receipt file writer, a marker object and three use cases. The PDF and history use
 * cases draw on the one shared HistoryRepository, which wraps the one shared HistoryApi, and PDF
 * lookups also get a fresh ReceiptWriter. Singles are built once per Koin container and reused,
 * while factories build a new object on every request.
 */
package app.history.di

import app.history.receipt.HistoryRepository
import app.history.receipt.HistoryRepositoryImpl
import app.history.receipt.ReceiptFileWriter
import app.history.receipt.ReceiptWriter
import app.history.ui.HistoryViewModel
import app.history.ui.PurchaseDetailViewModel
import app.history.GetPurchaseHistoryUseCaseImpl
import app.history.GetPurchaseInfoUseCaseImpl
import app.history.GetPurchasePdfUseCaseImpl
import app.history.PurchaseHistoryUseCase
import app.history.PurchaseInfoUseCase
import app.history.PurchasePdfUseCase
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import se.q8.mobileapp.features.history.data.network.HistoryApi
import app.stability.StabilityMarker

object HistoryModule {

    val module: Module =
        module {
            viewModel {
                // Positional: the constructor's parameter names don't follow their types.
                HistoryViewModel(get(), get(), get(), get())
            }
            // Also resolved positionally, so each get() is matched by the parameter's type in
            // declaration order.
            viewModel {
                PurchaseDetailViewModel(get(), get(), get(), get())
            }
            // The shared Retrofit instance is rebuilt against the base URL bound as "API_ENDPOINT"
            single<HistoryApi> {
                get<Retrofit>()
                    .newBuilder()
                    .baseUrl(get<String>(named("API_ENDPOINT")))
                    .build()
                    .create(HistoryApi::class.java)
            }
            // A single, so every use case that asks for HistoryRepository shares one instance and
            // one API client.
            single<HistoryRepository> {
                HistoryRepositoryImpl(api = get<HistoryApi>())
            }
            // A factory, so each injection point receives its own StabilityMarker.
            factory {
                StabilityMarker()
            }
            factory<ReceiptWriter> {
                // androidContext() throws at resolution time unless an Android context was given
                // when Koin started.
                val cacheDir = androidContext().cacheDir
                ReceiptFileWriter(cacheDir)
            }
            // Pairs the remote repository with a local writer, so fetched receipts can be stored
            // in the app's cache directory.
            factory<PurchasePdfUseCase> {
                GetPurchasePdfUseCaseImpl(
                    pdfRepository = get<HistoryRepository>(),
                    localPdfWriter = get<ReceiptWriter>(),
                )
            }
            factory<PurchaseHistoryUseCase> {
                GetPurchaseHistoryUseCaseImpl(get())
            }
            factory<PurchaseInfoUseCase> {
                // Named arguments bind by parameter name, so reordering the constructor does not
                // change which dependency goes where.
                GetPurchaseInfoUseCaseImpl(
                    purchaseRepository = get(),
                    stationRepository = get(),
                )
            }
        }
}
