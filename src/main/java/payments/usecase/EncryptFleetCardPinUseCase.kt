/*
 * Declares an internal use case that maps one String input to a String result.
 */
package payments.usecase

import app.usecase.UseCase

internal abstract class EncryptFleetCardPinUseCase : UseCase<String, String>()
