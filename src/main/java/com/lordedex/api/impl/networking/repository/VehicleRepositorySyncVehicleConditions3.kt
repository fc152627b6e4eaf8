/*
 * After waiting syncDelay milliseconds, and only while online, uploads each unsynced vehicle
 * condition report from vehicleConditionDao, then updates the condition cache and uploads images
 * for each response. Each row is settled against lordedexImpl's current rental. A row of that
 * rental, while it is neither completed nor cancelled, is marked synced; any other row is deleted
 * by vehicle id. Any upload failure rethrows, which stops the loop for the remaining rows and
 * skips complete.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.data.network.strategies.TimeoutPolicy
import com.lordedex.api.offline.NetworkAdapter
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import timber.log.Timber
import java.io.IOException
import retrofit2.HttpException

suspend fun VehicleRepository.syncVehicleConditionsLoop(syncDelay: Long, complete: () -> Unit) {
        delay(syncDelay)
        // When offline, nothing is read or sent and complete is not called.
        if (!NetworkAdapter.isOnline()) {
        } else {
            // find all the unsynced vehicle conditions and upload
            val awaitingCondition = vehicleConditionDao.getUnSyncedConditions()
            // A null result also skips complete.
            if (awaitingCondition == null) {
            } else {
                // With no pending rows and a finished rental, all stored conditions are cleared;
                // forEach then runs zero times and complete still fires.
                if (awaitingCondition.isEmpty() && (lordedexImpl.getRental()?.isCompleted == true ||
                                                        lordedexImpl.getRental()?.isCancelled == true)) {
                    vehicleConditionDao.clearAll()
                }
                awaitingCondition.forEach { entity ->
                    val conditionReport = entity.data.unSyncedVehicleConditionReport
                    // Such a row is settled by the same synced-or-delete rule used after a
                    // successful upload, then skipped.
                    if (conditionReport == null) {
                        // there is no unsynced report. mark in database
                        lordedexImpl.getRental()?.let {
                            if (!it.isCompleted &&
                                    !it.isCancelled &&
                                    entity.rentalId == it.id) {
                                vehicleConditionDao.setSynced(it.id)
                            } else {
                                vehicleConditionDao.delete(entity.vehicleId)
                            }
                        } ?: vehicleConditionDao.delete(entity.vehicleId)
                        return@forEach
                    }
                    // The strategy is captured once, so the catch block uses the same instance the
                    // request ran under.
                    val strategy = cachingStrategy
                    val conditionReportResponse = try {
                        // If the RELAXED timeout expires, a TimeoutCancellationException is
                        // thrown, which the handler below catches.
                        withTimeout(TimeoutPolicy.RELAXED.timeout) {
                            val response = vehicleApiService.sendVehicleIncidents(microServiceBaseUrl,
                                    conditionReport)
                            CachingStrategy.checkNetwork()
                            response
                        }
                    } catch (e: Exception) {
                        Timber.d(e, "Facing exception")
                        // HTTP errors are rethrown in the form returned by handleHttpException.
                        if (e is HttpException) {
                            throw strategy.handleHttpException(e)
                        }
                        // Timeouts and I/O failures call the strategy's checkNetwork before
                        // rethrowing; any other exception is rethrown unchanged.
                        if (e is TimeoutCancellationException || e is IOException) {
                            Timber.d("Marking network unreliable")
                            strategy.checkNetwork()
                            throw e
                        }
                        throw e
                    }

                    // Update the vehicle condition cache
                    updateVehicleConditionCache(entity, conditionReportResponse)
                    val vehicleConditionResponse =
                            conditionReportResponse.vehicleConditions

                    // Upload the images
                    uploadVehicleConditionImagesIfAvailable(vehicleConditionResponse)

                    // The row is settled only after the cache update and image upload return, so a
                    // failure in either leaves the row pending for a later run.
                    lordedexImpl.getRental()?.let {
                        if (!it.isCompleted &&
                                !it.isCancelled &&
                                entity.rentalId == it.id) {
                            vehicleConditionDao.setSynced(it.id)
                        } else {
                            vehicleConditionDao.delete(entity.vehicleId)
                        }
                    } ?: vehicleConditionDao.delete(entity.vehicleId)
                }
                // Reached only when every row was processed without an exception.
                complete()
            }
        }
    }
