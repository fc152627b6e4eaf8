package com.lordedex.api.interfaces.models

enum class MarketCacheState { CLEARED, REPLACED }
