/*
 * Describes text as a literal string, a string resource with arguments, a plurals resource with a
 * quantity and arguments, or a sequence of other texts joined by a separator, to be resolved into
 * a string later.
 */
package time

import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Immutable

/**
 * Represents a string resource that could be either localized immediately
 * or resolved later.
 */
@Immutable
sealed class UiText {

    @Immutable
    data class Plain(val value: String) : UiText()

    /**
     * Not a data class, so two instances with the same resource and arguments are not equal.
     */
    @Immutable
    class Dynamic(@StringRes val resId: Int, vararg val arguments: Any?) : UiText()

    @Immutable
    class Plural(
        @PluralsRes val pluralResId: Int,
        val quantity: Int,
        vararg val arguments: Any
    ) : UiText()

    @Immutable
    class Compound(
        vararg val texts: UiText,
        val separator: String = " "
    ) : UiText()

    override fun toString(): String = when (this) {
        is Plain -> "UiText.Plain($value)"
        is Dynamic -> "UiText.Dynamic(resId=$resId, arguments=${arguments.asIterable()})"
        is Plural -> "UiText.Plural(pluralResId=$pluralResId, arguments=${arguments.asIterable()})"
        is Compound -> "UiText.Compound(${texts.joinToString(separator)})"
    }
}
