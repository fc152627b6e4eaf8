/*
 * String callback that passes each input through filterDigits with the stored mode and forwards
 * the result to onResult.
 */
package ui.components

import kotlin.jvm.internal.Lambda

class StringTransformCallback(
    private val onResult: (String) -> Unit,
    private val mode: Int,
) : Lambda<Unit>(1), Function1<String, Unit> {
    override fun invoke(input: String) {
        val result = filterDigits(mode, input)
        onResult(result)
    }
}
