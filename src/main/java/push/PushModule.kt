/*
 * Declares a Koin module that registers push bindings, each built by a definition function given
 * the current scope and injection parameters.
 */
package push

import app.push.di.PushApiDefinition
import app.push.di.PushApiServiceDefinition
import app.push.di.PushFactoryDefinition
import app.push.di.PushLocalDefinition
import app.push.di.PushServiceDefinition
import app.push.di.PushStoreDefinition
import app.push.di.PushTokenDefinition
import app.push.di.RegisterPushTokenWorkerDefinition

import app.push.PushBundle
import org.koin.androidx.workmanager.dsl.worker
import org.koin.dsl.module
import push.registration2.PushRegistrar
import push.registration2.PushTokenService
import pushtoken.PushTokenUseCase

val pushModule = module {
    // --- Push ---
    single<PushBundle> { PushServiceDefinition(this, it) }
    single { PushLocalDefinition(this, it) }
    single<PushTokenService> { PushApiDefinition(this, it) }
    // A factory builds a new instance on every injection, unlike the singles, which are created
    // once and shared.
    factory<PushTokenUseCase> { PushFactoryDefinition(this, it) }
    single { PushApiServiceDefinition(this, it) }
    factory { PushTokenDefinition(this, it) }
    // Registers a WorkManager worker that Koin's worker factory constructs.
    worker { RegisterPushTokenWorkerDefinition(this, it) }
    single<PushRegistrar> { PushStoreDefinition(this, it) }
}
