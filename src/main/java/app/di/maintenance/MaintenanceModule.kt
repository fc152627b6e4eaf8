package app.di.maintenance

import app.time.AppClock
import `in`.MaintenanceConfigObserver
import `in`.MaintenanceModeChangeNotifier
import `in`.MaintenanceModeUpdateUseCase
import org.koin.androidx.workmanager.dsl.worker
import org.koin.core.module.Module
import org.koin.dsl.module
import se.q8.mobileapp.features.maintenance.worker.RegisterMaintenanceTaskWorker

object MaintenanceModule {
  val module: Module = module {
    // Single, so every consumer shares one observer; a factory here would give each injection its
    // own instance.
    single {
      MaintenanceConfigObserver(get())
    }

    single {
      MaintenanceModeChangeNotifier(null)
    }

    // Factory, so each injection gets a fresh use case.
    factory {
      MaintenanceModeUpdateUseCase(get(), get())
    }

    factory {
      AppClock(ni.a_2.c(this))
    }

    worker {
      RegisterMaintenanceTaskWorker(get(), get(), get())
    }
  }
}
