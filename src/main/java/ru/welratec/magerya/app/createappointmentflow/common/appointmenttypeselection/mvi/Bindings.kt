/*
 * Connects the appointment type selection feature to its screen. UI events become feature wishes,
 * each feature state becomes a ViewModel for rendering, and feature news passes unchanged to the
 * news consumer. The binder follows the lifecycle's start and stop, so nothing flows while the
 * screen is stopped. The patient name shown comes from CreateReceptionManager, not from the
 * feature state.
 */
package ru.welratec.magerya.app.createappointmentflow.common.appointmenttypeselection.mvi

import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.app.createappointmentflow.common.appointmenttypeselection.AppointmentTypeSelectionFeature
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestType
import ru.welratec.magerya.data.managers.CreateReceptionManager
import ru.welratec.magerya.ui.delegates.AppointmentTypeUIModel

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: AppointmentTypeSelectionFeature,
    private val createReceptionManager: CreateReceptionManager
) : BindingsBase<ViewModel, UiEvent, AppointmentTypeSelectionFeature.News>() {

    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    /**
     * The when covers every case of the sealed UiEvent, so a new event fails to compile until it
     * is mapped to a wish here.
     */
    private class UiEventTransformer : Function1<UiEvent, AppointmentTypeSelectionFeature.Wish> {
        override fun invoke(
            event: UiEvent
        ): AppointmentTypeSelectionFeature.Wish =
            when (event) {
                is UiEvent.AppointmentTypeClicked -> AppointmentTypeSelectionFeature.Wish.CheckItem(event.type)
                UiEvent.ChangePatientClicked -> AppointmentTypeSelectionFeature.Wish.BackToPatientSelection
                UiEvent.CloseClicked -> AppointmentTypeSelectionFeature.Wish.Close
                UiEvent.ActionClicked -> AppointmentTypeSelectionFeature.Wish.ClickAction
            }
    }

    private class ViewModelTransformer(
        private val createReceptionManager: CreateReceptionManager
    ) : Function1<AppointmentTypeSelectionFeature.State, ViewModel> {
        override fun invoke(
            state: AppointmentTypeSelectionFeature.State
        ): ViewModel {
            // sortedBy on a Boolean puts false before true and keeps the existing order otherwise,
            // so [WRITTEN, MANIPULATION, SECOND_OPINION] becomes [SECOND_OPINION, WRITTEN]. Null
            // data gives an empty list.
            with(state) {
                // Manipulations are hidden; second opinion goes first
                val items: List<DiffItem> = data
                    ?.filter { it.type != AppointmentRequestType.MANIPULATION.value }
                    ?.sortedBy { it.type != AppointmentRequestType.SECOND_OPINION.value }
                    ?.map {
                        // A missing price is shown as 0.0, and an item is selected when its type
                        // equals checkedId.
                        AppointmentTypeUIModel(
                            it.type,
                            it.serviceName,
                            it.price ?: 0.0,
                            isSelected = it.type == state.checkedId
                        )
                    }
                    ?: emptyList()
                val actionEnabled = checkedId != null
                val isWrittenReception = checkedId == AppointmentRequestType.WRITTEN.value
                // Read from the manager on each state emission, so a patient change appears only
                // with the next state. Empty when no patient is set.
                val patientFullName = createReceptionManager.patient?.fullName ?: ""
                return ViewModel(
                    items,
                    actionEnabled,
                    isWrittenReception,
                    patientFullName
                )
            }
        }
    }

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<AppointmentTypeSelectionFeature.News>
    ) {

        binder.apply {
            bind(uiEventsObservableSource to feature using UiEventTransformer())
            bind(feature to viewModelConsumer using ViewModelTransformer(createReceptionManager))
            bind(feature.news to newsConsumer)
        }
    }
}
