/*
 * Runs HealthDAO against a fresh in-memory Room database for each test and blocks on its Rx
 * results. Drugs are stored with their reception times and receptions, then read back, updated and
 * deleted. Blood pressure and weight rows are inserted out of date order, so only the queries can
 * account for the newest-first results and paging.
 */
package ru.welratec.magerya.common.db

import android.app.Application
import androidx.room.Room
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.welratec.magerya.common.db.models.BloodPressure
import ru.welratec.magerya.common.db.models.Drug
import ru.welratec.magerya.common.db.models.Reception
import ru.welratec.magerya.common.db.models.ReceptionTime
import ru.welratec.magerya.common.db.models.Weight

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HealthDAOTest {

    private lateinit var db: AppDatabase
    private lateinit var dao: HealthDAO

    @Before
    fun openDb() {
        // In memory, the data lives only until close. allowMainThreadQueries is needed because the
        // blocking calls run the queries on the test thread, which Room would otherwise reject.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
            .allowMainThreadQueries()
            .build()
        dao = db.healthDAO()
    }

    @After
    fun closeDb() = db.close()

    /**
     * id 0 lets Room assign the key. Drugs built here differ only by name.
     */
    private fun drug(name: String) = Drug(
        id = 0, name = name, form = 1, dose = 5, amount = 1, frequency = 0, interval = null, weekdays = null,
        unit = 0, receptionConditions = 0, reminder = 1, startDate = LocalDate(2024, 5, 1), duration = 10
    )

    @Test
    fun aDrugComesBackWithItsTimesAndReceptions() {
        // add returns the new row id as a Long. It is narrowed to Int because reception times and
        // receptions refer to drugs by Int.
        val drugId = dao.add(drug("Aspirin")).blockingGet().toInt()
        val otherId = dao.add(drug("Iron")).blockingGet().toInt()
        dao.add(listOf(ReceptionTime(0, drugId, LocalTime(9, 0)), ReceptionTime(0, drugId, LocalTime(21, 30))))
            .blockingAwait()
        // A time that belongs to the other drug, so getDrug must gather only rows with its own
        // drug id.
        dao.add(ReceptionTime(0, otherId, LocalTime(12, 0)).let { listOf(it) }).blockingAwait()
        dao.add(Reception(0, drugId, LocalDateTime(2024, 5, 2, 9, 0))).blockingAwait()

        val loaded = dao.getDrug(drugId).blockingGet()
        assertEquals("Aspirin", loaded.drug.name)
        assertEquals(LocalDate(2024, 5, 1), loaded.drug.startDate)
        // Compared as sets because the query's order of times is not asserted.
        assertEquals(setOf(LocalTime(9, 0), LocalTime(21, 30)), loaded.time.map { it.time }.toSet())
        assertEquals(listOf(LocalDateTime(2024, 5, 2, 9, 0)), loaded.receptions.map { it.date })
        assertEquals(2, dao.getDrugs().blockingGet().size)

        dao.update(loaded.drug.copy(dose = 10)).blockingAwait()
        // delete takes the entities themselves, so only the 21:30 row that was read back is
        // removed.
        dao.delete(loaded.time.filter { it.time == LocalTime(21, 30) }).blockingAwait()
        val updated = dao.getDrug(drugId).blockingGet()
        assertEquals(10, updated.drug.dose)
        assertEquals(listOf(LocalTime(9, 0)), updated.time.map { it.time })

        // Removing by id leaves "Iron" as the only drug.
        dao.deleteDrug(drugId).blockingAwait()
        assertEquals(listOf("Iron"), dao.getDrugs().blockingGet().map { it.drug.name })
    }

    @Test
    fun anUnknownDrugFailsTheSingle() {
        // With no row for id 42, the Single is expected to end in exactly one error rather than
        // emit a value. await waits for that terminal event.
        val error = dao.getDrug(42).test().await().errors()
        assertEquals(1, error.size)
    }

    @Test
    fun pressureAndWeightAreReadNewestFirstByPage() {
        // Dates go in as 1, 3 and 2 May.
        dao.add(BloodPressure(0, 120, 80, DateTime(2024, 5, 1, 8, 0))).blockingAwait()
        dao.add(BloodPressure(0, 130, 85, DateTime(2024, 5, 3, 8, 0))).blockingAwait()
        dao.add(BloodPressure(0, 125, 82, DateTime(2024, 5, 2, 8, 0))).blockingAwait()

        // The last-items query returns one row, the 3 May reading. shortDesc joins the two values
        // as "130/85".
        assertEquals(listOf("130/85"), dao.getLastPressureItems().blockingGet().map { it.shortDesc })
        // Offset 1 skips the newest row. Limit 5 exceeds the two rows left, so both come back, 2
        // May before 1 May.
        assertEquals(listOf("125/82", "120/80"), dao.getAllPressureItems(offset = 1, limit = 5).blockingGet().map { it.shortDesc })

        // An empty table gives an empty list, not an error.
        assertTrue(dao.getLastWeightItems().blockingGet().isEmpty())
        dao.add(Weight(0, 70.5, DateTime(2024, 5, 1, 8, 0))).blockingAwait()
        dao.add(Weight(0, 69.8, DateTime(2024, 5, 8, 8, 0))).blockingAwait()
        assertEquals(listOf(69.8), dao.getLastWeightItems().blockingGet().map { it.value })
        // 8 May (69.8) comes before 1 May (70.5).
        assertEquals(listOf(69.8, 70.5), dao.getAllWeightItems(offset = 0, limit = 10).blockingGet().map { it.value })
    }
}
