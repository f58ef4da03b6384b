/*
 * Builds one shared Room database with write-ahead logging and two migrations, and hands out its
 * DAOs. getDatabase reads the volatile instance, then rechecks under a lock before building. A
 * failed build stores null, so the next call tries again.
 */
package com.zalmevio.analytics.data.room

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.zalmevio.analytics.data.room.dao.AnalyticsDao
import com.zalmevio.analytics.data.room.dao.CacheDao

/**
 * EN: Room Database of ZalmeVio Analytics SDK
 * 翻译：ZalmeVio Analytics SDK 的 Room 数据库
 */
abstract class ZalmeVioAnalyticsDB : RoomDatabase() {

    abstract fun getAnalyticsDao(): AnalyticsDao

    abstract fun getCacheDao(): CacheDao

    companion object {
        /**
         * Volatile lets the unlocked first check see an instance another thread stored.
         */
        @Volatile
        private var INSTANCE: ZalmeVioAnalyticsDB? = null

        fun getInstance(): ZalmeVioAnalyticsDB? {
            return INSTANCE
        }

        fun buildDatabase(context: Context): ZalmeVioAnalyticsDB? {
            return try {
                Room.databaseBuilder(
                    context, ZalmeVioAnalyticsDB::class.java,
                    "zalmevio_analytics_db"
                )
                    .addMigrations(
                        DatabaseMigrations.firstMigration(),
                        DatabaseMigrations.secondMigration,
                    )
                    .setJournalMode(RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING)
                    .build()
            } catch (e: Exception) {
                // Builder exceptions become null, so callers must handle a missing database.
                null
            }
        }

        fun getDatabase(context: Context): ZalmeVioAnalyticsDB? {
            // EN: return instance if it is not null
            // 翻译：如果实例不为空，则返回实例
            return getInstance() ?: synchronized(this) {
                // The recheck stops a thread that waited on the lock from building a second
                // instance.
                getInstance() ?: buildDatabase(context).also { INSTANCE = it }
            }
        }
    }
}
