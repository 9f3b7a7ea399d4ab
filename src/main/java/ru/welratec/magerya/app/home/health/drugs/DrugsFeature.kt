/*
 * Runs the drug-list screen as a wish–action–effect–state loop. Wishes from the view become
 * Action.Execute, the actor turns each action into a stream of effects, the reducer folds effects
 * into a parcelable State, and the post-processor can feed a follow-up action back in. At start
 * the bootstrapper asks for Init (the exact-alarm permission check) and a first LOAD, and it adds
 * a REFRESH each time the drugAdded channel delivers a result for key "0". Updating or deleting a
 * drug first sets or cancels that drug's alarm and then writes through HealthInteractor; the
 * post-processor answers the resulting DrugUpdatedEffect with a drugAdded result and a REFRESH. A
 * load runs the drug list and the day statuses side by side, and both streams write the one dataOp
 * field.
 */
package ru.welratec.magerya.app.home.health.drugs

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import android.provider.Settings
import androidx.core.content.ContextCompat
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.parcelize.Parcelize
import ru.mellevia.core.ext.mapResult
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataLoadingEffect2
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataLoadingOperation
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.LoadingType
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.OperationState
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.common.data.interactors.HealthInteractor
import ru.welratec.magerya.common.data.managers.CommonResultManager
import ru.welratec.magerya.common.data.models.classes.Drugs
import ru.welratec.magerya.common.data.models.classes.ReturnResult
import ru.welratec.magerya.common.db.models.DrugWithReceptionTime
import ru.welratec.magerya.common.util.DrugDayStatus
import ru.welratec.magerya.data.managers.AlarmIntentManager

/**
 * Starts from an empty State() and wraps every wish in Action.Execute, so the actor handles all
 * user input in its Execute branch.
 */
class DrugsFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    param: DrugsView.Param,
    healthInteractor: HealthInteractor,
    commonResultManager: CommonResultManager,
) : BaseFeature<DrugsFeature.Wish, DrugsFeature.Action, DrugsFeature.Effect, DrugsFeature.State, DrugsFeature.News>(
    State(),
    BootstrapperImpl(commonResultManager),
    { wish -> Action.Execute(wish) },
    ActorImpl(context, coordinatorRouter, param, healthInteractor),
    ReducerImpl(),
    PostProcessorImpl(commonResultManager),
    NewsPublisherImpl(context)
) {
    // Emits the start-up actions. Observable.merge subscribes to its sources in list order and
    // both just sources emit at once, so Init is emitted before the first LOAD. Each later
    // drugAdded result for key "0" adds a REFRESH.
    class BootstrapperImpl(
        private val commonResultManager: CommonResultManager
    ) : () -> Observable<out Action> {
        override fun invoke(): Observable<Action> = Observable.merge(
            listOf(
                Observable.just(Action.Init),
                Observable.just(Action.LoadData(LoadingType.LOAD)),
                commonResultManager.drugAdded.resultObservable("0")
                    .map { Action.LoadData(LoadingType.REFRESH) }
            )
        ).observeOnMainThread()
    }

    // Maps an action and the current state to effects. Router calls and storage writes run on the
    // io scheduler, and every resulting effect is delivered on the main thread.
    class ActorImpl(
        private val context: Context,
        private val coordinatorRouter: CoordinatorRouter,
        private val param: DrugsView.Param,
        private val healthInteractor: HealthInteractor
    ) :
        (State, Action) -> Observable<out Effect> {
        /**
         * Shared by every LoadData call. A PublishSubject reaches only current subscribers, so a
         * signal ends the drug and status streams of earlier loads and leaves loads started later
         * untouched.
         */
        private val interruptLoadDataSignal: PublishSubject<Unit> = PublishSubject.create()
        override fun invoke(state: State, action: Action): Observable<out Effect> = when (action) {
            is Action.Execute -> {
                when (action.wish) {
                    // The router event is sent inside fromCallable on the io thread. The EventSend
                    // that follows leaves the state unchanged in the reducer.
                    Wish.AddDrug ->
                        Observable.fromCallable {
                            coordinatorRouter.sendEvent(Events.AddDrug)
                            Effect.EventSend
                        }
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()

                    Wish.Close ->
                        Observable.fromCallable {
                            coordinatorRouter.sendEvent(Events.Close)
                            Effect.EventSend
                        }
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()


                    is Wish.DrugUpdated -> {
                        // Looks the drug up in the list already loaded into state. If no list is
                        // loaded yet, the id is missing, or createClosestReception returns null,
                        // the wish emits nothing at all. Errors from addReception are dropped by
                        // onErrorComplete, so DrugUpdatedEffect and the refresh still follow a
                        // failed write.
                        val drug = state.data?.findById(action.wish.id)
                        val reception = drug?.createClosestReception()
                        if (drug == null || reception == null) {
                            Observable.empty<Effect>()
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        } else {
                            // The next time below is computed from the in-memory drug and the
                            // new reception, not from the stored data.
                            val nextReceptionTime = drug.calculateNextTime(reception)
                            // Setting and cancelling both build the intent with
                            // buildNotificationAlarm from the same drug id. The alarm changes
                            // here, on the calling thread, before the reception write is
                            // subscribed.
                            val pendingIntent = AlarmIntentManager.buildNotificationAlarm(
                                context = context,
                                drugId = drug.drug.id
                            )
                            val alarmManager =
                                context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                            // A null next time cancels the drug's alarm instead of leaving an old
                            // one scheduled.
                            if (nextReceptionTime != null) {
                                val calculateNextAlarmTime =
                                    drug.drug.calculateNextAlarmTime(nextReceptionTime)
                                AlarmIntentManager.setExact(
                                    alarmManager,
                                    pendingIntent,
                                    calculateNextAlarmTime.millis
                                )
                            } else {
                                AlarmIntentManager.cancel(alarmManager, pendingIntent)
                            }
                            // DrugUpdatedEffect carries no data and comes once the reception is
                            // stored; PostProcessorImpl turns it into a notification and a refresh.
                            healthInteractor.addReception(reception).ignoreElements().onErrorComplete()
                                .andThen(Observable.just<Effect>(Effect.DrugUpdatedEffect))
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }
                    }

                    is Wish.EditDrug -> {
                        // If the id is not in the loaded list, no navigation event is sent, but
                        // EventSend is still emitted.
                        Observable.fromCallable {
                            state.data?.findById(action.wish.id)?.let { drug ->
                                coordinatorRouter.sendEvent(Events.EditDrug(drug))
                            }
                            Effect.EventSend
                        }
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                    }

                    is Wish.DeleteDrug -> {
                        // An unknown id emits nothing and leaves the alarm alone. If deleteDrug
                        // fails, the stream ends without DrugUpdatedEffect, so no refresh follows,
                        // although the alarm is already cancelled.
                        val drug = state.data?.findById(action.wish.id)
                        if (drug == null) {
                            Observable.empty<Effect>()
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        } else {
                            // The alarm is cancelled regardless, and the list refresh comes from
                            // PostProcessorImpl once the delete is done.
                            val alarmManager =
                                context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                            AlarmIntentManager.cancel(
                                alarmManager,
                                AlarmIntentManager.buildNotificationAlarm(
                                    context = context,
                                    drugId = drug.drug.id
                                )
                            )
                            // ignoreElements keeps only completion, so DrugUpdatedEffect is
                            // emitted only after the delete finishes.
                            healthInteractor.deleteDrug(drug.drug.id).ignoreElements()
                                .andThen(Observable.just<Effect>(Effect.DrugUpdatedEffect))
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }
                    }
                }

            }

            is Action.LoadData -> {
                // Drops any load that arrives while dataOp is loading or refreshing. For example,
                // a REFRESH that arrives during the first LOAD is dropped, and the list shows only
                // what that LOAD returns.
                if (state.dataOp.isRefreshing || state.dataOp.isLoading) {
                    Observable.empty<Effect>()
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()
                } else {
                    // The load type is captured once, so every effect of this load, including
                    // errors, is tagged with it: LOAD gives Loading/Loaded/LoadingError and
                    // REFRESH gives Refreshing/Refreshed/RefreshingError. The interrupt that
                    // follows ends earlier streams that are still subscribed even though their
                    // dataOp has already returned to Idle or an error.
                    val loadingType = action.loadingType
                    // stops any loading that is still running
                    interruptLoadDataSignal.onNext(Unit)
                    // startWith comes after observeOnMainThread, so the Loading or Refreshing
                    // effect is emitted at once on subscription, ahead of any result. mapResult
                    // turns each success or failure into the matching DataProcessingEffect.
                    val dataLoadingOperationObservable = healthInteractor.getDrugs()
                        .takeUntil(interruptLoadDataSignal)
                        .mapResult(
                            { drugs ->
                                when (loadingType) {
                                    LoadingType.LOAD -> Effect.DataProcessingEffect(
                                        DataLoadingEffect2.Loaded(drugs)
                                    )

                                    LoadingType.REFRESH -> Effect.DataProcessingEffect(
                                        DataLoadingEffect2.Refreshed(drugs)
                                    )
                                }
                            },
                            { error ->
                                when (loadingType) {
                                    LoadingType.LOAD -> Effect.DataProcessingEffect(
                                        DataLoadingEffect2.LoadingError(error)
                                    )

                                    LoadingType.REFRESH -> Effect.DataProcessingEffect(
                                        DataLoadingEffect2.RefreshingError(error)
                                    )
                                }
                            }
                        )
                        .observeOnMainThread()
                        .startWith(
                            when (loadingType) {
                                LoadingType.LOAD -> Effect.DataProcessingEffect(
                                    DataLoadingEffect2.Loading()
                                )

                                LoadingType.REFRESH -> Effect.DataProcessingEffect(
                                    DataLoadingEffect2.Refreshing()
                                )
                            }
                        )

                    // Has the same shape as the drug stream but produces StatsProcessingEffect,
                    // which the reducer stores in status instead of data.
                    val dataLoadingStatusObservable = healthInteractor.getDrugStats()
                        .takeUntil(interruptLoadDataSignal)
                        .mapResult(
                            { status ->
                                when (loadingType) {
                                    LoadingType.LOAD -> Effect.StatsProcessingEffect(
                                        DataLoadingEffect2.Loaded(status)
                                    )

                                    LoadingType.REFRESH -> Effect.StatsProcessingEffect(
                                        DataLoadingEffect2.Refreshed(status)
                                    )
                                }
                            },
                            { error ->
                                when (loadingType) {
                                    LoadingType.LOAD -> Effect.StatsProcessingEffect(
                                        DataLoadingEffect2.LoadingError(error)
                                    )

                                    LoadingType.REFRESH -> Effect.StatsProcessingEffect(
                                        DataLoadingEffect2.RefreshingError(error)
                                    )
                                }
                            }
                        )
                        .observeOnMainThread()
                        .startWith(
                            when (loadingType) {
                                LoadingType.LOAD -> Effect.StatsProcessingEffect(
                                    DataLoadingEffect2.Loading()
                                )

                                LoadingType.REFRESH -> Effect.StatsProcessingEffect(
                                    DataLoadingEffect2.Refreshing()
                                )
                            }
                        )

                    // dataOp ends up showing whichever stream reported last. For example, drugs
                    // Loaded followed by stats LoadingError leaves LoadingData(NETWORK_ERROR)
                    // although the list is shown. If the stats arrive first, the drug stream's
                    // Loaded resets dataOp to Idle.
                    Observable.merge(dataLoadingOperationObservable, dataLoadingStatusObservable)
                }
            }

            is Action.Init -> {
                // Runs each time the feature starts. On Android 12 (API level S) and later, if
                // exact alarms are not allowed, it opens the system screen for granting them.
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context.
                Observable.fromCallable {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // If the system returns no AlarmManager, the check is skipped, and
                        // EventSend is still emitted.
                        ContextCompat.getSystemService(context, AlarmManager::class.java)?.apply {
                            if (!canScheduleExactAlarms()) {
                                Intent().apply {
                                    setAction(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM)
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                }.also(context::startActivity)
                            }
                        }

                    }
                    Effect.EventSend
                }
                    .subscribeOn(Schedulers.io())
                    .observeOnMainThread()
            }
        }
    }

    // Has no side effects; each effect produces a copy of the state. Drug effects write data,
    // status effects write status, and both write dataOp. An error keeps the previous data and
    // status, so a failed refresh still shows the last list.
    class ReducerImpl() : (State, Effect) -> State {
        override fun invoke(state: State, effect: Effect): State = when (effect) {
            is Effect.DataProcessingEffect -> {
                when (effect.effect) {
                    is DataLoadingEffect2.Refreshing -> {
                        state.copy(
                            dataOp = DataLoadingOperation.RefreshingData(
                                OperationState.PROGRESS
                            )
                        )
                    }

                    is DataLoadingEffect2.Refreshed -> {
                        state.copy(
                            data = effect.effect.payload,
                            dataOp = DataLoadingOperation.Idle
                        )
                    }

                    is DataLoadingEffect2.RefreshingError -> {
                        state.copy(
                            dataOp = DataLoadingOperation.RefreshingData(
                                OperationState.NETWORK_ERROR
                            )
                        )
                    }

                    is DataLoadingEffect2.Loading -> {
                        state.copy(
                            dataOp = DataLoadingOperation.LoadingData(
                                OperationState.PROGRESS
                            )
                        )
                    }

                    is DataLoadingEffect2.Loaded -> {
                        state.copy(
                            data = effect.effect.payload,
                            dataOp = DataLoadingOperation.Idle
                        )
                    }

                    is DataLoadingEffect2.LoadingError -> {
                        state.copy(
                            dataOp = DataLoadingOperation.LoadingData(
                                OperationState.NETWORK_ERROR
                            )
                        )
                    }
                }
            }
            is Effect.StatsProcessingEffect -> {
                when (effect.effect) {
                    is DataLoadingEffect2.Refreshing -> {
                        state.copy(
                            dataOp = DataLoadingOperation.RefreshingData(
                                OperationState.PROGRESS
                            )
                        )
                    }

                    is DataLoadingEffect2.Refreshed -> {
                        state.copy(
                            status = effect.effect.payload,
                            dataOp = DataLoadingOperation.Idle
                        )
                    }

                    is DataLoadingEffect2.RefreshingError -> {
                        state.copy(
                            dataOp = DataLoadingOperation.RefreshingData(
                                OperationState.NETWORK_ERROR
                            )
                        )
                    }

                    is DataLoadingEffect2.Loading -> {
                        state.copy(
                            dataOp = DataLoadingOperation.LoadingData(
                                OperationState.PROGRESS
                            )
                        )
                    }

                    is DataLoadingEffect2.Loaded -> {
                        state.copy(
                            status = effect.effect.payload,
                            dataOp = DataLoadingOperation.Idle
                        )
                    }

                    is DataLoadingEffect2.LoadingError -> {
                        state.copy(
                            dataOp = DataLoadingOperation.LoadingData(
                                OperationState.NETWORK_ERROR
                            )
                        )
                    }
                }
            }
            is Effect.DrugUpdatedEffect -> state.copy()
            // Both effects leave the state equal to before. copy() only makes a new, equal
            // instance.
            Effect.EventSend -> state.copy()
        }
    }

    // Returns null for every input, so no News is ever published.
    class NewsPublisherImpl(val context: Context) :
        (Action, Effect, State) -> News? {
        override fun invoke(action: Action, effect: Effect, state: State): News? {
            return null
        }
    }

    // Only DrugUpdatedEffect leads to a follow-up action; every other effect yields null.
    class PostProcessorImpl(
        private val commonResultManager: CommonResultManager
    ) :
        (Action, Effect, State) -> Action? {
        override fun invoke(action: Action, effect: Effect, state: State): Action? {
            return when (effect) {
                is Effect.DataProcessingEffect -> null

                is Effect.StatsProcessingEffect -> null

                is Effect.DrugUpdatedEffect -> {
                    // Notifies every subscriber of drugAdded under key "0", this screen's
                    // bootstrapper included, which maps the result to another REFRESH. Together
                    // with the REFRESH returned here, that makes two refresh requests. While one
                    // of them is refreshing, the guard in LoadData drops the other.
                    commonResultManager.drugAdded.sendResult(
                        ReturnResult.Ok(
                            "0",
                            Unit
                        )
                    )
                    Action.LoadData(LoadingType.REFRESH)
                }

                Effect.EventSend -> null
            }
        }

    }


    // Navigation requests handed to the CoordinatorRouter. EditDrug carries the whole loaded drug
    // object rather than its id.
    sealed class Events : CoordinatorEvent() {
        data object AddDrug : Events()
        data class EditDrug(val drug: DrugWithReceptionTime) : Events()
        data object Close : Events()
    }

    // Wishes that need a drug carry only its id. The actor resolves the id against State.data with
    // findById, so they do nothing useful before the first load completes.
    sealed class Wish {
        data object AddDrug : Wish()
        data class EditDrug(val id: Int) : Wish()
        data class DeleteDrug(val id: Int) : Wish()
        data class DrugUpdated(val id: Int) : Wish()
        data object Close : Wish()
    }

    // Init is sent only by the bootstrapper. LoadData comes from the bootstrapper and the
    // post-processor. Execute wraps the view's wishes.
    sealed class Action {
        data object Init : Action()
        data class LoadData(
            val loadingType: LoadingType
        ) : Action()

        data class Execute(val wish: Wish) : Action()
    }

    // Both loading effects wrap the same DataLoadingEffect2 stages, for the drug list and the
    // status list. DrugUpdatedEffect exists only to trigger the post-processor.
    sealed class Effect {
        data class DataProcessingEffect(
            val effect: DataLoadingEffect2<Drugs>
        ) : Effect()

        data class StatsProcessingEffect(
            val effect: DataLoadingEffect2<List<DrugDayStatus>>
        ) : Effect()

        data object DrugUpdatedEffect : Effect()
        data object EventSend : Effect()
    }

    // Parcelable, so Android can save and restore the screen state. data stays null until the
    // first Loaded or Refreshed. status holds seven EMPTY entries until the statuses load, and any
    // Loaded or Refreshed list then replaces it.
    @Parcelize
    data class State(
        val data: Drugs? = null,
        val status: List<DrugDayStatus> = List(7) { DrugDayStatus.EMPTY },
        val dataOp: DataLoadingOperation = DataLoadingOperation.Idle
    ) : Parcelable

    // No instance is ever built in this feature, because the news publisher returns null.
    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }
}
