/*
 * Room row holding one damage photo path; its composite key allows only one row per image type and
 * uuid.
 */
package com.lordedex.api.impl.cache.damage.photos

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(primaryKeys = ["image_type", "uuid"])
data class DamagePhotosEntity(

    @ColumnInfo(name = "image_path")
    val imagePath: String,

    @ColumnInfo(name = "image_type")
    val imageType: Int,

    @ColumnInfo(name = "uuid")
    val uuid: String
)
