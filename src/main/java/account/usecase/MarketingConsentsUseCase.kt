package account.usecase

import account.MarketingConsents
import androidx.compose.runtime.internal.StabilityInferred
import app.usecase.ConfiguredUseCase

/**
 * [ConfiguredUseCase] to fetch a [MarketingConsents].
 */
@StabilityInferred(parameters = 0)
abstract class MarketingConsentsUseCase : ConfiguredUseCase<MarketingConsents>()
