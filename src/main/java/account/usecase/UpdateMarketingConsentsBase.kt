/*
 * Base for use cases that take marketing consents and return the resulting consents.
 */
package account.usecase

import account.MarketingConsents
import app.usecase.UseCase

abstract class UpdateMarketingConsentsBase : UseCase<MarketingConsents, MarketingConsents>()
