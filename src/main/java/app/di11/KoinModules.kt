package app.di11

import koin.SessionRegistry
import modules.ViewModelResolver

object KoinModules {
    /**
     * Built once, when this object is first accessed, by running KoinModulesConfig.
     */
    val appModule: SessionRegistry = ViewModelResolver.module(KoinModulesConfig)
}
