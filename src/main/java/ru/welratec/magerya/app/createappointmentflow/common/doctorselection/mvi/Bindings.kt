/*
 * Connects the doctor selection screen to its feature: user events flow in as wishes, each feature
 * state flows out as a ready-to-render view model, and one-off news pass straight through to the
 * view. All three links share one binder tied to the lifecycle, so they start and stop together.
 * Nothing is connected until `setup` is called with the view's consumers and event source.
 */
package ru.welratec.magerya.app.createappointmentflow.common.doctorselection.mvi

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.createappointmentflow.common.doctorselection.DoctorSelectionFeature
import ru.welratec.magerya.app.createappointmentflow.common.doctorselection.DoctorSelectionFeature.State
import ru.welratec.magerya.app.createappointmentflow.common.doctorselection.DoctorSelectionFeature.Wish
import ru.welratec.magerya.app.createappointmentflow.common.doctorselection.DoctorSelectionView
import ru.welratec.magerya.data.managers.CreateReceptionManager
import ru.welratec.magerya.ui.delegates.DoctorUIModel

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: DoctorSelectionFeature,
    private val context: Context,
    private val param: DoctorSelectionView.Param,
    private val createReceptionManager: CreateReceptionManager,
) : BindingsBase<ViewModel, UiEvent, DoctorSelectionFeature.News>() {

    /**
     * StartStopBinderLifecycle keeps the bindings live only between the lifecycle's start and
     * stop, so events and states outside that window are not delivered.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<DoctorSelectionFeature.News>,
    ) {

        // Each UI event reaching the feature is first mapped to a Wish.
        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())

        // Runs on every state the feature emits and pushes the rebuilt view model to the view.
        binder.bind(feature to viewModelConsumer using ViewModelTransformer(context, param, createReceptionManager))

        // News are forwarded unmapped.
        binder.bind(feature.news to newsConsumer)
    }

    private class UiEventTransformer : (UiEvent) -> Wish {
        /**
         * The `when` covers every UiEvent subclass with no else branch, so adding an event type
         * requires a matching case here.
         */
        override fun invoke(uiEvent: UiEvent): Wish =
            when (uiEvent) {
                is UiEvent.CreateReceptionClicked -> Wish.CreateReception(uiEvent.id)
                UiEvent.ChangePatientClicked -> Wish.BackToPatientSelection
                UiEvent.RefreshData -> Wish.RefreshData
                UiEvent.CloseClicked -> Wish.Close
            }
    }

    private class ViewModelTransformer(
        private val context: Context,
        private val param: DoctorSelectionView.Param,
        private val createReceptionManager: CreateReceptionManager,
    ) : (State) -> ViewModel {

        override fun invoke(state: State): ViewModel {
            // Missing data gives an empty list, so the view never receives null.
            val data = state.data?.map { model ->
                DoctorUIModel(
                    model.id,
                    model.avatar,
                    model.image,
                    model.specialty,
                    model.fullName,
                    model.performSecondOpinion
                )
            } ?: listOf()

            // The full-screen loader covers a first load with nothing to show, or an appointment
            // request in progress; e.g. isLoading with data [] gives true.
            val isMainLoaderVisible = when {
                state.dataOp.isLoading && (state.data == null || state.data.isNullOrEmpty()) -> true
                state.appointmentRequestsInfoOp.inProgress -> true
                else -> false
            }
            // Refreshing always shows the pull indicator; otherwise it shows only while loading
            // over existing items, e.g. isLoading with two items gives true, with none gives
            // false.
            val isPullToRefreshVisible = when {
                state.dataOp.isRefreshing -> true
                !state.dataOp.isLoading -> false
                state.data == null || state.data.isNullOrEmpty() -> false
                else -> true
            }
            // The patient is read from the manager at mapping time, not from the state; no patient
            // yields an empty name.
            val patientFullName = createReceptionManager.patient?.fullName.orEmpty()
            return ViewModel(
                data = data,
                isMainLoaderVisible = isMainLoaderVisible,
                isPullToRefreshVisible = isPullToRefreshVisible,
                patientFullName = patientFullName
            )
        }
    }
}
