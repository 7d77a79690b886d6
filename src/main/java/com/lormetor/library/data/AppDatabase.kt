/*
 * Room database holding saved puzzles, their placement events and pixel arts, with one DAO per
 * table; getInstance builds it lazily under a lock and caches it.
 */
package com.lormetor.library.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(
    entities = [SavedPuzzleEntity::class, PlacementEventEntity::class, PixelArtEntity::class],
    version = 1,
    exportSchema = false,
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun savedPuzzleDao(): SavedPuzzleDao
    abstract fun placementEventDao(): PlacementEventDao
    abstract fun pixelArtDao(): PixelArtDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null
        /**
         * Application context the cached instance was built with; a call that brings a different
         * one builds and caches a new database.
         */
        private var owner: Context? = null

        /** One database per application. */
        fun getInstance(context: Context): AppDatabase = synchronized(this) {
            val app = context.applicationContext
            instance?.takeIf { owner === app } ?: Room.databaseBuilder(app, AppDatabase::class.java, "lormetor_library.db")
                .build()
                .also { instance = it; owner = app }
        }
    }
}
