package core

import app.di11.KoinModules

/**
 * The configuration gate the start waits for: the collector and its ready state (app/di11).
 */
val preferencesModule = KoinModules.appModule
