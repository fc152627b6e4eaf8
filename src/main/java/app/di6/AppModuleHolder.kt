/*
 * Koin module that binds one shared BiometryPolicy, built as BiometryPolicyImpl from one injected
 * dependency.
 */
package app.di6

import org.koin.dsl.module
import permission.BiometryPolicy
import permission.BiometryPolicyImpl

object AppModuleHolder {
    @JvmField
    val appModule = module {
        single<BiometryPolicy> {
            BiometryPolicyImpl(get())
        }
    }
}
