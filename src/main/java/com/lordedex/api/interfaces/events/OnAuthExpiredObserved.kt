package com.lordedex.api.interfaces.events

interface OnAuthExpiredObserved {
    fun onAuthTokenExpired()
}
