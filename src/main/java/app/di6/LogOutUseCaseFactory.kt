package app.di6

import account.usecase.LogOutUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
object LogOutUseCaseFactory : Function2<Scope, ParametersHolder, LogOutUseCaseImpl>{
    override fun invoke(p1: Scope, p2: ParametersHolder): LogOutUseCaseImpl {
        // All six arguments come from the scope by type; definition parameters are ignored.
        return LogOutUseCaseImpl(
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
        )
    }
}
