/*
 * Connects the doctor-branch selection screen to its feature through an MVICore binder. UI events
 * are mapped to feature wishes, every feature state is mapped to a fresh view model for the view,
 * and feature news goes unchanged to the news consumer. The view model also reads the current
 * patient's name from the reception manager each time a state is mapped.
 */
package ru.welratec.magerya.app.createappointmentflow.common.doctorbranchselection.mvi

import android.content.Context

import androidx.lifecycle.Lifecycle

import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle

import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer

import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.createappointmentflow.common.doctorbranchselection.DoctorBranchSelectionFeature
import ru.welratec.magerya.app.createappointmentflow.common.doctorbranchselection.DoctorBranchSelectionView
import ru.welratec.magerya.data.managers.CreateReceptionManager
import ru.welratec.magerya.ui.delegates.DoctorUIModel

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: DoctorBranchSelectionFeature,
    private val context: Context,
    private val param: DoctorBranchSelectionView.Param,
    private val createReceptionManager: CreateReceptionManager
) : BindingsBase<ViewModel, UiEvent, DoctorBranchSelectionFeature.News>() {
    /**
     * Connections made in setup are active only between the lifecycle's start and stop events.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<DoctorBranchSelectionFeature.News>
    ) {
        // Each UI event becomes exactly one wish; the when is exhaustive over the sealed event
        // class, so a new event needs a mapping here.
        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
        // Every emitted state is turned into a whole new view model rather than a partial update.
        binder.bind(feature to viewModelConsumer using ViewModelTransformer(context, param, createReceptionManager))

        // News is forwarded untransformed.
        binder.bind(feature.news to newsConsumer)
    }

    private class UiEventTransformer : (UiEvent) -> DoctorBranchSelectionFeature.Wish {
        override fun invoke(event: UiEvent) = when (event) {
            is UiEvent.CreateReceptionClicked -> DoctorBranchSelectionFeature.Wish.CreateReception(event.id)
            UiEvent.RefreshData -> DoctorBranchSelectionFeature.Wish.RefreshData
            UiEvent.ChangePatientClicked -> DoctorBranchSelectionFeature.Wish.BackToPatientSelection
            UiEvent.CloseClicked -> DoctorBranchSelectionFeature.Wish.Close
        }
    }

    private class ViewModelTransformer(
        private val context: Context,
        private val param: DoctorBranchSelectionView.Param,
        private val createReceptionManager: CreateReceptionManager
    ) : (DoctorBranchSelectionFeature.State) -> ViewModel {
        /**
         * Pull-to-refresh shows while refreshing, or while loading when data is already present.
         * For example, loading with two rows shows the pull indicator but not the full-screen
         * loader, unless appointment requests are in progress. Null data becomes an empty list,
         * and the patient name falls back to an empty string when no patient is set.
         */
        override fun invoke(state: DoctorBranchSelectionFeature.State) = ViewModel(
            data = state.data?.map {
                DoctorUIModel(
                    it.id,
                    it.doctor.avatar,
                    it.doctor.image,
                    it.branch.name,
                    it.doctor.fullName,
                    it.performSecondOpinion
                )
            } ?: listOf(),
            // Full-screen loader only on the first load (no data yet) or while appointment requests are in progress
            isMainLoaderVisible = (state.dataOp.isLoading && state.data.isNullOrEmpty()) || state.appointmentRequestsInfoOp.inProgress,
            isPullToRefreshVisible = (if (state.dataOp.isRefreshing) true else state.dataOp.isLoading && !state.data.isNullOrEmpty()),
            patientFullName = createReceptionManager.patient?.fullName ?: ""
        )
    }
}
