package wash

import androidx.compose.runtime.Composer

class WashEntryPointContentLambda(
    private val content: Function2<Composer, Int, Unit>,
    private val changedFlags: Int
) : Function3<Any, Composer, Int, Unit> {
    /**
     * For changedFlags 0x600, shr 9 gives 3 and masking with 0xe gives 2, so the lowest bit is
     * always dropped. The it and changed arguments are ignored.
     */
    override fun invoke(
        it: Any,
        composer: Composer,
        changed: Int
    ) {
        // Pass on the changed bits that belong to the content parameter.
        content.invoke(composer, (changedFlags shr 9) and 0xe)
    }
}
