/*
 * Wraps the local health database (blood pressure, weight, drugs and their reception times) in
 * RxJava Observables whose DAO work is subscribed on Schedulers.io(). Each method makes one DAO
 * call or a short chain of them, may transform the rows, and turns the stream into an Observable.
 * Query results are wrapped with asResult into RequestResult. Paged readers treat the page
 * argument as a row offset that steps by LIMIT_SIZE. Drug writes chain DAO calls so that reception
 * times are written only after the call they depend on has succeeded.
 */
package ru.welratec.magerya.common.data.interactors

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import org.joda.time.LocalTime
import ru.mellevia.core.ext.asResult
import ru.mellevia.core.server.base.RequestResult
import ru.welratec.magerya.common.data.models.classes.Drugs
import ru.welratec.magerya.common.data.models.classes.PaginationModel
import ru.welratec.magerya.common.db.HealthDAO
import ru.welratec.magerya.common.db.models.BloodPressure
import ru.welratec.magerya.common.db.models.Drug
import ru.welratec.magerya.common.db.models.Reception
import ru.welratec.magerya.common.db.models.ReceptionTime
import ru.welratec.magerya.common.db.models.Weight
import ru.welratec.magerya.common.util.DrugDayStatus
import ru.welratec.magerya.common.util.HealthHelper

class HealthInteractor(private val healthDAO: HealthDAO) {

    companion object {
        /**
         * Rows per page, and also the step added to the offset to build the next page key.
         */
        const val LIMIT_SIZE = 20
    }

    /* Blood Pressure */

    fun getLastBloodPressure(): Observable<RequestResult<List<BloodPressure>>> {
        return healthDAO.getLastPressureItems()
                .subscribeOn(Schedulers.io())
                .map { it.asResult() }
                .toObservable()
    }

    fun getBloodPressure(page: Int = 0): Observable<RequestResult<PaginationModel<BloodPressure>>> {
        // The page value goes to the DAO as an offset. A full page of 20 rows gives the next key
        // page+20, so page 0 gives "20". A shorter page gives null, which ends paging. If the last
        // page holds exactly 20 rows, one more request is made and it comes back empty.
        return healthDAO.getAllPressureItems(page, LIMIT_SIZE)
                .subscribeOn(Schedulers.io())
                .map { PaginationModel(it, if (it.size == LIMIT_SIZE) (page + LIMIT_SIZE).toString() else null, page.toString()).asResult() }
                .toObservable()
    }

    fun addBloodPressure(bloodPressure: BloodPressure): Observable<RequestResult<Unit>> {
        return healthDAO.add(bloodPressure)
                .subscribeOn(Schedulers.io())
                .toObservable()
    }

    /* Weight */

    fun getLastWeight(): Observable<RequestResult<List<Weight>>> {
        return healthDAO.getLastWeightItems()
                .subscribeOn(Schedulers.io())
                .map { it.asResult() }
                .toObservable()
    }

    fun getWeight(page: Int = 0): Observable<RequestResult<PaginationModel<Weight>>> {
        // Uses the same offset and next-key rule as getBloodPressure, applied to weight rows.
        return healthDAO.getAllWeightItems(page, LIMIT_SIZE)
                .subscribeOn(Schedulers.io())
                .map { PaginationModel(it, if (it.size == LIMIT_SIZE) (page + LIMIT_SIZE).toString() else null, page.toString()).asResult() }
                .toObservable()
    }

    fun addWeight(weight: Weight): Observable<RequestResult<Unit>> {
        return healthDAO.add(weight)
                .subscribeOn(Schedulers.io())
                .toObservable()
    }

    /* Drug */

    fun getDrugs(): Observable<RequestResult<Drugs>> {
        return healthDAO.getDrugs()
                .subscribeOn(Schedulers.io())
                .map { HealthHelper.sortDrugs(it).asResult() }
                .toObservable()
    }

    fun getDrugStats(): Observable<RequestResult<List<DrugDayStatus>>> {
        // Reads the same drug list as getDrugs, but reduces it with
        // HealthHelper.getCurrentWeekStatus instead of sorting it.
        return healthDAO.getDrugs()
                .subscribeOn(Schedulers.io())
                .map { HealthHelper.getCurrentWeekStatus(it).asResult() }
                .toObservable()
    }


    fun addDrug(drug: Drug, timeList: List<LocalTime>): Observable<RequestResult<Long>> {
        // The Long from adding the drug is narrowed with toInt and used as the drug id of every
        // new ReceptionTime. The times are inserted only after that value arrives, and then the
        // same Long is emitted as the result. An empty timeList is still passed to the DAO add.
        return healthDAO.add(drug).subscribeOn(Schedulers.io()).flatMapObservable { result ->
            return@flatMapObservable healthDAO.add(timeList.map { ReceptionTime(0, result.toInt(), it) })
                    .andThen(Observable.just(result.asResult()))
        }
    }

    fun addReception(reception: Reception): Observable<RequestResult<Unit>> {
        return healthDAO.add(reception)
                .subscribeOn(Schedulers.io())
                .toObservable()
    }

    fun deleteDrug(drugId: Int): Observable<RequestResult<Unit>> {
        return healthDAO.deleteDrug(drugId)
                .subscribeOn(Schedulers.io())
                .toObservable()
    }

    fun updateDrug(drug: Drug, addedTime: List<LocalTime>, removedTime: List<ReceptionTime>): Observable<RequestResult<Unit>> {
        // Completable.concat subscribes these steps in list order, each one after the previous
        // completes. So the drug update runs before the time inserts and deletes, and an error
        // skips the remaining steps.
        var list = ArrayList<Completable>()
        list.add(healthDAO.update(drug).subscribeOn(Schedulers.io()))
        // An empty list adds no step, so the DAO is never called with nothing to add or delete.
        if (addedTime.isNotEmpty()) {
            list.add(healthDAO.add(addedTime.map { ReceptionTime(0, drug.id, it) })
                    .subscribeOn(Schedulers.io()))
        }
        if (removedTime.isNotEmpty()) {
            list.add(healthDAO.delete(removedTime).subscribeOn(Schedulers.io()))
        }
        // A Completable turned into an Observable emits no items, so subscribers see only
        // completion or an error.
        return Completable.concat(list).toObservable()
    }

}
