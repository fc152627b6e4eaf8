package ui.components

/**
 * Anchors of the swipe-to-confirm handle in [SwipeableButton].
 */
enum class SwipeValue {
    Idle,
    Confirmed,
}
