package account.usecase

/**
 * Singleton shared by all callers; the Unit argument is ignored.
 */
object NoOpCurrentUserHandler : CurrentUserFlowBase() {
	override suspend fun doInvoke(arg: Unit) = ng.f_2.a
}
