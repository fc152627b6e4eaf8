package se.q8.mobileapp.features.mobility.damage.domain.model

/** Whether the reported damage was there before the rental or happened during it. */
enum class DamageOccurrence {
    BeforeRental,
    DuringRental,
}
