package state

/**
 * Load state of a home-tab section. A section starts IDLE until its first reload.
 */
enum class HomeState {
    IDLE,
    LOADING,
    LOADED,
    FAILED,
}
