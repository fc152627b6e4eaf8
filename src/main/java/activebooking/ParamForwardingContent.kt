/*
 * Adapts TextInputContent to a (Composer, Int) function by forwarding the captured modifier and
 * change callback. The incoming int is ignored.
 */
package activebooking

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class ParamForwardingContent(
  private val modifier: Modifier,
  private val onValueChange: (String) -> Unit,
  private val changedFlags: Int
) : (Composer, Int) -> Unit {

  override fun invoke(
    composer: Composer,
    unused: Int
  ) {
    // The flags are built from the stored changedFlags with the lowest bit forced on, then passed
    // through updateChangedFlags.
    val updatedFlags = updateChangedFlags(changedFlags or 1)
    TextInputContent(modifier, onValueChange, composer, updatedFlags)
  }
}
