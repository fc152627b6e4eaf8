package com.syvinor.shake.internal

import com.syvinor.shake.internal.utils.MetadataUtils
import com.syvinor.shake.internal.utils.ShakeLogger

/**
 * Stores new user metadata and triggers a sync. Every rejection or failure is logged and never
 * thrown to the caller.
 */
internal class UpdateUserMetadataUseCase(
    private val userRepository: UserSession,
    private val syncUserUseCase: SyncUserUseCase,
) : BaseTask<UpdateUserMetadataUseCase.Params, Unit>() {

    data class Params(val metadata: Map<String, String>)

    /**
     * All checks run before any write, so a rejected update leaves stored metadata unchanged and
     * starts no sync.
     */
    override fun execute(params: Params?) {
        updateMetadata(params)
    }


    /**
     * Aggiorna la mappa dei metadati dell'utente e avvia la sincronizzazione dell'utente.
     *
     * @param params Contiene la mappa dei nuovi metadati (Params.metadata).
     */
    private fun updateMetadata(params: Params?) {
        // Exceptions from sizing, storing or syncing are logged and swallowed. The caller gets no
        // signal.
        try {
            // Recupera la nuova mappa di metadati, con null-safety
            val newMetadata = params?.metadata

            ShakeLogger.info("Updating user metadata...")

            // --- 1. Controllo Nullability (Metadata non fornito) ---
            if (newMetadata == null) {
                ShakeLogger.warn("Cannot update user. Metadata not provided.")
                return
            }

            // --- 2. Controllo Dimensione (Max 50KB) ---
            val metadataSize = MetadataUtils.size(newMetadata)
            // The limit is 50 * 1024 = 51200, and only larger sizes are rejected. A size of 51200
            // passes and 51201 does not.
            if (metadataSize > 50 * 1024L) {
                ShakeLogger.warn("Cannot update user. Max metadata size is ${50 * 1024}")
                return
            }

            // --- 3. Controllo Utente Registrato ---
            // Se l'utente non esiste, non possiamo aggiornarne i metadati.
            if (userRepository.getUser() == null) {
                // Metadata is only stored once a user exists.
                ShakeLogger.warn("Cannot update user. User not registered.")
                return
            }

            // --- 4. Aggiornamento e Sincronizzazione ---

            // Aggiorna i metadati localmente
            userRepository.setMetadata(newMetadata)

            // Sincronizza l'utente
            syncUserUseCase.execute(null)

        } catch (e: Exception) {
            ShakeLogger.error("Failed to update user metadata.", e)
        }
    }

}
