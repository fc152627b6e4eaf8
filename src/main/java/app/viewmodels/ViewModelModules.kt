/*
 * Registers the view-model layer's bindings: one single, three factories and four view models.
 */
package app.viewmodels

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val viewModelModule =
  module {
    // Single, so the rental event flow is fetched once; the StateSource factory below wraps this
    // same flow every time.
    single(definition = dataDeletionProvider)
    factory(definition = suppressReviewDialogProvider)
    factory(definition = getSessionInfoProvider)
    factory(definition = getPastTripsProvider)
    viewModel(definition = imageProvider)
    viewModel(definition = locationProvider)
    viewModel(definition = networkDetectorProvider)
    viewModel(definition = queryTripsProvider)
  }
