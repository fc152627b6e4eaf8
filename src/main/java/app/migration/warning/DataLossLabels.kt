package app.migration.warning

import nav.destination.Destination

abstract class DataLossLabels(index: Int) : Destination() {

    object DefaultLabels : DataLossLabels(0) {
        /**
         * The route is read from DataLossWarningDestination.route on every access.
         */
        override val route: String
            get() = DataLossWarningDestination.route
    }
}
