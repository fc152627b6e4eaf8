package account.presentation

import bankid.usecase.CollectUserFromBankIdUseCase

/**
 * Wraps the use case as a no-argument suspend function by passing Unit as its parameter.
 */
private class SuspendInvokeFunction(
    private val receiver: CollectUserFromBankIdUseCase,
) : SuspendFunction0<Any?> {

    override suspend fun invoke(): Any? {
        return receiver.invoke(Unit)
    }
}
