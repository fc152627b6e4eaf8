/*
 * Declares the damage-report build use case, which takes a DamageReportRequest and returns
 * nothing.
 */
package app.damage.report

import app.usecase.UseCase
import io.DamageReportRequest

abstract class DamageReportBuildUseCase : UseCase<DamageReportRequest, Unit>()
