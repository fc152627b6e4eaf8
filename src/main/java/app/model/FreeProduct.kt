package app.model

import androidx.compose.runtime.Immutable

/** A product of the stamp programme (rolling model); [image] is a remote image URL. */
@Immutable
data class FreeProduct(
    val title: String,
    val subtitle: String,
    val legal: String,
    val image: String,
)
