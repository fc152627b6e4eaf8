/*
 * Use case that logs the mobility user out and produces no result.
 */
package app.mobility.account

import app.usecase.ConfiguredUseCase

abstract class LogOutUseCase : ConfiguredUseCase<Unit>()
