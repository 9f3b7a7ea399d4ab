/*
 * Connects the archive chats screen to its feature. UI events become wishes sent to the feature,
 * each feature state is turned into a ViewModel for the view, and feature news go straight to the
 * news consumer. All three connections are made in setup on one Binder. That Binder's start/stop
 * lifecycle decides when the connections are active.
 */
package ru.welratec.magerya.app.chattabs.archivechats.mvi

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.chattabs.archivechats.ArchiveChatsFeature
import ru.welratec.magerya.app.chattabs.archivechats.ArchiveChatsFeature.News
import ru.welratec.magerya.app.chattabs.archivechats.ArchiveChatsFeature.State
import ru.welratec.magerya.app.chattabs.archivechats.ArchiveChatsFeature.Wish
import ru.welratec.magerya.common.util.DateFormatter
import ru.welratec.magerya.common.util.DateUtils
import ru.welratec.magerya.ui.delegates.chat.ChatUIModel

class Bindings(lifecycleOwner: Lifecycle,
               private val feature: ArchiveChatsFeature,
               private val context: Context,
               private val dateFormatter: DateFormatter)
    : BindingsBase<ViewModel, UiEvent, News>() {

    /**
     * StartStopBinderLifecycle keeps these connections active only between the lifecycle's start
     * and stop events, so nothing reaches the feature or the view while the screen is stopped.
     */
    private val binder: Binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(viewModelConsumer: Consumer<ViewModel>, uiEventsObservableSource: ObservableSource<UiEvent>, newsConsumer: Consumer<News>) {
        // Each UI event is translated into a wish before it reaches the feature.
        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
        // Each emitted state produces a complete new ViewModel, so every chat is reformatted on
        // every state change.
        binder.bind(feature to viewModelConsumer using ViewModelTransformer(context, dateFormatter))
        binder.bind(feature.news to newsConsumer)
    }

    private class UiEventTransformer : Function1<UiEvent, Wish> {
        /**
         * The when has no else branch over the sealed UiEvent, so any new event subclass needs its
         * own wish mapping here.
         */
        override fun invoke(event: UiEvent): Wish =
                when (event) {
                    is UiEvent.BranchClicked -> Wish.OpenChat(event.id)
                    UiEvent.CreateReceptionClicked -> Wish.CreateAppointmentRequest
                }
    }

    private class ViewModelTransformer(
            private val context: Context,
            private val dateFormatter: DateFormatter) : Function1<State, ViewModel> {
        override fun invoke(state: State): ViewModel =
                ViewModel(
                        data = state.data.map {
                            ChatUIModel(
                                    id = it.id,
                                    logo = it.doctor.image,
                                    doctorName = it.doctor.fullName,
                                    patientName = it.patient.fullName,
                                    isPatientChild = it.patient.isChild,
                                    speciality = it.doctor.specialty,
                                    date = it.lastMsgDateTime?.let { dateFormatter.formatLastMessageDate(it) } ?: "",
                                    msgCount = it.counter,
                                    endTime = it.endTime?.let { DateUtils.formatShortNumericDate(it) },
                                    doctorAnalysisExist = it.doctorAnalysisExist,
                                    startTime = it.appointmentRequestInfo?.startTime?.let { DateUtils.formatDate(it) } ?: "",
                                    visitType = it.appointmentRequestInfo?.visitType,
                                    appointmentStatus = it.appointmentRequestInfo?.appointmentStatus)
                        },
                        isEmptyDatasetVisible = state.data.isEmpty()
                )
    }
}
