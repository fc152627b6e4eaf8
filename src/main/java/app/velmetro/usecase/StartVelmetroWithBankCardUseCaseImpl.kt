package app.velmetro.usecase

import app.velmetro.mapping.toVelmetroSession
import app.payment.result.BankCardTransactionResult
import timber.log.Timber
import payment2.EmvInitException
import payment2.FuelingStartException
import paymentfailure.TransactionMismatchException
import se.q8.mobileapp.features.velmetro.data.network.EmvFuelInitRequest
import se.q8.mobileapp.features.velmetro.data.network.EmvFuelStartRequest
import se.q8.mobileapp.features.velmetro.data.network.VelmetroAPI
import se.q8.mobileapp.features.paymentgate.domain.model.BankCardTransaction
import se.q8.mobileapp.features.paymentgate.domain.model.Transaction
import se.q8.mobileapp.features.paymentgate.domain.model.TransactionResult

/**
 * Execution of entire bank card based flow
 */
class StartVelmetroWithBankCardUseCaseImpl(val velmetroApi: VelmetroAPI): PaymentGateUseCase() {

    /**
     * The order is fixed: the backend creates the transaction, the payment gate settles it, and
     * velmetro starts only after a successful payment.
     */
    override suspend fun doInvoke(params: PaymentGateInput): PaymentGateResult {
        val transaction = initPayment(params)
        val bankCardTransaction = BankCardTransaction(transaction, params.card)

        val transactionResult = awaitTransactionResult(params, bankCardTransaction)

        // The result must belong to the transaction emitted here. A result for any other
        // transaction stops the flow before velmetro starts.
        if (transactionResult.transaction != bankCardTransaction) {
            Timber.e("Cannot handle payment gate result due to transaction mismatch!")
            val ex = TransactionMismatchException(
                bankCardTransaction.transaction,
                transactionResult.transaction.transaction
            )
            throw ex
        }

        // A failed or non-success payment returns with a null session, and no start request is
        // sent.
        if (transactionResult.result !is TransactionResult.Success)
            return PaymentGateResult(transactionResult, null)

        val request = EmvFuelStartRequest(
            pump = params.pump.id,
            cardId = params.card.id,
            transactionId = transaction.transactionId
        )
        // Any failure of the start call is rethrown as FuelingStartException with the input and
        // transaction attached. A null response gives a null session.
        val session = try {
            velmetroApi.startVelmetroWithEmv(params.station.id, request)
        } catch (ex: Throwable) {
            val paymentStartEx = FuelingStartException(params, transaction, ex)
            throw paymentStartEx
        }?.let {
            toVelmetroSession(it, params.station)
        }

        return PaymentGateResult(transactionResult, session)
    }

    /**
     * Hands the transaction over to the payment gate and waits for its result.
     */
    suspend fun awaitTransactionResult(
        params: PaymentGateInput,
        transaction: BankCardTransaction
    ): BankCardTransactionResult {
        // Emits before awaiting, so the gate has the transaction before this suspends for its
        // result.
        params.paymentGateLauncher.emit(transaction)
        return params.channel.receive()
    }

    suspend fun initPayment(params: PaymentGateInput): Transaction {
        val request = EmvFuelInitRequest(
            pump = params.pump.id,
            cardId = params.card.id
        )
        // Any failure of the init call is rethrown as EmvInitException, so the caller can tell an
        // init failure from a start failure.
        val transaction = try {
            velmetroApi.initEmvPayment(params.station.id, request)
        } catch (ex : Throwable) {
            val paymentInitEx = EmvInitException(params, ex)
            throw paymentInitEx
        }
        return transaction
    }
}
