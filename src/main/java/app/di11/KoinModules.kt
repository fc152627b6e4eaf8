/*
 * Exposes one Koin module whose declarations come from KoinModulesConfig.
 */
package app.di11

import org.koin.core.module.Module
import org.koin.dsl.module

object KoinModules {
    val appModule: Module = module(moduleDeclaration = KoinModulesConfig)
}
