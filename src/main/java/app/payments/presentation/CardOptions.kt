package app.payments.presentation

import app.remoteconfig.RemoteConfigReader

/** Remote config hides the "other card" (EMV) choice when its emv_card_hidden flag is on. */
fun RemoteConfigReader.isEmvCardHidden(): Boolean = remoteConfig.getBoolean("emv_card_hidden")
