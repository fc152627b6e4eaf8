/*
 * Returns the activity's Koin scope, found by the activity's scope id or created with the activity
 * as source when absent. A created scope is tied to the activity lifecycle and is closed by
 * ScopeCloseObserver on destroy.
 */
package scope

import androidx.activity.ComponentActivity
import scope2.AndroidScopeComponent
import app.imaging.CommonUtils
import org.koin.core.scope.Scope
import scopeids.ActivityScopeIds

class ActivityScopeProvider(
    private val activity: ComponentActivity,
) : Function0<Scope> {

    override fun invoke(): Scope {
        // Throws IllegalStateException unless the activity implements AndroidScopeComponent.
        if (activity !is AndroidScopeComponent) error("Activity should implement AndroidScopeComponent")
        val scopeId = ActivityScopeIds.scopeId(activity)
        val koin = CommonUtils.getKoinInstance(activity)

        // Only a newly created scope gets closed with the activity.
        val scope = koin.appContext.scopes[scopeId] ?: CommonUtils.getKoinInstance(activity)
            .createScope(
                ActivityScopeIds.scopeId(activity),
                ActivityScopeIds.scopeQualifier(activity),
                activity
            )
            .also { activity.lifecycle.addObserver(ScopeCloseObserver(it)) }

        return scope
    }
}
