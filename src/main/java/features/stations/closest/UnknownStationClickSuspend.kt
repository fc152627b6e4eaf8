/*
 * Interface whose default suspend method forwards its interaction source and callback to
 * simulateCardClick.
 */
package features.stations.closest

import androidx.compose.foundation.interaction.MutableInteractionSource
import app.stations.map.simulateCardClick

public interface SimulateClosestStationCardClick_kt {
  public suspend fun unknownStationClickSuspend(source: MutableInteractionSource, onClick: () ->
      Unit) {
    simulateCardClick(source, onClick)
  }
}
