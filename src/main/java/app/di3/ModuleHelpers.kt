package app.di3

import androidx.compose.foundation.layout.ColumnScope
import androidx.navigation.NavBackStackEntry

/**
 * Returns the lowercase name of the logical operator with the given code.
 */
fun operatorName(operator: Int): String = when (operator) {
    // Only codes 1 and 2 are accepted; any other code throws NullPointerException.
    1 -> "and"
    2 -> "or"
    else -> throw NullPointerException()
}

fun validatedIntValue(
    value: Number,
    scrollState: ColumnScope,
    containerType: String,
    element: NavBackStackEntry,
    validIds: String
): Int {
    // toInt truncates toward zero, so 2.9 becomes 2.
    return value.toInt()
}

/**
 * Creates a new provider wrapping the provided [definition] and hands it to the [module].
 */
fun <T> createAndRegister(definition: oi.a_2<T>, module: si.a_2): qi.d_2<T> {
    // The provider returned is the same instance handed to module.
    val singleProvider = qi.d_2<T>(definition)
    module.a(singleProvider)
    return singleProvider
}
