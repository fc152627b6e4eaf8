package app.di3

/**
 * HomeScreenFeatureRegistry, ItemListProvider, CoroutineScopeHolder, HomeViewModel (di/DiModule.kt).
 */
val diModule = di.appModule
