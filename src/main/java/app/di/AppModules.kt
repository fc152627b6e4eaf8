package app.di

import app.mobility.nav.MobilityNavHelper
import mobility.BookingResultUseCase
import mobility.BookingStatusUseCase
import mobility.CancelBookingUseCase
import org.koin.core.module.Module
import selnenex.SelneNexRepository
import se.q8.mobileapp.features.mobility.core.data.network.MobilityApi

/**
 * Koin DI module for Mobility feature.
 *
 * Provides Lordedex integration (API, navigation, repositories).
 */
object AppModules {

    /**
     * Declarations of the mobility module.
     */
    object MobilityModuleDefinition : Function1<Module, Unit> {
        /**
         * Koin resolves definitions when they are first requested, so the order of declarations
         * here does not matter.
         */
        override fun invoke(session: Module) {
            /**
             * Single definition for MobilityApi.
             */
            session.single<MobilityApi>(definition = RetrofitMobilityApiProvider)
            /**
             * Single definition for SelneNexRepository.
             */
            session.single<SelneNexRepository>(definition = LordedexConfigLoader)
            /**
             * Single definition for MobilityNavHelper.
             */
            session.single<MobilityNavHelper>(definition = MobilityRepositoryFactory)
            // Factories create a new use case on every injection, while the singles above are
            // shared.
            session.factory<BookingResultUseCase>(definition = DriverRepositoryFactory)
            session.factory<CancelBookingUseCase>(definition = RentalRepositoryFactory)
            session.factory<BookingStatusUseCase>(definition = BookingRepositoryFactory)
        }
    }

    /**
     * Load this alongside the module that provides Retrofit and "API_ENDPOINT", or resolving
     * MobilityApi fails.
     */
    val module: Module = org.koin.dsl.module(moduleDeclaration = MobilityModuleDefinition)
}
