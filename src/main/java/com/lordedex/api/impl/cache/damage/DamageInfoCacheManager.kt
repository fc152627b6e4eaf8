/*
 * Keeps one shared cache of damage info for a rental and vehicle pair, held in memory as one
 * entity and stored through DamageDao, while the listener does the network fetch and submit. A
 * fetch tries memory first, then the DAO, then the listener, and saves what it gets in both
 * places. Damages added locally are marked unsynced and merged into reads. When the instance is
 * built, and whenever connectivity comes back during a rental, unsynced entities are submitted and
 * then fetched again. All work runs on a SupervisorJob scope, and dispose cancels that scope and
 * clears the singleton.
 */
package com.lordedex.api.impl.cache.damage

import com.lordedex.api.impl.responses.DamageInfo
import com.lordedex.api.impl.responses.DamageInfo.Location
import com.lordedex.api.impl.responses.DamageInfo.Report
import com.lordedex.api.impl.responses.DamageInfo.Type
import com.lordedex.api.interfaces.Error
import com.lordedex.api.offline.NetworkObservable
import com.lordedex.api.offline.NetworkObservablesManager
import timber.log.Timber
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Built only through getInstance, so the whole app shares one instance and one in-memory entry.
 */
class DamageInfoCacheManager private constructor(
    private val damageDao: DamageDao,
    private var isConnected: Boolean,
    private val listener: DamageInfoCacheManagerListener,
    dispatcher: CoroutineDispatcher
) {

    private var networkObserver: NetworkObservable? = null
    /**
     * Holds one rental and vehicle pair at a time. Reading a different pair replaces it.
     */
    private var damageEntity: DamageEntity? = null
    /**
     * Under a SupervisorJob, one failing coroutine does not cancel the others.
     */
    private val damageInfoCacheManagerJob = SupervisorJob()
    private val scope = CoroutineScope(damageInfoCacheManagerJob + dispatcher)

    companion object {

        // Volatile, so the unlocked first check in getInstance sees an instance published by
        // another thread.
        @Volatile
        private var INSTANCE: DamageInfoCacheManager? = null
        private const val TAG = "DamageInfoCacheManager"

        fun getInstance(
            damageDao: DamageDao,
            isConnected: Boolean,
            listener: DamageInfoCacheManagerListener,
            dispatcher: CoroutineDispatcher = Dispatchers.Main
        ): DamageInfoCacheManager =
            INSTANCE ?: synchronized(this) {
                // Once an instance exists, the arguments of later calls are ignored.
                INSTANCE ?: DamageInfoCacheManager(damageDao, isConnected, listener, dispatcher).also {
                    INSTANCE = it
                }
            }

        // Returns null before the first creation and after dispose.
        fun getInstance(): DamageInfoCacheManager? = INSTANCE

    }

    init {
        // Sync starts right away on construction, whatever the value of isConnected.
        syncDamages(listener)
    }

    fun fetchDamageInfo(rentalId: Long, vehicleId: Long, `catch`: (Error) -> Unit, complete: () -> Unit, dispatcherIO: CoroutineDispatcher = Dispatchers.IO) {
        // The lock covers only the cache check and the launch, not the work done inside the
        // coroutine.
        synchronized(DamageInfoCacheManager::class.java) {
            // On a memory hit, complete runs at once on the caller's thread, with no coroutine.
            if (damageEntity?.let { it.rentalId == rentalId && it.vehicleId == vehicleId } == true) {
                complete()
            } else {
                scope.launch(getExceptionHandler(`catch`)) {

                    withContext(dispatcherIO) {
                        val damageInfo = getDamageInfo(vehicleId = vehicleId, rentalId = rentalId)
                        if (damageInfo != null) {
                            // The in-memory entity is replaced with the merged view that
                            // getDamageInfo returns, flagged as synced.
                            damageEntity = DamageEntity(rentalId, vehicleId, damageInfo, true)
                            withContext(Dispatchers.Main) { complete() }
                        } else {
                            // The listener's callbacks may run on any thread the listener uses.
                            fetchDamageInfoFromNetwork(vehicleId, rentalId, `catch`, complete)
                        }
                    }
                }
            }
        }
    }

    private fun fetchDamageInfoFromNetwork(vehicleId: Long, rentalId: Long, `catch`: (Error) -> Unit, complete: () -> Unit) {
        listener.fetchDamageInfo(vehicleId, rentalId, { error ->
            `catch`(error)
        }, { damageInfo ->
            val entity = DamageEntity(rentalId, vehicleId, damageInfo, true)
            scope.launch(getExceptionHandler(`catch`)) {
                addDamageInfo(entity)
                withContext(Dispatchers.Main) { complete() }
            }
            // Set right after the launch, so memory holds the entity before the DAO write
            // finishes.
            damageEntity = entity
        })
    }

    private suspend fun getDamageEntity(rentalId: Long, vehicleId: Long): DamageEntity? {
        val cached = damageEntity
        // Example: cache holds (1,2) and the request is (1,3). The DAO is queried, and a null
        // result clears the cache.
        if (cached == null || cached.rentalId != rentalId || cached.vehicleId != vehicleId) {
            damageEntity = damageDao.getDamageInfo(rentalId, vehicleId)
        }
        return damageEntity
    }


    /**
     * The default catch does nothing, so errors are only logged.
     */
    private fun getExceptionHandler(`catch`: (Error) -> Unit = {}) =
        CoroutineExceptionHandler { _, e ->
            `catch`(Error(e))
            Timber.d("CoroutineExceptionHandler got $e")
        }

    private fun syncDamages(listener: DamageInfoCacheManagerListener) {
        scope.launch(getExceptionHandler()) {
            withContext(Dispatchers.IO) {

                // A null list from the DAO means nothing is submitted.
                damageDao.getAllUnsyncedDamages()?.forEach {
                    // Submit errors are ignored. Only on success is the server copy fetched and
                    // stored as synced.
                    listener.submitDamageInfo(it, {}, {
                        listener.fetchDamageInfo(it.vehicleId, it.rentalId, {}, { damageInfo ->
                            scope.launch(getExceptionHandler()) {
                                addDamageInfo(DamageEntity(it.rentalId, it.vehicleId, damageInfo, true))
                                // Memory is cleared after the store, so the next read reloads from
                                // the DAO.
                                damageEntity = null
                            }
                        })
                    })
                }
            }
        }
    }


    suspend fun addDamageInfo(damageEntity: DamageEntity) {
        this.damageEntity = damageEntity
        damageDao.addDamageInfo(damageEntity)
    }

    suspend fun addNewDamages(rentalId: Long, vehicleId: Long, customerId: Long, newDamages: Map<Location, Type>) {
        // Returns silently when the pair has no stored entity.
        val damageEntity = getDamageEntity(rentalId, vehicleId) ?: return
        newDamages.forEach {
            // Each map entry becomes one report. Because map keys are unique, a location gets at
            // most one type per call.
            damageEntity.data.newDamages.add(Report(vehicleId, it.value.id, it.key.id, customerId))
        }
        // The entity is stored as pending until a sync replaces it.
        damageEntity.isSynced = false
        addDamageInfo(damageEntity)
    }

    fun deleteDamageInfo(rentalId: Long, vehicleId: Long) {
        scope.launch(getExceptionHandler()) {
            // Memory is cleared before the DAO delete, both inside one coroutine.
            damageEntity = null
            damageDao.delete(rentalId, vehicleId)
        }
    }

    fun dispose() {
        networkObserver?.dispose()
        networkObserver = null
        // After this cancel, new launches on the scope do not run.
        damageInfoCacheManagerJob.cancel(null)
        INSTANCE = null
    }

    // Cached reports are merged with the locally added, not yet synced damages.
    suspend fun getDamageInfo(rentalId: Long, vehicleId: Long): DamageInfo? {
        val damageInfo = getDamageEntity(rentalId, vehicleId)?.data?.run {
            when {
                newDamages.isNullOrEmpty() -> this
                else -> DamageInfo(types, locations, mutableListOf<Report>().apply {
                    addAll(reports)
                    addAll(newDamages)
                })
            }
        }
        return damageInfo
    }

    fun onRentalEnd() {
        // Stops watching connectivity, so no automatic sync happens between rentals.
        networkObserver?.dispose()
        networkObserver = null
    }

    fun onRentalStart() {

        // Repeated calls register only one observer.
        if (networkObserver == null) {
            networkObserver =
                NetworkObservablesManager.addObservable {
                    // Syncs only when going from offline to online. A true value while already
                    // connected does nothing.
                    if (it && !isConnected) syncDamages(listener)
                    isConnected = it
                }
        }
    }

    suspend fun updateDamageReports(rentalId: Long, vehicleId: Long, reports: List<Report>, synced: Boolean) {
        // The base is the merged view. Example: 2 reports plus 1 new damage plus 3 given reports
        // gives 6 stored reports.
        val existingDamageInfo = getDamageInfo(rentalId = rentalId, vehicleId = vehicleId)
        if (existingDamageInfo != null) {

            val damageInfoToUpdate = existingDamageInfo.run {
                DamageInfo(types, locations, mutableListOf<Report>().apply {
                    addAll(this@run.reports)
                    addAll(reports)
                })
            }

            // The stored entity is replaced, with its sync flag taken from the caller.
            addDamageInfo(DamageEntity(rentalId, vehicleId, damageInfoToUpdate, synced))
        } else {
            // With no existing entity, nothing is written.
            Timber.d("Update called with no existing damage info")
        }
    }

    interface DamageInfoCacheManagerListener {

        fun submitDamageInfo(damageEntity: DamageEntity, onError: (Error) -> Unit, complete: () -> Unit)
        fun fetchDamageInfo(vehicleId: Long, rentalId: Long, onError: (Error) -> Unit, onSuccess: (DamageInfo) -> Unit)

    }

}
