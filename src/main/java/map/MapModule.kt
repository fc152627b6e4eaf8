package map

import org.koin.dsl.module

/**
 * PLACEHOLDER until injection/DataModule.kt compiles: LocationProvider (LocationRepositoryImpl) and map effects.
 */
val mapModule = module { }
