/*
 * Lets WorkManager build workers through Koin, looking up a ListenableWorker definition by the
 * requested class name and handing it the worker parameters.
 */
package worker

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

public class InjectingWorkerFactory : WorkerFactory(), KoinComponent {

    /**
     * getOrNull yields null when no definition matches that name, and this method returns that
     * null unchanged instead of throwing.
     */
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? {

        // Workers are registered under their class name and receive the worker parameters.
        return getKoin().getOrNull<ListenableWorker>(
            qualifier = named(workerClassName)
        ) { parametersOf(workerParameters) }
    }
}
