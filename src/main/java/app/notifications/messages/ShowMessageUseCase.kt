/*
 * Base use case that takes a DismissibleMessage and returns Unit; ShowDismissibleMessageUseCase
 * extends it.
 */
package app.notifications.messages

import app.message.DismissibleMessage
import app.usecase.UseCase

abstract class ShowMessageUseCase : UseCase<DismissibleMessage, Unit>()
