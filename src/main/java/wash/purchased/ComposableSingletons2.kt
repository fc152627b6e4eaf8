/*
 * Holds one shared reference to each stored composable lambda so callers reuse the same instances.
 */
package wash.purchased

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

public object ComposableSingletons2 {
  /**
   * Same value as CloseButtonLambda, exposed publicly under this name.
   */
  public val closeButtonContent: @Composable RowScope.() -> Unit =
      CloseButtonLambda

  public val omniSubscriptionContent: @Composable () -> Unit = OmniSubscriptionLambda

  public val discountedOmniSubscriptionContent: @Composable () -> Unit =
      DiscountedOmniSubscriptionLambda
}
