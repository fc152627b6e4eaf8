package wash

import androidx.navigation.NavDeepLinkDslBuilder

internal class WashMigrationDeepLinkBuilder(private val baseUri: String) : (NavDeepLinkDslBuilder) -> Unit {
    override fun invoke(builder: NavDeepLinkDslBuilder) {
        builder.uriPattern = "$baseUri://deeplink/washmigration"
    }
}
