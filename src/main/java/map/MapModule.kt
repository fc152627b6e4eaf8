package map

import location.LocationRepositoryImpl
import location2.LocationProvider
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * The device location: permission status, the location-rationale flag and the current location.
 */
val mapModule = module {
    single<LocationProvider> { LocationRepositoryImpl(androidContext(), get()) }
}
