/*
 * Runs the home screen as a BaseFeature, where wishes become actions, the actor turns each action
 * into a stream of effects and the reducer folds those effects into an immutable State. At start
 * the bootstrapper triggers a full load of profile, appointments, analysis stats, doctors, blood
 * pressure, weight and drugs. Each of these is reported as a Processing effect followed by a
 * Processed or ProcessingError effect. Navigation wishes are passed to the coordinator as Events,
 * while BMI and drug-intake wishes write through UserManager or HealthInteractor. A drug-intake
 * update also sets or cancels that drug's alarm and, through the post-processor, reloads the drug
 * list.
 */
package ru.welratec.magerya.app.home

import android.app.AlarmManager
import android.content.Context
import android.os.Parcelable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import kotlinx.parcelize.Parcelize
import ru.mellevia.core.ext.mapResult
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingEffect
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingOperation
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.LoadingType
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.OperationState
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.call.data.managers.VoxClientManager
import ru.welratec.magerya.common.data.interactors.AnalysisInteractor
import ru.welratec.magerya.common.data.interactors.AppointmentsInteractor
import ru.welratec.magerya.common.data.interactors.AuthInteractor
import ru.welratec.magerya.common.data.interactors.HealthInteractor
import ru.welratec.magerya.common.data.managers.CommonResultManager
import ru.welratec.magerya.common.data.managers.UserManager
import ru.welratec.magerya.common.data.models.classes.AccountModel
import ru.welratec.magerya.common.data.models.classes.ActualAppointmentModel
import ru.welratec.magerya.common.data.models.classes.Drugs
import ru.welratec.magerya.common.data.models.classes.MyDoctorModel
import ru.welratec.magerya.common.data.models.classes.analysis.AnalysisStatsModel
import ru.welratec.magerya.common.db.models.BloodPressure
import ru.welratec.magerya.common.db.models.Weight
import ru.welratec.magerya.data.managers.AlarmIntentManager

/**
 * The initial State is built from values UserManager already holds. A stored profile is required
 * here, because the non-null assertion on getProfile() throws during construction when none is
 * stored. Height and weight start from the stored values, and only BMIChangedEffect replaces them
 * later. Every collaborator goes to the actor, and the reducer and post-processor take none.
 */
class HomeFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    param: HomeView.Param,
    appointmentsInteractor: AppointmentsInteractor,
    analysisInteractor: AnalysisInteractor,
    authInteractor: AuthInteractor,
    healthInteractor: HealthInteractor,
    userManager: UserManager,
    commonResultManager: CommonResultManager,
    voxClientManager: VoxClientManager
) : BaseFeature<HomeFeature.Wish, HomeFeature.Action, HomeFeature.Effect, HomeFeature.State, HomeFeature.News>(
    initialState = State(
        profile = userManager.getProfile()!!,
        height = userManager.getHeight(),
        weight = userManager.getWeight()
    ),
    bootstrapper = BootstrapperImpl(commonResultManager),
    wishToAction = { Action.Execute(it) },
    actor = ActorImpl(
        context,
        coordinatorRouter,
        param,
        appointmentsInteractor,
        analysisInteractor,
        authInteractor,
        healthInteractor,
        userManager,
        voxClientManager
    ),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(),
    newsPublisher = NewsPublisherImpl(context)
) {

    // This is the immutable snapshot of the home screen; @Parcelize makes it writable to a Parcel
    // or Bundle. Each nullable section stays null until its first Processed effect, and a later
    // ProcessingError leaves the last loaded value in place. bloodPressureData and weightData come
    // from getLastBloodPressure and getLastWeight, while the paged fields hold the results list of
    // getBloodPressure and getWeight. isMyDoctorsEmpty starts true and records only whether the
    // loaded doctor list was empty.
    @Parcelize
    data class State(
        val dataOp: DataProcessingOperation = DataProcessingOperation.Idle,
        val profile: AccountModel,
        val appointments: List<ActualAppointmentModel>? = null,
        val analysisStats: AnalysisStatsModel? = null,
        val isMyDoctorsEmpty: Boolean = true,
        val bloodPressureData: List<BloodPressure>? = null,
        val pagedBloodPressureData: List<BloodPressure>? = null,
        val weightData: List<Weight>? = null,
        val pagedWeightData: List<Weight>? = null,
        val height: Int,
        val weight: Int,
        val drugs: Drugs? = null
    ) : Parcelable

    // Every Open* and Switch* wish maps one-to-one onto the Events entry of the same name and
    // produces only EventSend. RefreshData re-enters the actor as LoadData(LOAD).
    sealed class Wish {
        data object RefreshData : Wish()
        data object OpenChangelog : Wish()
        data object OpenUltrasoundTips : Wish()
        data object OpenDoctors : Wish()
        data object OpenNews : Wish()
        data object OpenMyDoctors : Wish()
        data object OpenServices : Wish()
        data object OpenOnlineTips : Wish()
        data object OpenBloodPressure : Wish()
        data object OpenWeight : Wish()
        data object OpenDrugs : Wish()
        data object OpenRemoteConsultation : Wish()
        data object SwitchAppointments : Wish()
        data object SwitchAnalysis : Wish()
        /**
         * Both values are passed to UserManager and into State as given, with no range check in
         * this feature.
         */
        data class BMIChanged(val height: Int, val weight: Int) : Wish()
        /**
         * This id is compared against drug.id of the entries in state.drugs.actual.
         */
        data class DrugUpdated(val id: Int) : Wish()
    }

    // Wishes reach the actor only wrapped in Execute, through wishToAction. The other three
    // actions come from the bootstrapper, from RefreshData, or from the post-processor.
    sealed class Action {
        data class LoadData(val loadingType: LoadingType) : Action()
        data class Execute(val wish: Wish) : Action()
        /**
         * Only the bootstrapper issues this, once at start.
         */
        data object ProcessRequestOneTimeKey : Action()
        /**
         * Reloads drugs alone and leaves every other section and its data as it is. It comes from
         * an added drug in the bootstrapper and from the post-processor after DrugUpdatedEffect.
         */
        data object RefreshDrugs : Action()
    }

    // The only news shape is a wrapper around BaseNews. NewsPublisherImpl returns null for every
    // input, so this feature publishes none.
    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    // These go to the coordinator through coordinatorRouter.sendEvent.
    sealed class Events : CoordinatorEvent() {
        data object OpenChangelog : Events()
        data object OpenUltrasoundTips : Events()
        data object OpenDoctors : Events()
        data object OpenNews : Events()
        data object OpenMyDoctors : Events()
        data object OpenOnlineTips : Events()
        data object OpenServices : Events()
        data object OpenBloodPressure : Events()
        data object OpenWeight : Events()
        data object OpenDrugs : Events()
        data object OpenRemoteConsultation : Events()
        data object SwitchAppointments : Events()
        data object SwitchAnalysis : Events()
    }

    // Each *LoadingEffect wraps one DataProcessingEffect stage for one section and is emitted as
    // Processing first, then Processed or ProcessingError. EventSend and DrugUpdatedEffect carry
    // no data and leave State equal. DrugUpdatedEffect matters only because the post-processor
    // answers it with RefreshDrugs.
    sealed class Effect {
        data object EventSend : Effect()
        data class AccountLoadingEffect(val effect: DataProcessingEffect<AccountModel>) : Effect()
        data class AppointmentLoadingEffect(val effect: DataProcessingEffect<List<ActualAppointmentModel>>) : Effect()
        data class AnalysisLoadingEffect(val effect: DataProcessingEffect<AnalysisStatsModel>) : Effect()
        data class DoctorsLoadingEffect(val effect: DataProcessingEffect<List<MyDoctorModel>>) : Effect()
        data class BloodPressureLoadingEffect(val effect: DataProcessingEffect<List<BloodPressure>>) : Effect()
        data class WeightLoadingEffect(val effect: DataProcessingEffect<List<Weight>>) : Effect()
        data class PagedBloodPressureProcessingEffect(val effect: DataProcessingEffect<List<BloodPressure>>) : Effect()
        data class PagedWeightLoadingEffect(val effect: DataProcessingEffect<List<Weight>>) : Effect()
        data class DrugLoadingEffect(val effect: DataProcessingEffect<Drugs>) : Effect()
        /**
         * Emitted only after both UserManager writes have returned, so State and the stored values
         * hold the same pair.
         */
        data class BMIChangedEffect(val height: Int, val weight: Int) : Effect()
        data object DrugUpdatedEffect : Effect()
    }

    // Supplies the actions that start without a wish: the first load, the key request, and reloads
    // driven by CommonResultManager results. All four sources are merged into one stream, so an
    // added reading or drug can trigger its action at any time while that stream is subscribed.
    class BootstrapperImpl(
        private val commonResultManager: CommonResultManager
    ) : () -> Observable<out Action> {

        /**
         * One initial full load and one key request run on start. A blood pressure or weight
         * reading, once stored, triggers a full reload, not only the matching section. An added
         * drug reloads only drugs. Both results are listened for under the same key, "0".
         */
        override fun invoke(): Observable<out Action> =
            Observable.merge(
                listOf<Observable<out Action>>(
                    Observable.just(Action.LoadData(LoadingType.LOAD)),
                    commonResultManager.readingAdded.resultObservable("0").map { Action.LoadData(LoadingType.LOAD) },
                    commonResultManager.drugAdded.resultObservable("0").map { Action.RefreshDrugs },
                    Observable.just(Action.ProcessRequestOneTimeKey)
                )
            ).observeOnMainThread()
    }

    class ActorImpl(
        private val context: Context,
        private val coordinatorRouter: CoordinatorRouter,
        private val param: HomeView.Param,
        private val appointmentsInteractor: AppointmentsInteractor,
        private val analysisInteractor: AnalysisInteractor,
        private val authInteractor: AuthInteractor,
        private val healthInteractor: HealthInteractor,
        private val userManager: UserManager,
        private val voxClientManager: VoxClientManager
    ) : (State, Action) -> Observable<out Effect> {

        /**
         * An Execute action dispatches on its wish, and LoadData fans out nine independent
         * requests. RefreshDrugs repeats only the drug request, and ProcessRequestOneTimeKey may
         * ask VoxClientManager for a key. Coordinator events and UserManager writes run inside
         * fromCallable with subscribeOn(Schedulers.io()), so they happen when the stream is
         * subscribed, not while invoke runs. If a callable throws, its stream ends with an error
         * instead of an effect.
         */
        override fun invoke(state: State, action: Action): Observable<out Effect> =
            when (action) {
                is Action.Execute -> {
                    // RefreshData calls invoke again with LoadData(LOAD), so a manual refresh
                    // produces exactly the same effects as the load at start.
                    when (action.wish) {
                        is Wish.RefreshData -> invoke(state, Action.LoadData(LoadingType.LOAD))
                        is Wish.OpenChangelog -> Observable.fromCallable {
                            // Every navigation branch has this shape: send the matching event,
                            // then emit EventSend, which the reducer turns into an equal copy of
                            // State.
                            coordinatorRouter.sendEvent(Events.OpenChangelog)
                            Effect.EventSend
                        }
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                        is Wish.OpenUltrasoundTips -> Observable.fromCallable {
                            coordinatorRouter.sendEvent(Events.OpenUltrasoundTips)
                            Effect.EventSend
                        }
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                        is Wish.OpenDoctors -> Observable.fromCallable {
                            coordinatorRouter.sendEvent(Events.OpenDoctors)
                            Effect.EventSend
                        }
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                        is Wish.OpenNews -> Observable.fromCallable {
                            coordinatorRouter.sendEvent(Events.OpenNews)
                            Effect.EventSend
                        }
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                        is Wish.OpenMyDoctors -> Observable.fromCallable {
                            coordinatorRouter.sendEvent(Events.OpenMyDoctors)
                            Effect.EventSend
                        }
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                        is Wish.OpenServices -> Observable.fromCallable {
                            coordinatorRouter.sendEvent(Events.OpenServices)
                            Effect.EventSend
                        }
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                        is Wish.OpenOnlineTips -> Observable.fromCallable {
                            coordinatorRouter.sendEvent(Events.OpenOnlineTips)
                            Effect.EventSend
                        }
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                        is Wish.OpenBloodPressure -> Observable.fromCallable {
                            coordinatorRouter.sendEvent(Events.OpenBloodPressure)
                            Effect.EventSend
                        }
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                        is Wish.OpenWeight -> Observable.fromCallable {
                            coordinatorRouter.sendEvent(Events.OpenWeight)
                            Effect.EventSend
                        }
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                        is Wish.OpenDrugs -> Observable.fromCallable {
                            coordinatorRouter.sendEvent(Events.OpenDrugs)
                            Effect.EventSend
                        }
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                        is Wish.OpenRemoteConsultation -> Observable.fromCallable {
                            coordinatorRouter.sendEvent(Events.OpenRemoteConsultation)
                            Effect.EventSend
                        }
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                        is Wish.SwitchAppointments -> Observable.fromCallable {
                            // SwitchAppointments and SwitchAnalysis leave State unchanged here,
                            // and only the coordinator receives them.
                            coordinatorRouter.sendEvent(Events.SwitchAppointments)
                            Effect.EventSend
                        }
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                        is Wish.SwitchAnalysis -> Observable.fromCallable {
                            coordinatorRouter.sendEvent(Events.SwitchAnalysis)
                            Effect.EventSend
                        }
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                        is Wish.BMIChanged -> Observable.fromCallable {
                            // Height is written before weight, and the effect is built only after
                            // both calls return. A throwing write therefore ends the stream with
                            // an error and State keeps the old pair.
                            userManager.setHeight(action.wish.height)
                            userManager.setWeight(action.wish.weight)
                            Effect.BMIChangedEffect(action.wish.height, action.wish.weight)
                        }
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                        is Wish.DrugUpdated -> {
                            // The lookup uses the drugs currently held in State. If drugs have not
                            // loaded yet, or no actual entry has this id, time is null and so is
                            // reception.
                            val time = state.drugs?.actual
                                ?.firstOrNull { it.drug.id == action.wish.id }
                            // createClosestReception may also return null. In every null case no
                            // effect is emitted, so the post-processor does not reload drugs.
                            val reception = time?.createClosestReception()
                            if (reception == null) {
                                // An empty stream completes at once without emitting, so neither
                                // the reducer nor the post-processor sees this wish.
                                Observable.empty<Effect>()
                                    .subscribeOn(Schedulers.io())
                                    .observeOnMainThread()
                            } else {
                                // The effect below is emitted once this write ends. Its outcome
                                // does not change what is emitted.
                                val write = healthInteractor.addReception(reception)
                                // reception is non-null only when time was non-null, so this
                                // assertion cannot fail here. The next time is derived from the
                                // reception just built.
                                val nextTime = time!!.calculateNextTime(reception)
                                // The same pending intent, built from the drug id, is used both to
                                // set the alarm and to cancel it.
                                val pendingIntent =
                                    AlarmIntentManager.buildNotificationAlarm(context, time.drug.id)
                                val alarmManager =
                                    context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                                // The alarm is set or cancelled directly while invoke runs, before
                                // the write stream below is subscribed. A null nextTime cancels
                                // the pending alarm for this drug. Otherwise the drug converts
                                // nextTime into an alarm moment, whose millis value is passed to
                                // setExact.
                                if (nextTime != null) {
                                    // calculateNextAlarmTime belongs to the drug, while
                                    // calculateNextTime belonged to the schedule entry; both
                                    // results are needed to reach alarmTime.
                                    val alarmTime = time.drug.calculateNextAlarmTime(nextTime)
                                    AlarmIntentManager.setExact(
                                        alarmManager,
                                        pendingIntent,
                                        alarmTime.millis
                                    )
                                } else AlarmIntentManager.cancel(alarmManager, pendingIntent)
                                // ignoreElements drops the values the write emits and
                                // onErrorComplete turns a failure into completion. The effect
                                // therefore follows whenever the write ends. The post-processor
                                // then maps it to RefreshDrugs, so the drug list is reloaded after
                                // the write.
                                write.ignoreElements().onErrorComplete()
                                    .andThen(Observable.just<Effect>(Effect.DrugUpdatedEffect))
                                    .subscribeOn(Schedulers.io())
                                    .observeOnMainThread()
                            }
                        }
                    }
                }
                is Action.LoadData -> Observable.merge(
                    listOf<Observable<out Effect>>(
                        authInteractor.getProfile(null).mapResult(
                            {
                                // The loaded profile is stored in UserManager before the effect is
                                // emitted, so a HomeFeature built later from
                                // userManager.getProfile() starts with this profile.
                                userManager.setProfile(it)
                                // This stream and the other eight in the merge each start with
                                // Processing through startWith and then emit Processed or
                                // ProcessingError. merge interleaves them in the order results
                                // arrive, so drugs may land before the profile. The two paged
                                // streams pass only the results list of their response into the
                                // effect.
                                Effect.AccountLoadingEffect(DataProcessingEffect.Processed(it))
                            },
                            { Effect.AccountLoadingEffect(DataProcessingEffect.ProcessingError(it)) }
                        ).observeOnMainThread()
                            .startWith(Effect.AccountLoadingEffect(DataProcessingEffect.Processing())),
                        appointmentsInteractor.getActualAppointments().mapResult(
                            { Effect.AppointmentLoadingEffect(DataProcessingEffect.Processed(it)) },
                            { Effect.AppointmentLoadingEffect(DataProcessingEffect.ProcessingError(it)) }
                        ).observeOnMainThread()
                            .startWith(Effect.AppointmentLoadingEffect(DataProcessingEffect.Processing())),
                        analysisInteractor.getAnalysisStats().mapResult(
                            { Effect.AnalysisLoadingEffect(DataProcessingEffect.Processed(it)) },
                            { Effect.AnalysisLoadingEffect(DataProcessingEffect.ProcessingError(it)) }
                        ).observeOnMainThread()
                            .startWith(Effect.AnalysisLoadingEffect(DataProcessingEffect.Processing())),
                        appointmentsInteractor.getMyDoctors().mapResult(
                            { Effect.DoctorsLoadingEffect(DataProcessingEffect.Processed(it)) },
                            { Effect.DoctorsLoadingEffect(DataProcessingEffect.ProcessingError(it)) }
                        ).observeOnMainThread()
                            .startWith(Effect.DoctorsLoadingEffect(DataProcessingEffect.Processing())),
                        healthInteractor.getLastBloodPressure().mapResult(
                            { Effect.BloodPressureLoadingEffect(DataProcessingEffect.Processed(it)) },
                            { Effect.BloodPressureLoadingEffect(DataProcessingEffect.ProcessingError(it)) }
                        ).observeOnMainThread()
                            .startWith(Effect.BloodPressureLoadingEffect(DataProcessingEffect.Processing())),
                        healthInteractor.getLastWeight().mapResult(
                            { Effect.WeightLoadingEffect(DataProcessingEffect.Processed(it)) },
                            { Effect.WeightLoadingEffect(DataProcessingEffect.ProcessingError(it)) }
                        ).observeOnMainThread()
                            .startWith(Effect.WeightLoadingEffect(DataProcessingEffect.Processing())),
                        healthInteractor.getBloodPressure().mapResult(
                            { Effect.PagedBloodPressureProcessingEffect(DataProcessingEffect.Processed(it.results)) },
                            { Effect.PagedBloodPressureProcessingEffect(DataProcessingEffect.ProcessingError(it)) }
                        ).observeOnMainThread()
                            .startWith(Effect.PagedBloodPressureProcessingEffect(DataProcessingEffect.Processing())),
                        healthInteractor.getWeight().mapResult(
                            { Effect.PagedWeightLoadingEffect(DataProcessingEffect.Processed(it.results)) },
                            { Effect.PagedWeightLoadingEffect(DataProcessingEffect.ProcessingError(it)) }
                        ).observeOnMainThread()
                            .startWith(Effect.PagedWeightLoadingEffect(DataProcessingEffect.Processing())),
                        getDrugs()
                    )
                )
                is Action.RefreshDrugs -> getDrugs()
                is Action.ProcessRequestOneTimeKey -> Observable.fromCallable {
                    // A one-time key is requested only when melbevexAuth is set. The callable
                    // emits EventSend whether or not the request was made.
                    if (userManager.getMelbevexAuth() != null) {
                        voxClientManager.requestOneTimeKey()
                        Effect.EventSend
                    }
                    Effect.EventSend
                }
                    .subscribeOn(Schedulers.io())
                    .observeOnMainThread()
            }

        /**
         * LoadData and RefreshDrugs both use this, so drugs are always reported as Processing
         * followed by a result. startWith comes after observeOnMainThread, so the Processing
         * effect is emitted as soon as the stream is subscribed, ahead of any result.
         */
        private fun getDrugs() = healthInteractor.getDrugs().mapResult(
            { Effect.DrugLoadingEffect(DataProcessingEffect.Processed(it)) },
            { Effect.DrugLoadingEffect(DataProcessingEffect.ProcessingError(it)) }
        ).observeOnMainThread()
            .startWith(Effect.DrugLoadingEffect(DataProcessingEffect.Processing()))
    }


    // Every loading effect writes the one shared dataOp: Processing sets PROGRESS, ProcessingError
    // sets NETWORK_ERROR, and Processed sets Idle along with its own field. dataOp therefore shows
    // only the last loading effect applied. For example, if appointments fail and the profile
    // arrives afterwards, the sequence PROGRESS, NETWORK_ERROR, Idle ends Idle. An error never
    // clears a field, so a section keeps its previous value after a failed reload.
    class ReducerImpl : (State, Effect) -> State {

        /**
         * BMIChangedEffect replaces height and weight without touching dataOp. DrugUpdatedEffect
         * and EventSend return a copy equal to the input.
         */
        override fun invoke(state: State, effect: Effect): State =
            when (effect) {
                is Effect.AccountLoadingEffect ->
                    when (val it = effect.effect) {
                        is DataProcessingEffect.Processing -> state.copy(dataOp = DataProcessingOperation.ProcessingData(OperationState.PROGRESS))
                        is DataProcessingEffect.ProcessingError -> state.copy(dataOp = DataProcessingOperation.ProcessingData(OperationState.NETWORK_ERROR))
                        is DataProcessingEffect.Processed -> state.copy(
                            dataOp = DataProcessingOperation.Idle,
                            profile = it.payload
                        )
                    }
                is Effect.AppointmentLoadingEffect ->
                    when (val it = effect.effect) {
                        is DataProcessingEffect.Processing -> state.copy(dataOp = DataProcessingOperation.ProcessingData(OperationState.PROGRESS))
                        is DataProcessingEffect.ProcessingError -> state.copy(dataOp = DataProcessingOperation.ProcessingData(OperationState.NETWORK_ERROR))
                        is DataProcessingEffect.Processed -> state.copy(
                            dataOp = DataProcessingOperation.Idle,
                            appointments = it.payload
                        )
                    }
                is Effect.AnalysisLoadingEffect ->
                    when (val it = effect.effect) {
                        is DataProcessingEffect.Processing -> state.copy(dataOp = DataProcessingOperation.ProcessingData(OperationState.PROGRESS))
                        is DataProcessingEffect.ProcessingError -> state.copy(dataOp = DataProcessingOperation.ProcessingData(OperationState.NETWORK_ERROR))
                        is DataProcessingEffect.Processed -> state.copy(
                            dataOp = DataProcessingOperation.Idle,
                            analysisStats = it.payload
                        )
                    }
                is Effect.DoctorsLoadingEffect ->
                    when (val it = effect.effect) {
                        is DataProcessingEffect.Processing -> state.copy(dataOp = DataProcessingOperation.ProcessingData(OperationState.PROGRESS))
                        is DataProcessingEffect.ProcessingError -> state.copy(dataOp = DataProcessingOperation.ProcessingData(OperationState.NETWORK_ERROR))
                        is DataProcessingEffect.Processed -> state.copy(
                            dataOp = DataProcessingOperation.Idle,
                            isMyDoctorsEmpty = it.payload.isEmpty()
                        )
                    }
                is Effect.BloodPressureLoadingEffect ->
                    when (val it = effect.effect) {
                        is DataProcessingEffect.Processing -> state.copy(dataOp = DataProcessingOperation.ProcessingData(OperationState.PROGRESS))
                        is DataProcessingEffect.ProcessingError -> state.copy(dataOp = DataProcessingOperation.ProcessingData(OperationState.NETWORK_ERROR))
                        is DataProcessingEffect.Processed -> state.copy(
                            dataOp = DataProcessingOperation.Idle,
                            bloodPressureData = it.payload
                        )
                    }
                is Effect.WeightLoadingEffect ->
                    when (val it = effect.effect) {
                        is DataProcessingEffect.Processing -> state.copy(dataOp = DataProcessingOperation.ProcessingData(OperationState.PROGRESS))
                        is DataProcessingEffect.ProcessingError -> state.copy(dataOp = DataProcessingOperation.ProcessingData(OperationState.NETWORK_ERROR))
                        is DataProcessingEffect.Processed -> state.copy(
                            dataOp = DataProcessingOperation.Idle,
                            weightData = it.payload
                        )
                    }
                is Effect.PagedBloodPressureProcessingEffect ->
                    when (val it = effect.effect) {
                        is DataProcessingEffect.Processing -> state.copy(dataOp = DataProcessingOperation.ProcessingData(OperationState.PROGRESS))
                        is DataProcessingEffect.ProcessingError -> state.copy(dataOp = DataProcessingOperation.ProcessingData(OperationState.NETWORK_ERROR))
                        is DataProcessingEffect.Processed -> state.copy(
                            dataOp = DataProcessingOperation.Idle,
                            pagedBloodPressureData = it.payload
                        )
                    }
                is Effect.PagedWeightLoadingEffect ->
                    when (val it = effect.effect) {
                        is DataProcessingEffect.Processing -> state.copy(dataOp = DataProcessingOperation.ProcessingData(OperationState.PROGRESS))
                        is DataProcessingEffect.ProcessingError -> state.copy(dataOp = DataProcessingOperation.ProcessingData(OperationState.NETWORK_ERROR))
                        is DataProcessingEffect.Processed -> state.copy(
                            dataOp = DataProcessingOperation.Idle,
                            pagedWeightData = it.payload
                        )
                    }
                is Effect.DrugLoadingEffect ->
                    when (val it = effect.effect) {
                        is DataProcessingEffect.Processing -> state.copy(dataOp = DataProcessingOperation.ProcessingData(OperationState.PROGRESS))
                        is DataProcessingEffect.ProcessingError -> state.copy(dataOp = DataProcessingOperation.ProcessingData(OperationState.NETWORK_ERROR))
                        is DataProcessingEffect.Processed -> state.copy(
                            dataOp = DataProcessingOperation.Idle,
                            drugs = it.payload
                        )
                    }
                is Effect.BMIChangedEffect -> state.copy(
                    height = effect.height,
                    weight = effect.weight
                )
                is Effect.DrugUpdatedEffect -> state.copy()
                is Effect.EventSend -> state.copy()
            }
    }

    // Only DrugUpdatedEffect leads to a follow-up action, RefreshDrugs, which reloads drugs after
    // an intake write. Every other effect returns null and starts no further action.
    class PostProcessorImpl : (Action, Effect, State) -> Action? {
        override fun invoke(action: Action, effect: Effect, state: State): Action? =
            when (effect) {
                is Effect.DrugUpdatedEffect -> Action.RefreshDrugs
                else -> null
            }

    }

    // invoke returns null for every action, effect and state, so the context is held but nothing
    // reaches the News stream.
    class NewsPublisherImpl(
        val context: Context
    ) : (Action, Effect, State) -> News? {

        override fun invoke(action: Action, effect: Effect, state: State): News? {
            return null
        }
    }

}
