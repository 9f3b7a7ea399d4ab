/*
 * Room data access for the health tables. It returns RxJava Single and Completable types, which
 * run their statements when subscribed. Drugs are read together with their reception times. A drug
 * and its times are written through separate calls, so callers must order them. Blood pressure and
 * weight each offer an insert, the newest record and a paged history sorted by date.
 */
package ru.welratec.magerya.common.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import io.reactivex.Completable
import io.reactivex.Single
import ru.welratec.magerya.common.db.models.BloodPressure
import ru.welratec.magerya.common.db.models.Drug
import ru.welratec.magerya.common.db.models.DrugWithReceptionTime
import ru.welratec.magerya.common.db.models.Reception
import ru.welratec.magerya.common.db.models.ReceptionTime
import ru.welratec.magerya.common.db.models.Weight

@Dao
interface HealthDAO {

    /**
     * Runs the query and any follow-up loads Room makes for the result type inside one
     * transaction.
     */
    @Transaction
    @Query("SELECT * FROM drug")
    fun getDrugs(): Single<List<DrugWithReceptionTime>>

    /**
     * The Single fails with EmptyResultSetException when no drug has this id.
     */
    @Transaction
    @Query("SELECT * FROM drug WHERE drugId = :drugId LIMIT 1")
    fun getDrug(drugId: Int): Single<DrugWithReceptionTime>

    /**
     * REPLACE overwrites a row with the same drugId. A Drug with id 0 gets a generated id, which
     * the Single emits.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun add(item: Drug): Single<Long>

    @Update
    fun update(item: Drug): Completable

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun add(items: List<ReceptionTime>): Completable


    /**
     * An unknown id completes without error.
     */
    @Query("DELETE FROM drug WHERE drugId = :drugId")
    fun deleteDrug(drugId: Int): Completable

    @Delete
    fun delete(receptionTimeList: List<ReceptionTime>): Completable

    // Receptions
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun add(items: Reception): Completable

    // BP
    @Insert
    fun add(item: BloodPressure): Completable

    /**
     * Returns a list of at most one item, so an empty table gives an empty list rather than an
     * error.
     */
    @Query("SELECT * FROM bloodPressure ORDER BY date DESC LIMIT 1")
    fun getLastPressureItems(): Single<List<BloodPressure>>

    /**
     * Newest first: offset 20 with limit 10 returns the 21st to 30th newest readings.
     */
    @Query("SELECT * FROM bloodPressure ORDER BY date DESC LIMIT :limit OFFSET :offset")
    fun getAllPressureItems(offset: Int, limit: Int): Single<List<BloodPressure>>


    // Weight
    @Insert
    fun add(item: Weight): Completable

    @Query("SELECT * FROM weight ORDER BY date DESC LIMIT 1")
    fun getLastWeightItems(): Single<List<Weight>>

    /**
     * Paged in the same way as the pressure history.
     */
    @Query("SELECT * FROM weight ORDER BY date DESC LIMIT :limit OFFSET :offset")
    fun getAllWeightItems(offset: Int, limit: Int): Single<List<Weight>>

}
