/*
 * Koin module wiring the BankID flow: the repository and the BankIdApi are shared single
 * instances, while each use case is a factory, so every lookup builds a new one. The repository
 * and InitBankIdUseCase come from the definition objects BankIdServiceFactory and
 * AccountStateFactory. The other use cases are built inline, and their dependencies are resolved
 * by type from the container.
 */
package app.di6

import account2.BankIdRepository
import bankid.usecase.CollectUserFromBankIdUseCase
import bankid.usecase.CollectUserFromBankIdUseCaseImpl
import bankid.usecase.InitBankIdUseCase
import bankid.usecase.LogInViaBankIdUseCase
import bankid.usecase.LogInViaBankIdUseCaseImpl
import bankid.usecase.SignUpViaBankIdUseCase
import bankid.usecase.SignUpViaBankIdUseCaseImpl
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import se.q8.mobileapp.features.account.data.network.bankid.BankIdApi

object DataModuleHolder {
    @JvmField
    val dataModule = module {
        single<BankIdRepository>(definition = BankIdServiceFactory)

        factory<InitBankIdUseCase>(definition = AccountStateFactory)

        factory<CollectUserFromBankIdUseCase> {
            CollectUserFromBankIdUseCaseImpl(get(), get())
        }

        factory<LogInViaBankIdUseCase> {
            LogInViaBankIdUseCaseImpl(get())
        }

        factory<SignUpViaBankIdUseCase> {
            SignUpViaBankIdUseCaseImpl(get())
        }


        // Derives the API from the app's shared Retrofit through newBuilder, which keeps that
        // Retrofit's settings but swaps in the base URL registered under API_ENDPOINT. Resolution
        // fails if either is not registered.
        single<BankIdApi> {
            val retrofit = get<Retrofit>().newBuilder()
                .baseUrl(get<String>(named("API_ENDPOINT")))
                .build()

            retrofit.create(BankIdApi::class.java)
        }
    }
}
