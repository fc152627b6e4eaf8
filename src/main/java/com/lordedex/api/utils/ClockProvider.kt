package com.lordedex.api.utils

import n9.d_2

object ClockProvider {

    /**
     * Must be assigned before first read, or access throws UninitializedPropertyAccessException.
     */
    lateinit var kronosClock: d_2

}
