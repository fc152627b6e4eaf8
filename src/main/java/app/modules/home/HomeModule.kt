/*
 * Wraps the home definitions from HomeModuleConfig into one loadable Koin Module.
 */
package app.modules.home

import org.koin.core.module.Module
import org.koin.dsl.module

internal object HomeModule {

    val homeModule: Module = module(moduleDeclaration = HomeModuleConfig)
}
