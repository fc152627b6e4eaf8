/*
 * Partial row for GeneralizedDao.updateGeneralCache: id selects the row, and only session_id, data
 * and modified_at are overwritten.
 */
package com.lordedex.api.impl.cache.generic

import androidx.room.ColumnInfo

data class GeneralizedEntityUpdate(

    val id: Long,

    @ColumnInfo(name = "session_id")
    val sessionId: String,

    @ColumnInfo(name = "data")
    val data: String,

    @ColumnInfo(name = "modified_at")
    val modifiedAt: Long
)
