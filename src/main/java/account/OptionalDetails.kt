package account

/**
 * Plain class, not data: equality is by identity; details default null.
 */
public class OptionalDetails(
    public val detailOne: String? = null,
    public val detailTwo: String? = null,
    public val detailThree: String? = null,
    public val detailFour: String? = null
)
