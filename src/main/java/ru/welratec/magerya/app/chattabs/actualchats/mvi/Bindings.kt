/*
 * Connects the chats feature to the screen in three directions: UI events become wishes fed into
 * the feature, each feature state becomes a view model of chat rows plus an empty-state flag, and
 * news is forwarded unchanged. The binder follows start and stop of the given lifecycle, so all
 * three connections only carry data while the screen is started. Nothing flows until setup has
 * been called.
 */
package ru.welratec.magerya.app.chattabs.actualchats.mvi

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.app.chattabs.actualchats.ActualChatsFeature
import ru.welratec.magerya.app.chattabs.actualchats.ActualChatsFeature.News
import ru.welratec.magerya.app.chattabs.actualchats.ActualChatsFeature.State
import ru.welratec.magerya.app.chattabs.actualchats.ActualChatsFeature.Wish
import ru.welratec.magerya.common.util.DateFormatter
import ru.welratec.magerya.common.util.DateUtils
import ru.welratec.magerya.ui.delegates.chat.ChatUIModel

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: ActualChatsFeature,
    private val context: Context,
    private val dateFormatter: DateFormatter
) : BindingsBase<ViewModel, UiEvent, News>() {

    /**
     * Bindings made here connect on start and disconnect on stop, reconnecting again after a later
     * start.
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

        // Runs the transformer on every emitted state, so each state change produces a full new
        // view model.
        binder.bind(
            using(
                feature to viewModelConsumer,
                ViewModelTransformer(context, dateFormatter)
            )
        )

        // No transformer here, so the news type the consumer receives is exactly the feature's.
        binder.bind(feature.news to newsConsumer)
    }

    private class UiEventTransformer : (UiEvent) -> Wish {
        /**
         * The when expression is exhaustive over the sealed UiEvent, so adding a new event subtype
         * will not compile until it gets a wish here.
         */
        override fun invoke(event: UiEvent) =
            when (event) {
                is UiEvent.BranchClicked -> Wish.OpenChat(event.id)
                UiEvent.CreateReceptionClicked -> Wish.CreateAppointmentRequest
            }
    }

    private class ViewModelTransformer(
        private val context: Context,
        private val dateFormatter: DateFormatter
    ) : (State) -> ViewModel {
        override fun invoke(state: State) =
            ViewModel(
                data = mutableListOf<DiffItem>().apply {
                    addAll(
                        state.rooms.map {
                            // Missing values are mapped unevenly: date and startTime fall back to
                            // an empty string, while endTime, visitType and appointmentStatus stay
                            // null.
                            ChatUIModel(
                                id = it.id,
                                logo = it.doctor.image,
                                doctorName = it.doctor.fullName,
                                patientName = it.patient.fullName,
                                isPatientChild = it.patient.isChild,
                                speciality = it.doctor.specialty,
                                date = it.lastMsgDateTime?.let {
                                    // Only called when a last-message time exists; a room with no
                                    // messages shows an empty date.
                                    dateFormatter.formatLastMessageDate(
                                        it
                                    )
                                } ?: "",
                                msgCount = it.counter,
                                endTime = it.endTime?.let { DateUtils.formatShortNumericDate(it) },
                                doctorAnalysisExist = it.doctorAnalysisExist,
                                startTime = it.appointmentRequestInfo?.startTime?.let { DateUtils.formatDate(it) }
                                    ?: "",
                                visitType = it.appointmentRequestInfo?.visitType,
                                appointmentStatus = it.appointmentRequestInfo?.appointmentStatus
                            )
                        }
                    )
                },
                isEmptyDatasetVisible = state.rooms.isEmpty()
            )
    }
}
