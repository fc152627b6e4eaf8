package app.defaults

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import app.di.activityViewModelStoreOwner
import di.compose.defaultCreationExtras
import di.context.KoinHolder
import di.core.KoinAppContext
import di.navigation.toCreationExtras
import di.viewmodel.resolveViewModel

/**
 * Fails with IllegalStateException if Koin is not started. The view model lives in the activity
 * owner's store, so entries share one instance.
 */
fun HomeNavGraphContent(paddingValues: State<PaddingValues>): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
  val owner = activityViewModelStoreOwner()
  val extras = defaultCreationExtras(owner)
  val koinContext = KoinHolder.context ?: throw IllegalStateException("KoinApplication has not been started".toString())
  val scope = (koinContext.value as KoinAppContext).rootScope
  // Arguments of an owning back stack entry replace the default extras.
  val navExtras = (owner as? NavBackStackEntry)?.arguments?.toCreationExtras(owner)
  val viewModel = resolveViewModel(HomeViewModel::class, owner.viewModelStore, null, navExtras ?: extras, null, scope, null) as HomeViewModel
  HomeScreen(
    viewModel = viewModel,
    contentPadding = paddingValues.value,
  )
}
