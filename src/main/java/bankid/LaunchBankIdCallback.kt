/*
 * When called, navigates up by invoking the given resource provider in the given coroutine scope.
 */
package bankid

import app.usecase.UseCase
import kotlinx.coroutines.CoroutineScope
import navigation2.ResourceProvider
import nav.destination.Up

class LaunchBankIdCallback(
    private val target: ResourceProvider,
    private val scope: CoroutineScope,
) : () -> Unit {

    override fun invoke() {
        UseCase.invokeInScope(target, scope, Up)
    }
}
