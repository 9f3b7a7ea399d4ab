/*
 * Runs the branch selection screen as a feature that turns wishes, actions and effects into state
 * and one-off news. The bootstrapper starts the first load and passes on each age flag from the
 * tabs manager. The actor loads branches through the interactor, or sends a coordinator event when
 * a known branch is picked. The reducer folds effects into State, the post-processor turns each
 * age change into a refresh, and the news publisher reports load errors. State.isEighteenChecked
 * is sent with every branch request, so changing it means the list has to be fetched again.
 */
package ru.welratec.magerya.app.createappointmentflow.common.appointmenttypetabs.brachnselection

import android.content.Context

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import ru.mellevia.core.ext.mapResult
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataLoadingEffect
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataLoadingOperation
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.LoadingType
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.OperationState
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.common.data.interactors.AppointmentsInteractor
import ru.welratec.magerya.common.data.managers.AppointmentTypeTabsManager
import ru.welratec.magerya.common.data.models.classes.BranchModel
import ru.welratec.magerya.common.util.CommonUtils
import ru.welratec.magerya.common.util.DateUtils
import ru.welratec.magerya.data.managers.CreateReceptionManager

class BranchSelectionFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    param: BranchSelectionView.Param,
    appointmentsInteractor: AppointmentsInteractor,
    createReceptionManager: CreateReceptionManager,
    appointmentTypeTabsManager: AppointmentTypeTabsManager
) : BaseFeature<
        BranchSelectionFeature.Wish,
        BranchSelectionFeature.Action,
        BranchSelectionFeature.Effect,
        BranchSelectionFeature.State,
        BranchSelectionFeature.News
        >(
    initialState = State(
        // true when the patient's birthdate falls within the last 18 years
        isEighteenChecked = createReceptionManager.patient?.birthdate?.let {
            // The flag is false when there is no patient or no birthdate. Take a cutoff year Y,
            // which is today minus 18 years. Someone born in Y+1 gives true from the year test
            // alone. Someone born in Y gives true only if their day of year is on or after the
            // cutoff's day of year. Someone born in Y-1 gives false.
            val date = DateUtils.getTodayDate().minusYears(18)
            it.year >= date.year && (it.year != date.year || it.dayOfYear >= date.dayOfYear)
        } ?: false
    ),
    bootstrapper = BootstrapperImpl(
        appointmentTypeTabsManager = appointmentTypeTabsManager
    ),
    wishToAction = {
        when (it) {
            // Only RefreshData becomes a load action, with REFRESH. Every other wish, which here
            // means SelectBranch, reaches the actor wrapped in Execute.
            Wish.RefreshData -> Action.LoadData(LoadingType.REFRESH)
            else -> Action.Execute(it)
        }
    },
    actor = ActorImpl(
        coordinatorRouter = coordinatorRouter,
        appointmentsInteractor = appointmentsInteractor,
        param = param
    ),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(),
    newsPublisher = NewsPublisherImpl(context)
) {

    // These are the inputs the view can send to the feature.
    sealed class Wish {

        data object RefreshData : Wish()

        class SelectBranch(val id: Long) : Wish()

    }

    // These events are delivered to the coordinator through coordinatorRouter. BranchSelected
    // passes on the screen's isManipulation flag along with the chosen branch.
    sealed class Events : CoordinatorEvent() {

        data class BranchSelected(val branch: BranchModel, val isManipulation: Boolean) : Events()

        data object BackToPatientSelection : Events()

        data object Close : Events()

    }

    sealed class Effect {

        /**
         * This wraps each stage of a load or refresh, from progress through to result or error,
         * for the reducer and the news publisher.
         */
        data class DataProcessingEffect(val effect: DataLoadingEffect<BranchModel>) : Effect()

        /**
         * This carries the new age flag. The reducer stores it, and the post-processor answers it
         * with a refresh.
         */
        data class CheckboxChecked(val isChecked: Boolean) : Effect()

        /**
         * This marks that a coordinator event was sent. It leaves state unchanged and produces no
         * news.
         */
        data object EventSend : Effect()

    }

    sealed class Action {

        data class LoadData(val loadingType: LoadingType) : Action()

        /**
         * The bootstrapper emits this for each value from the tabs manager's children changes.
         */
        data class ChangeAge(val isChild: Boolean) : Action()

        data class Execute(val wish: Wish) : Action()

    }

    // data stays null until the first successful load. A failed load or refresh keeps the previous
    // list and only changes dataOp.
    data class State(
        val data: List<BranchModel>? = null,
        val dataOp: DataLoadingOperation = DataLoadingOperation.Idle,
        val isEighteenChecked: Boolean
    )

    sealed class News {

        data class Base(val news: BaseFeature.BaseNews) : News()

    }

    class ActorImpl(
        private val coordinatorRouter: CoordinatorRouter,
        private val appointmentsInteractor: AppointmentsInteractor,
        private val param: BranchSelectionView.Param
    ) : (State, Action) -> Observable<out Effect> {

        /**
         * A PublishSubject only reaches the chains subscribed at the moment it emits. It is fired
         * before the new request chain is built, so it ends the old load and not the new one.
         */
        private val interruptLoadDataSignal = PublishSubject.create<Unit>()

        override fun invoke(state: State, action: Action): Observable<out Effect> = when (action) {
            is Action.LoadData -> {
                val loadingType = action.loadingType

                // stops any load that is still running
                interruptLoadDataSignal.onNext(Unit)

                // The age flag comes from the state passed with this action. takeUntil drops any
                // late result once a newer LoadData fires the signal.
                appointmentsInteractor.getBranches(state.isEighteenChecked, param.isManipulation)
                    .takeUntil(interruptLoadDataSignal)
                    .mapResult(
                        { data ->
                            when (loadingType) {
                                // Success results become Loaded or Refreshed, and failures become
                                // LoadingError or RefreshingError. Which pair is used depends on
                                // the loading type captured above.
                                LoadingType.LOAD -> Effect.DataProcessingEffect(
                                    DataLoadingEffect.Loaded(data)
                                )
                                LoadingType.REFRESH -> Effect.DataProcessingEffect(
                                    DataLoadingEffect.Refreshed(data)
                                )
                            }
                        },
                        { data ->
                            when (loadingType) {
                                LoadingType.LOAD -> Effect.DataProcessingEffect(
                                    DataLoadingEffect.LoadingError(data)
                                )
                                LoadingType.REFRESH -> Effect.DataProcessingEffect(
                                    DataLoadingEffect.RefreshingError(data)
                                )
                            }
                        }
                    )
                    .observeOnMainThread()
                    .startWith(
                        when (loadingType) {
                            // startWith puts the progress effect first, so the reducer marks the
                            // operation as in progress before any result arrives. It is placed
                            // after observeOnMainThread, so it is emitted on the thread that
                            // subscribes.
                            LoadingType.LOAD -> Effect.DataProcessingEffect(
                                DataLoadingEffect.Loading()
                            )
                            LoadingType.REFRESH -> Effect.DataProcessingEffect(
                                DataLoadingEffect.Refreshing()
                            )
                        }
                    )
            }

            is Action.ChangeAge -> Observable.fromCallable<Effect> {
                // Changing the age only echoes the flag back as CheckboxChecked. The reload itself
                // is started later by the post-processor.
                Effect.CheckboxChecked(action.isChild)
            }
                .subscribeOn(Schedulers.io())
                .observeOnMainThread()

            is Action.Execute -> {
                when (val wish = action.wish) {
                    is Wish.SelectBranch -> {
                        // The id is looked up in the current list. If the list is null or has no
                        // match, nothing is emitted and no event is sent.
                        if (state.data.orEmpty().firstOrNull { it.id == wish.id } == null) {
                            Observable.empty<Effect>()
                        } else {
                            Observable.fromCallable<Effect> {
                                // sendEvent runs inside fromCallable on the io scheduler. Calling
                                // first is guarded by the lookup above, which checks the same
                                // state snapshot.
                                coordinatorRouter.sendEvent(
                                    Events.BranchSelected(
                                        branch = state.data.orEmpty().first { it.id == wish.id },
                                        isManipulation = param.isManipulation
                                    )
                                )
                                Effect.EventSend
                            }
                        }.subscribeOn(Schedulers.io()).observeOnMainThread()
                    }

                    // A RefreshData that arrives wrapped in Execute completes without any effect.
                    Wish.RefreshData -> Observable.empty<Effect>()
                        .subscribeOn(Schedulers.io()).observeOnMainThread()
                }
            }
        }

    }

    // The reducer is a pure function from the current state and an effect to the next state.
    class ReducerImpl : (State, Effect) -> State {

        override fun invoke(state: State, effect: Effect): State = when (effect) {
            is Effect.DataProcessingEffect -> {
                // Loaded and Refreshed replace the list and return dataOp to Idle. Progress and
                // errors change only dataOp, keeping Loading apart from Refreshing so the view can
                // tell a first load from a refresh.
                when (val dataEffect = effect.effect) {
                    is DataLoadingEffect.Loading -> state.copy(
                        dataOp = DataLoadingOperation.LoadingData(
                            OperationState.PROGRESS
                        )
                    )
                    is DataLoadingEffect.Loaded -> state.copy(
                        data = dataEffect.payload, dataOp = DataLoadingOperation.Idle
                    )
                    is DataLoadingEffect.LoadingError -> state.copy(
                        dataOp = DataLoadingOperation.LoadingData(
                            OperationState.NETWORK_ERROR
                        )
                    )
                    is DataLoadingEffect.Refreshing -> state.copy(
                        dataOp = DataLoadingOperation.RefreshingData(
                            OperationState.PROGRESS
                        )
                    )
                    is DataLoadingEffect.Refreshed -> state.copy(
                        data = dataEffect.payload, dataOp = DataLoadingOperation.Idle
                    )
                    is DataLoadingEffect.RefreshingError -> state.copy(
                        dataOp = DataLoadingOperation.RefreshingData(
                            OperationState.NETWORK_ERROR
                        )
                    )
                }
            }

            is Effect.CheckboxChecked -> state.copy(isEighteenChecked = effect.isChecked)

            // This returns an equal copy, so handling EventSend changes nothing.
            Effect.EventSend -> state.copy()

        }

    }

    class BootstrapperImpl(
        private val appointmentTypeTabsManager: AppointmentTypeTabsManager
    ) : () -> Observable<out Action> {

        /**
         * The merge starts with one LOAD action. After that, each emission from childrenChanges
         * becomes a ChangeAge action.
         */
        override fun invoke(): Observable<out Action> = Observable.merge(
            listOf(
                Observable.just(Action.LoadData(LoadingType.LOAD)),
                appointmentTypeTabsManager.childrenChanges.observable
                    .map { Action.ChangeAge(it) }
            )
        ).observeOnMainThread()

    }

    class PostProcessorImpl : (Action, Effect, State) -> Action? {

        /**
         * Every CheckboxChecked, even one carrying the same value as before, triggers a REFRESH
         * load that uses the new age flag. All other effects start no follow-up action.
         */
        override fun invoke(action: Action, effect: Effect, state: State): Action? = when (effect) {
            is Effect.CheckboxChecked -> Action.LoadData(LoadingType.REFRESH)

            else -> null
        }

    }

    class NewsPublisherImpl(val context: Context) : (Action, Effect, State) -> News? {
        /**
         * Only the two error stages can produce news, and only when CommonUtils.processError
         * returns a value. That value is wrapped in News.Base. Every other effect gives null.
         */
        override fun invoke(action: Action, effect: Effect, state: State): News? = when (effect) {
            is Effect.DataProcessingEffect -> {
                when (val dataEffect = effect.effect) {
                    is DataLoadingEffect.LoadingError -> CommonUtils.processError(
                        context, dataEffect.throwable
                    )?.let { News.Base(it) }

                    is DataLoadingEffect.RefreshingError -> CommonUtils.processError(
                        context, dataEffect.throwable
                    )?.let { News.Base(it) }

                    is DataLoadingEffect.Loaded -> null
                    is DataLoadingEffect.Loading -> null
                    is DataLoadingEffect.Refreshed -> null
                    is DataLoadingEffect.Refreshing -> null
                }
            }

            is Effect.CheckboxChecked -> null

            Effect.EventSend -> null
        }
    }

}
