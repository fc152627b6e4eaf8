/*
 * Turns a click on a door control into the lock or unlock callback, chosen by the door state's
 * ordinal.
 */
package activebooking

import se.q8.mobileapp.features.mobility.activerental.domain.model.DoorState

internal class DoorStateClickAction(
    val state: DoorState,
    val onUnlockAction: () -> Unit,
    val onLockAction: () -> Unit
) : () -> Unit
{
    override fun invoke() {

        // Reordering DoorState's constants changes which callback runs.
        when (state.ordinal)
        {
            0 -> {
                onLockAction.invoke()
            }
            1 -> {
                onUnlockAction.invoke()
            }
            else-> { }
        }
    }
}
