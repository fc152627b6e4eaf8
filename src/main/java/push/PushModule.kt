package push

import app.push.FcmTokenStore
import app.push.PushBundle
import app.push.di.PushLocalDefinition
import app.push.di.PushServiceDefinition
import app.push.di.PushTokenDefinition
import org.koin.dsl.module

/**
 * PLACEHOLDER until app/push/di/PushModule.kt compiles (its worker and PushRegistrar wait for the
 * account part's CurrentUserStorage and StartScreenResolver): then that file takes this package and
 * this file goes. Until then it holds the token store and its registration scheduling.
 */
val pushModule = module {
    single<PushBundle> { PushServiceDefinition(this, it) }
    single<FcmTokenStore> { PushLocalDefinition(this, it) }
    factory { PushTokenDefinition(this, it) }
}
