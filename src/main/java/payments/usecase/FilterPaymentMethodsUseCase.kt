/*
 * Declares a use case that maps a list of PaymentMethod subclasses to a list of payment methods.
 */
package payments.usecase

import app.usecase.UseCase
import kotlin.reflect.KClass
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

abstract class FilterPaymentMethodsUseCase : UseCase<List<KClass<out PaymentMethod>>, List<PaymentMethod>>()
