/*
 * Abstract base for push-token use cases that take Unit input through ConfiguredUseCase.
 */
package pushtoken

import app.usecase.ConfiguredUseCase

abstract class PushTokenUseCase : ConfiguredUseCase<Unit>()
