package se.q8.mobileapp.features.mobility.activerental.domain.model

/**
 * The car's door state, from ActiveRental.doorUnlocked. DoorStateClickAction reads the ordinal:
 * an unlocked car (0) offers the lock, a locked one (1) the unlock.
 */
enum class DoorState {
    UNLOCKED,
    LOCKED,
    UNKNOWN,
}
