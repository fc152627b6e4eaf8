package account

import app.di6.PhoneAuthModule

/**
 * Phone authentication: its view model, the Firebase phone repository, the phone use cases and
 * the phone API (defined in app/di6/PhoneAuthModules.kt).
 */
val phoneAuthModule = PhoneAuthModule
