/*
 * Room database holding the damage, damage photo, vehicle condition and generalized cache tables,
 * kept as one process-wide instance. getInstance builds it on first use and registers the three
 * migrations, so a file on any schema from 1 to 3 is upgraded step by step to 4 when it is opened.
 * Room's generated subclass implements the abstract DAO members.
 */
package com.lordedex.api.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.lordedex.api.impl.cache.condition.VehicleConditionDao
import com.lordedex.api.impl.cache.condition.VehicleConditionEntity
import com.lordedex.api.impl.cache.condition.VehicleConditionTypeConverter
import com.lordedex.api.impl.cache.damage.DamageConverter
import com.lordedex.api.impl.cache.damage.DamageDao
import com.lordedex.api.impl.cache.damage.DamageEntity
import com.lordedex.api.impl.cache.damage.photos.DamagePhotosDao
import com.lordedex.api.impl.cache.damage.photos.DamagePhotosEntity
import com.lordedex.api.impl.cache.generic.GeneralizedDao
import com.lordedex.api.impl.cache.generic.GeneralizedEntity

/**
 * Raising this version needs a matching Migration added in buildDatabase; without one Room cannot
 * open an older file.
 */
@Database(
    entities = [DamageEntity::class, VehicleConditionEntity::class, GeneralizedEntity::class, DamagePhotosEntity::class],
    version = 4
)
/**
 * Converters for entity field types that SQLite cannot store directly.
 */
@TypeConverters(DamageConverter::class, VehicleConditionTypeConverter::class)
abstract class LordedexDatabase: RoomDatabase() {

    abstract fun damageDao(): DamageDao
    abstract val vehicleConditionDao: VehicleConditionDao
    abstract val generalCacheDao: GeneralizedDao
    abstract val damagePhotosDao: DamagePhotosDao

    companion object {

        /**
         * Renaming the file makes Room create a fresh empty database instead of opening the
         * existing data.
         */
        private const val DATABASE = "lordedex-core.db"

        /**
         * Volatile so the unlocked read in getInstance sees an instance that another thread has
         * fully published.
         */
        @Volatile
        private var INSTANCE: LordedexDatabase? = null

        /**
         * Each migration's SQL must produce exactly the table Room expects for its entity, or
         * Room's schema check fails when the database is opened.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Composite key: one row per rental and vehicle pair.
                database.execSQL("""CREATE TABLE IF NOT EXISTS `vehicle_condition_reporting`(
                            `rental_id` INTEGER NOT NULL, `vehicle_id` INTEGER NOT NULL, 
                            `condition_reporting_data` TEXT NOT NULL, 
                            `is_synced` INTEGER NOT NULL, PRIMARY KEY(`rental_id`, `vehicle_id`))""")
            }
        }

        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("""CREATE TABLE IF NOT EXISTS `generalized_cache`(
                        `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT NOT NULL, 
                        `class_name` TEXT NOT NULL, `data` TEXT NOT NULL, 
                        `created_at` INTEGER NOT NULL, `modified_at` INTEGER NOT NULL)""")

            }
        }

        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Table name is the entity class name, unquoted.
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS DamagePhotosEntity(
                        image_path TEXT NOT NULL, 
                        image_type INTEGER NOT NULL, 
                        uuid TEXT NOT NULL,
                        PRIMARY KEY (
                            image_type, 
                            uuid
                        )
                    )"""
                )
            }
        }

        private fun buildDatabase(context: Context): LordedexDatabase {
            return Room.databaseBuilder(
                context.applicationContext,
                LordedexDatabase::class.java,
                DATABASE
            ).addMigrations(
                MIGRATION_1_2,
                MIGRATION_2_3,
                MIGRATION_3_4
            ).build()
        }

        /**
         * The second null check inside the lock stops two threads that both saw null from each
         * building a database.
         */
        fun getInstance(context: Context): LordedexDatabase {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(context).also { db ->
                    INSTANCE = db
                }
            }
        }
    }
}
