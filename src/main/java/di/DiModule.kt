/*
 * Koin module registering the home registry, a container-backed item list provider, a scope holder
 * on Dispatchers.Default and HomeViewModel; each single is created once per container.
 */
package di

import app.defaults.HomeScreenFeatureRegistry
import app.defaults.HomeViewModel
import kotlinx.coroutines.Dispatchers
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.module
import providers.CoroutineScopeHolder
import providers.ItemListProvider

val appModule = module {
    single { HomeScreenFeatureRegistry() }
    single<ItemListProvider> { TypedListProvider(this) }
    single<CoroutineScopeHolder> { DefaultProvider(Dispatchers.Default) }
    viewModelOf(::HomeViewModel)
}
