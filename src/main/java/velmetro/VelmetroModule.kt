package velmetro

import org.koin.dsl.module

/**
 * PLACEHOLDER until app/velmetro/di/VelmetroModule.kt compiles: fuel with the app.
 */
val velmetroModule = module { }
