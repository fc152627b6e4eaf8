/*
 * Base no-argument flow use case whose values are a DismissibleMessage or null.
 */
package app.notifications.messages

import app.message.DismissibleMessage
import app.usecase.NoArgFlowUseCase

abstract class MessageAction : NoArgFlowUseCase<DismissibleMessage?>()
