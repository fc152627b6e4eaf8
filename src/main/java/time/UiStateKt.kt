package time

/**
 * A null or empty list maps to Empty, and any other list becomes Content.
 */
fun <T: List<*>> T?.toUiState(): UiState<T> = if (isNullOrEmpty()) UiState.Empty() else UiState.Content(this)
