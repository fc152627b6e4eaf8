/*
 * Registers a Koin module that builds two damage-report use cases, each as a new instance per
 * injection, plus a view model.
 */
package app.di.fleet

import app.damage.report.DamageReportBuildUseCase
import app.damage.report.DamageReportBuildUseCaseImpl
import app.damage.report.DamageReportOptionsUseCase
import app.damage.report.DamageReportOptionsUseCaseImpl
import damage.presentation.ReportDamageViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

object FleetModule {
  val module: Module = module {
    factory<DamageReportOptionsUseCase> {
      DamageReportOptionsUseCaseImpl(get())
    }

    factory<DamageReportBuildUseCase> {
      DamageReportBuildUseCaseImpl(get())
    }

    // Each of the six get() calls is resolved by type, so every constructor parameter type of the
    // view model must be bound in a loaded module.
    viewModel {
      ReportDamageViewModel(
        get(),
        get(),
        get(),
        get(),
        get(),
        get()
      )
    }
  }
}
