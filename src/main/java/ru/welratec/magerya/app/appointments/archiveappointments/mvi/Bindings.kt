/*
 * Connects the archive appointments feature to its screen. UI events are mapped to wishes and fed
 * into the feature, each feature state is rebuilt into a ViewModel for the view consumer, and news
 * is forwarded unchanged. All three connections share one Binder tied to the start/stop lifecycle,
 * so they carry data only after setup has been called and while the lifecycle is started.
 */
package ru.welratec.magerya.app.appointments.archiveappointments.mvi

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.appointments.archiveappointments.ArchiveAppointmentsFeature
import ru.welratec.magerya.app.appointments.archiveappointments.ArchiveAppointmentsFeature.News
import ru.welratec.magerya.app.appointments.archiveappointments.ArchiveAppointmentsFeature.State
import ru.welratec.magerya.app.appointments.archiveappointments.ArchiveAppointmentsFeature.Wish
import ru.welratec.magerya.common.util.DateFormatter
import ru.welratec.magerya.common.util.DateUtils
import ru.welratec.magerya.ui.delegates.ArchiveAppointmentUIModel

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: ArchiveAppointmentsFeature,
    private val context: Context,
    private val dateFormatter: DateFormatter
) : BindingsBase<ViewModel, UiEvent, News>() {

    /**
     * StartStopBinderLifecycle connects the bindings on start and disconnects them on stop, so
     * emissions made while stopped are not passed along.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<News>
    ) {
        binder.bind(
            using(
                uiEventsObservableSource to feature,
                UiEventTransformer()
            )
        )
        binder.bind(
            using(
                feature to viewModelConsumer,
                ViewModelTransformer(context, dateFormatter)
            )
        )
        binder.bind(feature.news to newsConsumer)
    }

    private class UiEventTransformer : (UiEvent) -> Wish {
        /**
         * The when is an expression over a sealed class, so adding a UiEvent subtype will not
         * compile until a wish is mapped for it here.
         */
        override fun invoke(uiEvent: UiEvent): Wish =
            when (uiEvent) {
                // Transform UI events into wishes
                UiEvent.CreateReceptionClicked -> ArchiveAppointmentsFeature.Wish.CreateAppointmentRequest
            }
    }

    private class ViewModelTransformer(
        private val context: Context,
        private val dateFormatter: DateFormatter
    ) : (State) -> ViewModel {
        /**
         * Builds a fresh ArchiveAppointmentUIModel from every state item, copying fields one to
         * one. The date is null when startTime is null, and an empty data list sets
         * isEmptyDatasetVisible to true; for example, zero appointments gives data = [] with the
         * flag set to true.
         */
        override fun invoke(state: State): ViewModel {
            return ViewModel(
                data = state.data.map { data ->
                    ArchiveAppointmentUIModel(
                        logo = data.doctorAvatar,
                        doctorName = data.doctorFullName,
                        patientName = data.patientFullName,
                        speciality = data.doctorSpecialty,
                        status = data.status,
                        date = data.startTime?.let { DateUtils.formatDate(it) },
                        type = data.visitType,
                        isChild = data.isChild,
                        awaitingAnalysis = data.awaitingAnalysis,
                        manipulation = data.manipulation
                    )
                },
                isEmptyDatasetVisible = state.data.isEmpty()
            )
        }
    }
}
