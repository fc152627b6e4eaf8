/*
 * Models the state of one piece of UI data as idle, loading, content, empty or error, and each
 * state exposes a possibly null current value. Content keeps its value in Compose mutable state,
 * so setContent can update an existing Content in place and trigger recomposition instead of
 * creating a new object.
 */
package time

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf

@Immutable
sealed class UiState<out T> {
    abstract val value: T?

    @Stable
    class Content<T>(value: T) : UiState<T>() {
        val state = mutableStateOf(value)
        override val value: T get() = state.value
        // Only the current values are compared, so two Content objects with distinct state holders
        // but equal values are equal.
        override fun equals(other: Any?): Boolean = other is Content<*> && other.value == value
        override fun hashCode(): Int = value?.hashCode() ?: 0
        override fun toString(): String = "UiState.Content(value=$value)"
    }


    /**
     * Also returns the default for a Content holding null.
     */
    fun valueOr(default: @UnsafeVariance T) = value ?: default

    @Immutable
    data class Empty<T>(
        override val value: T? = null,
    ) : UiState<T>()

    @Immutable
    data class Error<T>(
        val previousValue: T? = null,
        val header: UiText? = null,
        val message: UiText? = null,
        val imageResource: Int? = null,
        val retry: (() -> Unit)? = null
    ) : UiState<T>() {
        /**
         * Error exposes the value known before the failure, if any.
         */
        override val value: T? get() = previousValue
    }

    @Immutable
    data class Idle<T>(override val value: T? = null) : UiState<T>()

    @Immutable
    data class Loading<T>(
        val currentValue: T? = null,
        val progress: ProgressState = ProgressState.Indeterminate,
        val header: UiText? = null,
        val message: UiText? = null
    ) : UiState<T>() {
        override val value: T? get() = currentValue
    }

    fun setContent(value: @UnsafeVariance T): Content<@UnsafeVariance T> = if (this is Content<T>) {
        this.also { it.state.value = value }
    } else {
        Content(value)
    }
}
