package app.defaults

/**
 * Route of the home tab's start screen, inside the "home" tab graph.
 */
internal object HomeGraph {
    const val route = "home/main"
}
