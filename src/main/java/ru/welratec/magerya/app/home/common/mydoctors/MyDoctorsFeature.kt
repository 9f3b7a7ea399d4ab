/*
 * Drives a screen that lists the user's doctors through an MVI-style feature. Wishes from the view
 * become actions. The actor turns each action into a stream of effects, the reducer folds those
 * effects into State, and the news publisher turns load errors into one-off news. On start the
 * bootstrapper issues one LOAD. RefreshData wishes become REFRESH loads, and every other wish is
 * executed to send a coordinator event. The actor reads State.dataOp to drop a load request while
 * another one is still in progress.
 */
package ru.welratec.magerya.app.home.common.mydoctors

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import ru.mellevia.core.ext.mapResult
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataLoadingEffect2
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataLoadingOperation
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.LoadingType
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.OperationState
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.common.data.interactors.AppointmentsInteractor
import ru.welratec.magerya.common.data.managers.CommonResultManager
import ru.welratec.magerya.common.data.models.classes.MyDoctorModel
import ru.welratec.magerya.common.util.CommonUtils
import ru.welratec.magerya.ui.delegates.MyDoctorUIModel

/**
 * Wires the constructor dependencies into the pipeline stages. wishToAction turns RefreshData into
 * LoadData(REFRESH) and wraps every other wish in Execute, so the actor handles those wishes
 * itself.
 */
class MyDoctorsFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    param: MyDoctorsView.Param,
    appointmentsInteractor: AppointmentsInteractor,
    commonResultManager: CommonResultManager
) : BaseFeature<
        MyDoctorsFeature.Wish,
        MyDoctorsFeature.Action,
        MyDoctorsFeature.Effect,
        MyDoctorsFeature.State,
        MyDoctorsFeature.News>(
    initialState = State(),
    bootstrapper = BootstrapperImpl(commonResultManager = commonResultManager),
    wishToAction = { wish ->
        when (wish) {
            is Wish.RefreshData -> Action.LoadData(loadingType = LoadingType.REFRESH)
            else -> Action.Execute(wish = wish)
        }
    },
    actor = ActorImpl(
        context = context,
        coordinatorRouter = coordinatorRouter,
        param = param,
        appointmentsInteractor = appointmentsInteractor
    ),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(),
    newsPublisher = NewsPublisherImpl(context = context)
) {

    // A null data means no list has been loaded yet, which differs from an empty list. dataOp
    // keeps progress and error status apart from the data, so a failed request leaves the last
    // loaded list in place.
    data class State(
        val data: List<MyDoctorModel>? = null,
        val dataOp: DataLoadingOperation = DataLoadingOperation.Idle
    ) : Parcelable {
        /**
         * Writes a presence flag, then the size and each model if data is present, then dataOp.
         * Two doctors give 1, 2, model, model, dataOp, and null data gives 0, dataOp.
         * createFromParcel must read the fields in this same order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            val notNullData = data != null
            parcel.writeInt(if (notNullData) 1 else 0)
            if (notNullData) {
                parcel.writeInt(data!!.size)
                data.forEach {
                    parcel.writeParcelable(it, flags)
                }
            }
            parcel.writeParcelable(dataOp, flags)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<State> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): State {
                // Reads the fields in the order writeToParcel wrote them. The flag decides whether
                // a size and models follow.
                val notNullData = parcel.readInt() != 0
                return State(
                    data = if (notNullData) ArrayList<MyDoctorModel?>().apply {
                        repeat(parcel.readInt()) {
                            add(parcel.readParcelable(State::class.java.classLoader))
                        }
                    } as List<MyDoctorModel> else null,
                    dataOp = parcel.readParcelable(State::class.java.classLoader)!!
                )
            }

            /**
             * Part of the Parcelable.Creator contract. It gives a null-filled array of the
             * requested size.
             */
            override fun newArray(size: Int): Array<State?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Inputs from the view. RefreshData is turned into a LoadData action, and the others are
    // wrapped in Execute.
    sealed class Wish {

        data object RefreshData : Wish()

        data object Close : Wish()

        data class CreateAppointmentRequest(val myDoctor: MyDoctorUIModel) : Wish()

    }

    // Sent through the coordinator router so navigation happens outside this feature.
    // OpenAppointmentRequestCreation carries no doctor or patient data.
    sealed class Events : CoordinatorEvent() {

        data object Close : Events()

        data object OpenAppointmentRequestCreation : Events()

    }

    sealed class Effect {

        data class DataProcessingEffect(
            val effect: DataLoadingEffect2<List<MyDoctorModel>>
        ) : Effect()

        /**
         * Reports that a coordinator event was handled. The reducer leaves state unchanged for it.
         */
        data object EventSend : Effect()

    }

    // LoadData comes from the bootstrapper (LOAD) or from a refresh wish (REFRESH). Execute
    // carries any other wish to the actor.
    sealed class Action {

        data class LoadData(val loadingType: LoadingType) : Action()

        data class Execute(val wish: Wish) : Action()

    }

    class ActorImpl(
        context: Context,
        private val coordinatorRouter: CoordinatorRouter,
        private val param: MyDoctorsView.Param,
        private val appointmentsInteractor: AppointmentsInteractor
    ) : Function2<State, Action, Observable<out Effect>> {

        /**
         * Shared across every invoke call. Each new load emits on it first, which ends any earlier
         * getMyDoctors stream through takeUntil. A PublishSubject reaches only current
         * subscribers, so the new stream, which subscribes after the emission, is not cut off by
         * its own signal.
         */
        private val interruptLoadDataSignal = PublishSubject.create<Unit>()

        override fun invoke(state: State, action: Action): Observable<out Effect> {
            return when (action) {
                is Action.LoadData -> {
                    // While dataOp reports loading or refreshing, the action completes with no
                    // effects. Duplicate load requests are dropped, not queued.
                    if (state.dataOp.isRefreshing || state.dataOp.isLoading) {
                        Observable.empty<Effect>()
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                    } else {
                        // stops a load that is still running before starting a new one
                        interruptLoadDataSignal.onNext(Unit)
                        // The stream starts with a Loading or Refreshing effect so the reducer
                        // marks progress before any result arrives. The result is then mapped by
                        // loadingType to Loaded or Refreshed on success, or to LoadingError or
                        // RefreshingError on failure. This way a refresh failure can be told apart
                        // from a failure of the first load.
                        appointmentsInteractor.getMyDoctors()
                            .takeUntil(interruptLoadDataSignal)
                            .mapResult(
                                success = { data ->
                                    when (action.loadingType) {
                                        LoadingType.LOAD -> Effect.DataProcessingEffect(
                                            effect = DataLoadingEffect2.Loaded(payload = data)
                                        )
                                        LoadingType.REFRESH -> Effect.DataProcessingEffect(
                                            effect = DataLoadingEffect2.Refreshed(payload = data)
                                        )
                                    }
                                },
                                error = { throwable ->
                                    when (action.loadingType) {
                                        LoadingType.LOAD -> Effect.DataProcessingEffect(
                                            effect = DataLoadingEffect2.LoadingError(throwable = throwable)
                                        )
                                        LoadingType.REFRESH -> Effect.DataProcessingEffect(
                                            effect = DataLoadingEffect2.RefreshingError(throwable = throwable)
                                        )
                                    }
                                }
                            )
                            .observeOnMainThread()
                            .startWith(
                                when (action.loadingType) {
                                    LoadingType.LOAD -> Effect.DataProcessingEffect(
                                        effect = DataLoadingEffect2.Loading()
                                    )
                                    LoadingType.REFRESH -> Effect.DataProcessingEffect(
                                        effect = DataLoadingEffect2.Refreshing()
                                    )
                                }
                            )
                    }
                }
                is Action.Execute -> {
                    when (action.wish) {
                        is Wish.RefreshData -> Observable.empty<Effect>()
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                        is Wish.CreateAppointmentRequest -> {
                            // Runs on the io scheduler. It searches the current list for a model
                            // whose doctor and patient full names match the tapped UI model, and
                            // sends the creation event only if one matches. EventSend is emitted
                            // in both cases. With null data, nothing matches and no event is sent.
                            Observable.fromCallable {
                                val myDoctor = state.data?.find {
                                    // it.patient?.fullName is null for a model without a patient,
                                    // so such a model matches only when the UI model's patientName
                                    // is also null.
                                    it.doctor.fullName == action.wish.myDoctor.doctorName
                                            && it.patient?.fullName == action.wish.myDoctor.patientName
                                }
                                if (myDoctor != null) {
                                    coordinatorRouter.sendEvent(event = Events.OpenAppointmentRequestCreation)
                                }
                                Effect.EventSend
                            }
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }
                        is Wish.Close -> {
                            // Sends the Close event on the io scheduler, then reports EventSend.
                            Observable.fromCallable {
                                coordinatorRouter.sendEvent(event = Events.Close)
                                Effect.EventSend
                            }
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }
                    }
                }
            }
        }

    }

    // Emits a single LOAD action when the feature starts. The merge over a one-element list gives
    // the same single emission.
    class BootstrapperImpl(
        private val commonResultManager: CommonResultManager
    ) : Function0<Observable<out Action>> {

        override fun invoke(): Observable<Action> {
            return Observable.merge<Action>(
                listOf(
                    Observable.just(Action.LoadData(loadingType = LoadingType.LOAD))
                )
            )
                .observeOnMainThread()
        }

    }

    class ReducerImpl : Function2<State, Effect, State> {

        override fun invoke(state: State, effect: Effect): State {
            // Computes the next state from the effect alone. EventSend returns an equal copy, so
            // only data-loading effects change state.
            return when (effect) {
                is Effect.DataProcessingEffect -> {
                    when (val dataLoadingEffect = effect.effect) {
                        is DataLoadingEffect2.Loading -> {
                            // Both Loading and Refreshing set dataOp to RefreshingData in
                            // PROGRESS, so the first load and a refresh show the same progress
                            // state.
                            state.copy(dataOp = DataLoadingOperation.RefreshingData(state = OperationState.PROGRESS))
                        }
                        is DataLoadingEffect2.Refreshing -> {
                            state.copy(dataOp = DataLoadingOperation.RefreshingData(state = OperationState.PROGRESS))
                        }
                        is DataLoadingEffect2.Loaded -> {
                            // A successful load or refresh replaces the whole list and returns
                            // dataOp to Idle.
                            state.copy(
                                data = dataLoadingEffect.payload,
                                dataOp = DataLoadingOperation.Idle
                            )
                        }
                        is DataLoadingEffect2.Refreshed -> {
                            state.copy(
                                data = dataLoadingEffect.payload,
                                dataOp = DataLoadingOperation.Idle
                            )
                        }
                        is DataLoadingEffect2.LoadingError -> {
                            // Errors change only dataOp and keep data. A LOAD failure becomes
                            // LoadingData with NETWORK_ERROR, and a REFRESH failure becomes
                            // RefreshingData with NETWORK_ERROR.
                            state.copy(
                                dataOp = DataLoadingOperation.LoadingData(
                                    state = OperationState.NETWORK_ERROR
                                )
                            )
                        }
                        is DataLoadingEffect2.RefreshingError -> {
                            state.copy(
                                dataOp = DataLoadingOperation.RefreshingData(
                                    state = OperationState.NETWORK_ERROR
                                )
                            )
                        }
                    }
                }
                is Effect.EventSend -> state.copy()
            }
        }

    }

    class PostProcessorImpl : Function3<Action, Effect, State, Action?> {

        /**
         * Always returns null, so no effect ever triggers a follow-up action.
         */
        override fun invoke(action: Action, effect: Effect, state: State): Action? = null

    }

    // One-off messages for the view, kept outside State. Base wraps the shared base news produced
    // by CommonUtils.processError.
    sealed class News {

        data class Base(
            val news: BaseFeature.BaseNews
        ) : News()

    }

    class NewsPublisherImpl(
        val context: Context
    ) : Function3<Action, Effect, State, News?> {

        /**
         * Only LoadingError and RefreshingError can produce news, and only when
         * CommonUtils.processError returns a non-null result. Every other effect yields null.
         */
        override fun invoke(action: Action, effect: Effect, state: State): News? {
            return when (effect) {
                is Effect.DataProcessingEffect -> when (val dataLoadingEffect = effect.effect) {
                    is DataLoadingEffect2.LoadingError -> CommonUtils
                        .processError(context = context, error = dataLoadingEffect.throwable)
                        ?.let {
                            News.Base(news = it)
                        }
                    is DataLoadingEffect2.RefreshingError -> CommonUtils
                        .processError(context = context, error = dataLoadingEffect.throwable)
                        ?.let {
                            News.Base(news = it)
                        }
                    else -> null
                }
                else -> null
            }
        }

    }

}
