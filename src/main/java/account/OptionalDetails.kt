/*
 * Groups nullable contact fields defaulting to null; a plain class, so equality is by identity.
 */
package account

public class OptionalDetails(
    public val email: String? = null,
    public val phoneNumber: String? = null,
    public val firstName: String? = null,
    public val lastName: String? = null
)
