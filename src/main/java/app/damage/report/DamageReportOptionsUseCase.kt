package app.damage.report

import app.usecase.UseCase
import se.q8.mobileapp.features.mobility.activerental.domain.model.ActiveRental
import se.q8.mobileapp.features.mobility.damage.domain.model.DamageReportOption

/**
 * Takes a ActiveRental and yields its list of DamageReportOption.
 */
abstract class DamageReportOptionsUseCase :
    UseCase<ActiveRental, List<DamageReportOption>>()
