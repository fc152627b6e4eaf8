/*
 * Base for use cases that take no argument and yield a non-null CurrentUser.
 */
package account.usecase

import app.usecase.ConfiguredUseCase
import se.q8.mobileapp.features.account.domain.model.CurrentUser

abstract class CurrentUserStateBase : ConfiguredUseCase<CurrentUser>()
