package activebooking

import app.rental.RentalCalculation
import se.q8.mobileapp.features.mobility.activerental.domain.model.ActiveRentalDetails

class PriceMapper(
  private val details: ActiveRentalDetails
) : () -> RentalCalculation {

  override fun invoke(): RentalCalculation {
    // components is always empty here. Total and currency come straight from details.price.
    return RentalCalculation(
      total = details.price.value,
      currency = details.price.currency,
      components = emptyList(),
    )
  }
}
