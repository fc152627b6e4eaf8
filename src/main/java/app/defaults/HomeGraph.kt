package app.defaults

/** The home tab's screen, under the tab graph (as stations/main is under the stations tab). */
internal object HomeGraph {
    const val route = "home/main"
}
