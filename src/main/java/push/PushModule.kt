package push

import org.koin.dsl.module

/**
 * PLACEHOLDER until app/push/di/PushModule.kt compiles (its PushBundle, scheduler, worker and
 * PushRegistrar wait for the account part's CurrentUserStorage/CurrentUser and StartScreenResolver):
 * that file declares push.pushModule; then this file goes.
 */
val pushModule = module { }
