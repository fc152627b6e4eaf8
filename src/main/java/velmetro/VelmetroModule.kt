/*
 * Registers the Velmetro dependencies with Koin: one shared repository and API client, a new
 * use-case instance on every request, and a view model. Each get() is resolved by the type of the
 * constructor parameter it fills, so no qualifiers are needed. Every such type must have a
 * definition by the time the object is first created.
 */
package velmetro

import app.velmetro.data.VelmetroRepository
import app.velmetro.usecase.CancelVelmetroSessionUseCase
import app.velmetro.usecase.VelmetroPumpsUseCase
import app.velmetro.usecase.VelmetroSessionIdQuery
import app.velmetro.usecase.VelmetroSessionQuery
import app.velmetro.usecase.VelmetroSessionUseCase
import app.velmetro.usecase.GetVelmetroPumpsUseCase
import app.velmetro.usecase.GetLatestVelmetroSessionUseCase
import app.velmetro.usecase.PaymentGateUseCase
import app.velmetro.usecase.PollVelmetroSessionUseCase
import app.velmetro.usecase.StartVelmetroUseCase
import app.velmetro.usecase.StartVelmetroWithBankCardUseCaseImpl
import app.velmetro.usecase.StartVelmetroWithFleetCardUseCaseImpl
import velmetro.presentation.VelmetroViewModel
import cm.VelmetroRepositoryImpl
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import se.q8.mobileapp.features.velmetro.data.network.VelmetroAPI
import kotlin.time.Duration.Companion.seconds

val velmetroModule = module {

    // single: created once on first request and reused by every consumer.
    single<VelmetroRepository> {
        VelmetroRepositoryImpl(
            get(),
            get()
        )
    }

    // factory: each injection builds a new instance, and the same holds for the other use cases
    // below.
    factory<VelmetroPumpsUseCase> {
        GetVelmetroPumpsUseCase(
            get()
        )
    }

    factory<PaymentGateUseCase> {
        StartVelmetroWithBankCardUseCaseImpl(
            get(),
        )
    }

    factory<StartVelmetroUseCase> {
        StartVelmetroWithFleetCardUseCaseImpl(
            get(),
            get(),
        )
    }

    factory<VelmetroSessionQuery> {
        GetLatestVelmetroSessionUseCase(
            get()
        )
    }

    // The second argument is 5.seconds converted to a Long of 5000 milliseconds.
    factory<VelmetroSessionIdQuery> {
        PollVelmetroSessionUseCase(
            get(),
            5.seconds.inWholeMilliseconds,
        )
    }

    factory<VelmetroSessionUseCase> {
        CancelVelmetroSessionUseCase(
            get()
        )
    }

    // viewModel ties the instance to the Android ViewModel lifecycle, and each of its nineteen
    // get() calls resolves one constructor parameter by type.
    viewModel {
        VelmetroViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }

    // The shared Retrofit instance is rebuilt with the configured API endpoint as base URL.
    single<VelmetroAPI> {
        // newBuilder copies the shared Retrofit's settings without changing the shared instance.
        // The String named API_ENDPOINT must be defined, or Koin fails when VelmetroAPI is first
        // resolved.
        get<Retrofit>().newBuilder()
            .baseUrl(get<String>(named("API_ENDPOINT")))
            .build()
            .create(VelmetroAPI::class.java)
    }
}
