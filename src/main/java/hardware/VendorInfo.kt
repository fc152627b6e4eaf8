package hardware

/** The key-hardware vendors the hardware layer has a provider for; mirrors the SDK's Vendor. */
enum class VendorInfo {
    CALLEBEX,
    MENSA,
    SELRALIN,
    INVERS_TELSALIN,
    TELTONIKA_FM,
    CONTINENTAL_ACCM,
    FIFTEEN_ZOOV,
    OTHER,
}
