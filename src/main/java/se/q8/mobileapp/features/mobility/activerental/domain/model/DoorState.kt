package se.q8.mobileapp.features.mobility.activerental.domain.model

/** The car's door state, from ActiveRental.doorUnlocked (DoorStateClickAction reads the ordinal). */
enum class DoorState {
    LOCKED,
    UNLOCKED,
    UNKNOWN,
}
