package app.di6

import account.usecase.DashboardUseCase
import account2.DashboardRepository
import dashboard.DashboardViewModel
import definition.BeanDefinition
import app.di3.ModuleHelpers
import dsl.ViewModelResolver
import modules.ModuleBuilder
import registry.KoinAppContext
import se.q8.mobileapp.features.account.data.network.DashboardApi

/**
 * All four definitions share the root qualifier read once here, so each is looked up without a
 * named qualifier.
 */
val AccountModule: ModuleBuilder = ViewModelResolver.createModule { builder: ModuleBuilder ->
    val rootQualifier = KoinAppContext.qualifier
    // Last argument is the definition kind: 2 for factory definitions, 1 for single definitions
    androidx.compose.foundation.a_2.c(
        BeanDefinition(
            rootQualifier,
            DashboardViewModel::class,
            null,
            ViewModelFactory,
            2
        ),
        builder
    )
    // The single definitions hand back an instance factory that is kept for the subscriptions
    // list.
    val repositoryInstanceFactory =
        ModuleHelpers.createAndRegister(
            BeanDefinition(
                rootQualifier,
                DashboardRepository::class,
                null,
                DashboardRepositoryDefinition,
                1
            ), builder
        )

    // That factory is added to subscriptions only when the builder is a Koin module; otherwise it
    // is only registered.
    if (builder.isKoinModule) builder.subscriptions.add(repositoryInstanceFactory)
    val apiInstanceFactory =
        ModuleHelpers.createAndRegister(
            BeanDefinition(
                rootQualifier,
                DashboardApi::class,
                null,
                DashboardApiDefinition,
                1
            ), builder
        )

    if (builder.isKoinModule) builder.subscriptions.add(apiInstanceFactory)
    // Registered as a factory, so AccountStoreDefinition runs again on every resolution of
    // DashboardUseCase.
    androidx.compose.foundation.a_2.c(
        BeanDefinition(
            rootQualifier,
            DashboardUseCase::class,
            null,
            AccountStoreDefinition,
            2
        ),
        builder
    )
}
