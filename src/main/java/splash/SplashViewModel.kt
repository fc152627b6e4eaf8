/*
 * View model that fetches the migration profile and then resolves the start screen and launches it
 * in viewModelScope.
 */
package splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.migration.MigrationProfileProvider
import navigation2.ResourceProvider
import app.usecase.UseCase

internal class SplashViewModel(
    private val launcher: ResourceProvider,
    private val startScreenResolver: StartScreenResolver,
    private val migrationUseCase: MigrationProfileProvider
) : ViewModel() {


    suspend fun start() {
        // This suspends until the fetch finishes, so resolve() always runs after it.
        migrationUseCase.fetchProfile()
        UseCase.invokeInScope(launcher, viewModelScope, startScreenResolver.resolve())
    }
}
