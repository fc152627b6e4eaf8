/*
 * Supplies an activity's Koin scope kept inside a ScopeViewModel, so the scope lives as long as
 * the activity's ViewModelStore rather than one activity instance.
 */
package scope

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelLazy
import scope2.AndroidScopeComponent
import app.imaging.CommonUtils
import org.koin.core.scope.Scope
import scopeids.ActivityScopeIds

internal class ActivityScopeLazy(private val activity: ComponentActivity) : Function0<Scope> {

    override fun invoke(): Scope {
        // Throws IllegalStateException unless the activity implements AndroidScopeComponent.
        if (activity !is AndroidScopeComponent) error("Activity should implement AndroidScopeComponent")
        val scopeViewModel = ViewModelLazy(
            ScopeViewModel::class,
            { activity.viewModelStore },
            { activity.defaultViewModelProviderFactory },
            { activity.defaultViewModelCreationExtras }
        ).value

        // Creates the scope only on the first call. Later calls reuse the one held by the
        // ViewModel, which closes it in onCleared.
        scopeViewModel.apply {
            if (scope == null) {
                scope =  CommonUtils.getKoinInstance(activity).createScope(
                    ActivityScopeIds.scopeId(activity),
                    ActivityScopeIds.scopeQualifier(activity),
                    null
                )
            }
        }
        return scopeViewModel.scope!!
    }

}
