/*
 * A shared factory that returns a new mutableStateOf(null) on each call.
 */
package location.permission

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object MutableStateFactory : () -> MutableState<Any?> {

    override fun invoke(): MutableState<Any?> {
        return mutableStateOf(null)
    }
}
