/*
 * Generic cache row: data holds a payload as a string, class_name tags its kind, and created_at
 * and modified_at hold timestamps.
 */
package com.lordedex.api.impl.cache.generic

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Leaving id at 0 lets Room generate the key on insert.
 */
@Entity(tableName = "generalized_cache")
data class GeneralizedEntity(

    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,

    @ColumnInfo(name = "session_id")
    val sessionId: String,

    @ColumnInfo(name = "class_name")
    val clazz: String,

    @ColumnInfo(name = "data")
    val data: String,

    @ColumnInfo(name = "created_at")
    val createdAt: Long,

    @ColumnInfo(name = "modified_at")
    val modifiedAt: Long,
)
