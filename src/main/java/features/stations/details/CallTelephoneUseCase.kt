/*
 * Abstract use case that takes a phone number string and returns Unit.
 */
package features.stations.details

import app.usecase.UseCase

public abstract class CallTelephoneUseCase : UseCase<String, Unit>()
