package payments.util

/** Handed to the fleet-card PIN encryption use case (see EncryptFleetCardPinUseCaseImplSE). */
class EncryptionHelper
