package com.lordedex.api.impl.responses.rentalextension

/** Whether an extension price is an estimate or the exact amount that will be charged. */
enum class EstimateType {
    ESTIMATED,
    EXACT
}
