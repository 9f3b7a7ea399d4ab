/*
 * Provides the Room database file and its HealthDAO as eager singletons. The DAO binding looks up
 * the database binding, so both share one database instance.
 */
package ru.welratec.magerya.di

import android.content.Context

import androidx.room.Room

import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.eagerSingleton
import org.kodein.di.instance

import ru.welratec.magerya.common.db.AppDatabase
import ru.welratec.magerya.common.db.HealthDAO

fun dbDiModule(context: Context) = DI.Module("dbDiModule") {
    bind<AppDatabase>() with eagerSingleton {
        // The application context keeps the singleton from holding an Activity.
        // allowMainThreadQueries lets DAO calls run on the UI thread and block it.
        Room.databaseBuilder(
            context.applicationContext,
            AppDatabase::class.java,
            "telemed.db"
        )
            .allowMainThreadQueries()
            .build()

    }

    bind<HealthDAO>() with eagerSingleton {
        val appDatabase = instance<AppDatabase>()
        appDatabase.healthDAO()
    }
}

private fun logSqlQuery(sqlQuery: String, bindArgs: List<Any?>) {
    println("SQL Query: $sqlQuery SQL Args: $bindArgs")
}
