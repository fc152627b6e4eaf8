/*
 * Buys a wash product with a bank card: an init call returns a transaction, the transaction and
 * card go to the payment gate through the request's launcher and channel, and a complete call then
 * sends the init transaction id. Each stage wraps its failure in its own exception, and success
 * emits null to productStore.
 */
package app.wash2

import app.payment.result.BankCardTransactionResult
import app.wash.WashProduct
import flow.EventFlow
import timber.log.Timber
import app.wash.mapper.PurchasedWashProductMapper
import payment.errors2.EmvInitException
import payment.errors2.PurchaseException
import payment.errors2.TransactionAwaitException
import paymentfailure.TransactionMismatchException
import se.q8.mobileapp.features.paymentgate.domain.model.BankCardTransaction
import se.q8.mobileapp.features.paymentgate.domain.model.Transaction
import se.q8.mobileapp.features.paymentgate.domain.model.TransactionResult
import se.q8.mobileapp.features.wash.network.EmvWashPurchaseCompleteRequest
import se.q8.mobileapp.features.wash.network.EmvWashPurchaseInitRequest
import se.q8.mobileapp.features.wash.network.WashApi

class PurchaseWashProductWithBankCardUseCaseImpl(
    private val api: WashApi,
    private val productStore: EventFlow
) : WashPaymentUseCase() {

    override suspend fun doInvoke(request: WashPaymentRequest): WashProduct {
        val initTransaction : Transaction = initPayment(request)

        val bankCardTransaction = BankCardTransaction(initTransaction, request.card)
        val transactionResult = awaitTransactionResult(request, bankCardTransaction)

        val resultTransaction= transactionResult.transaction
        // The result must carry the same transaction that was sent, compared with equals, so a
        // result for another transaction is rejected before its status is checked.
        if (resultTransaction !=bankCardTransaction) {
            Timber.e("Cannot handle payment gate result due to transaction mismatch!")
            throw TransactionMismatchException(
                bankCardTransaction.transaction,
                resultTransaction.transaction
            )
        }

        // Only a Success result moves on to the complete call; any other result is thrown with the
        // request in TransactionAwaitException.
        if (transactionResult.result !is TransactionResult.Success) {
            throw TransactionAwaitException(request, transactionResult)
        }

        val completeRequest = EmvWashPurchaseCompleteRequest(
            licensePlate = request.licensePlate,
            product = request.product.id,
            cardId = request.card.id,
            transactionId = initTransaction.transactionId
        )

        // The try covers the complete call, the emit and the mapping, so a failure in any of them
        // surfaces as PurchaseException with the init transaction attached.
        return try {
            val response = api.completeEmvPurchase(request.product.stationId, completeRequest)
            productStore.emit(null)
            response.let(PurchasedWashProductMapper::toDomain)
        } catch (e: Throwable) {
            throw PurchaseException(request, initTransaction, e)
        }
    }

    private suspend fun awaitTransactionResult(
        request: WashPaymentRequest,
        transaction: BankCardTransaction
    ): BankCardTransactionResult {
        // The transaction is handed to the payment gate first, and only then does this suspend to
        // wait for its result on request.channel.
        request.paymentGateLauncher.emit(transaction)
        return request.channel.receive()
    }

    private suspend fun initPayment(request: WashPaymentRequest): Transaction {
        val initRequest = EmvWashPurchaseInitRequest(
            product = request.product.id,
            licensePlate = request.licensePlate,
            cardId = request.card.id
        )

        try {
            return api.initEmvPurchase(request.product.stationId, initRequest)
        } catch (e: Throwable) {
            throw EmvInitException(request, e)
        }
    }
}
