/*
 * Shared base for no-argument flow use cases that observe the current user, who may be null.
 */
package account.usecase

import app.usecase.NoArgFlowUseCase
import se.q8.mobileapp.features.account.domain.model.CurrentUser

abstract class CurrentUserFlowBase : NoArgFlowUseCase<CurrentUser?>()
