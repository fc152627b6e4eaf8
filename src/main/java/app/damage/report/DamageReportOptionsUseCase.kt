package app.damage.report

import app.usecase.UseCase
import parking.ParkingSession
import se.q8.mobileapp.features.mobility.damage.domain.model.DamageReportOption

/**
 * Takes a ParkingSession and yields its list of DamageReportOption.
 */
abstract class DamageReportOptionsUseCase :
    UseCase<ParkingSession, List<DamageReportOption>>()
