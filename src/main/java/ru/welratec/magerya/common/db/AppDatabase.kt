/*
 * Declares the Room database for drugs, their reception times, receptions, blood pressure and
 * weight records. The type converters let Room store the date and time types these entities use.
 */
package ru.welratec.magerya.common.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import ru.welratec.magerya.common.db.models.BloodPressure
import ru.welratec.magerya.common.db.models.Drug
import ru.welratec.magerya.common.db.models.Reception
import ru.welratec.magerya.common.db.models.ReceptionTime
import ru.welratec.magerya.common.db.models.Weight
import ru.welratec.magerya.common.util.dbconverters.DateConverter
import ru.welratec.magerya.common.util.dbconverters.LocalDateConverter
import ru.welratec.magerya.common.util.dbconverters.LocalDateTimeConverter
import ru.welratec.magerya.common.util.dbconverters.TimeConverter

/**
 * Any change to an entity's columns needs a higher version, and Room then needs a migration for
 * existing databases.
 */
@Database(entities = [Drug::class, ReceptionTime::class, Reception::class, BloodPressure::class, Weight::class], version = 1, exportSchema = false)
@TypeConverters(DateConverter::class, LocalDateConverter::class, LocalDateTimeConverter::class, TimeConverter::class)
abstract class AppDatabase : RoomDatabase() {

    abstract fun healthDAO(): HealthDAO

}
