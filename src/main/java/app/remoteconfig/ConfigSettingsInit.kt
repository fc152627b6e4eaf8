/*
 * Settings builder block that changes no FirebaseRemoteConfigSettings option.
 */
package app.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

val configSettingsInit: FirebaseRemoteConfigSettings.Builder.() -> Unit = { }
