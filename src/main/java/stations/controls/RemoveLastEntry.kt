package stations.controls

class RemoveLastEntry(
    private val controlsModeState: ControlsModeState
) : Function0<Unit> {
    // Pops the last mode from the stack and makes it the current one
    override fun invoke() {
        val normalizedPx = controlsModeState
        // An empty stack leaves the current mode unchanged instead of throwing.
        if (normalizedPx.modes.isEmpty()) return
        normalizedPx.modeState.value = normalizedPx.modes.removeAt(normalizedPx.modes.size - 1)
    }
}
