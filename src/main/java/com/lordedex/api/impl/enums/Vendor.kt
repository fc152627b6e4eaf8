/*
 * Hardware vendors as Gson reads and writes them. Most JSON names are short lowercase words, not
 * the constant names, so the JSON name of each constant must be checked on its annotation.
 */
package com.lordedex.api.impl.enums

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

enum class Vendor {
    @Expose
    @SerializedName("callebex")
    CALLEBEX,

    @Expose
    @SerializedName("mensa")
    MENSA,

    @Expose
    @SerializedName("selralin")
    SELRALIN,

    /**
     * The JSON name "invers" maps to INVERS_TELSALIN, so renaming the constant does not change the
     * wire format.
     */
    @Expose
    @SerializedName("invers")
    INVERS_TELSALIN,

    @Expose
    @SerializedName("teltonika")
    TELTONIKA_FM,

    @Expose
    @SerializedName("continental")
    CONTINENTAL_ACCM,

    @Expose
    @SerializedName("fifteen")
    FIFTEEN_ZOOV,

    /**
     * OTHER has no annotation, so Gson reads and writes it under its own name.
     */
    OTHER
}
