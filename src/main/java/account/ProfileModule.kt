package account

import app.di4.ViewModelModule

/**
 * The settings and profile view models (defined in app/di4/ViewModelModule.kt).
 */
val profileModule = ViewModelModule.appModule
