package onboarding

import app.di.stations.StationsModules

/**
 * Onboarding: view model, flow, storage, membership sign-up use case and the shared scope
 * (defined in app/di/stations/StationsModules.kt).
 */
val onboardingModule = StationsModules.stationsModule
