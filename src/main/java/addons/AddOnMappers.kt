package addons

import com.lordedex.api.impl.responses.addon.AddOn
import se.q8.mobileapp.features.mobility.core.domain.model.Price
import se.q8.mobileapp.features.mobility.core.domain.model.RentalAddOn

/**
 * A car-sharing add-on as the rental screens show it; without an add-on price it has no price.
 */
fun AddOn.toActiveRentalExtendedSection(): RentalAddOn = RentalAddOn(
    id = id,
    name = displayName,
    termsAndConditionsUrl = termsConditionUrl,
    price = price?.addOnPrice?.let { amount -> Price(amount, price.currency ?: "") },
    preselected = isPreselected,
)
