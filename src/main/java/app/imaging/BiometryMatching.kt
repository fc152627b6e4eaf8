package app.imaging

import app.model.card.PaymentMethodBiometryData
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

/** True when biometry data is stored for [method]'s card. */
fun List<PaymentMethodBiometryData>.hasMatchingMethod(method: PaymentMethod): Boolean = any { it.cardId == method.id }
