/*
 * Declares a Koin module with the maintenance config observer and change notifier as singletons,
 * and a fresh use case and clock per injection.
 */
package maintenance

import app.time.AppClock
import `in`.MaintenanceConfigObserver
import `in`.MaintenanceModeChangeNotifier
import `in`.MaintenanceModeUpdateUseCase
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.workmanager.dsl.worker
import org.koin.core.module.Module
import org.koin.dsl.module
import se.q8.mobileapp.features.maintenance.worker.RegisterMaintenanceTaskWorker

val maintenanceModule: Module = module {
    single {
      MaintenanceConfigObserver(get())
    }

    single {
      MaintenanceModeChangeNotifier()
    }

    factory {
      MaintenanceModeUpdateUseCase(get(), get())
    }

    // androidContext() needs the Android context given when Koin starts, or resolving AppClock
    // fails.
    factory {
      AppClock(androidContext())
    }

    // The worker's three dependencies are resolved by type when WorkManager creates it through
    // Koin.
    worker {
      RegisterMaintenanceTaskWorker(get(), get(), get())
    }
}
