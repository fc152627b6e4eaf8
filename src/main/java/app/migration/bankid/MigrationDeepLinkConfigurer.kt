package app.migration.bankid

import androidx.navigation.NavDeepLinkDslBuilder

/** Creates the deep link definition for the migration flow. */
object MigrationDeepLinkConfigurer : (NavDeepLinkDslBuilder) -> Unit {

    /**
     * Only the URI pattern is set, so matching ignores action and MIME type.
     */
    override fun invoke(builder: NavDeepLinkDslBuilder) {
        builder.uriPattern = "exampleapp://migration"
    }
}
