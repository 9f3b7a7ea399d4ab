/*
 * Connects the documents list screen to MyDocumentsFeature between lifecycle start and stop. UI
 * events are mapped to wishes, news pass straight through, and each state is rendered into a
 * ViewModel. The ViewModel carries visibility flags, three filter chips and document rows. Each
 * row's visit type comes from matching a loaded appointment by doctor name and date.
 */
package ru.welratec.magerya.app.profile.documents.mvi

import android.content.Context

import androidx.lifecycle.Lifecycle

import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle

import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer

import ru.mellevia.core.ext.getStrings
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.R
import ru.welratec.magerya.app.profile.documents.MyDocumentsFeature
import ru.welratec.magerya.app.profile.documents.MyDocumentsFeature.News
import ru.welratec.magerya.app.profile.documents.MyDocumentsFeature.State
import ru.welratec.magerya.app.profile.documents.MyDocumentsFeature.Wish
import ru.welratec.magerya.common.data.managers.UserManager
import ru.welratec.magerya.common.data.models.classes.DocumentFullModel
import ru.welratec.magerya.common.data.models.classes.isNullOrEmpty
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestType
import ru.welratec.magerya.common.data.models.enums.FilterType
import ru.welratec.magerya.common.ui.delegates.LoadMoreFooterUIModel
import ru.welratec.magerya.common.util.DateUtils
import ru.welratec.magerya.ui.delegates.MyDocumentUIModel
import ru.welratec.magerya.ui.delegates.FilterUIModel

/**
 * Holds the feature, the context and the user manager for the screen's lifetime and builds the
 * transformers from them in setup.
 */
class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: MyDocumentsFeature,
    private val context: Context,
    private val userManager: UserManager,
) : BindingsBase<ViewModel, UiEvent, News>() {

    /**
     * Bindings are connected on start and disconnected on stop, so state updates stop reaching the
     * view while it is stopped.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<News>,
    ) {
        // Inputs
        binder.bind(using(uiEventsObservableSource to feature, UiEventTransformer()))

        // View models
        binder.bind(using(feature to viewModelConsumer, ViewModelTransformer(context, userManager)))

        // News
        binder.bind(feature.news to newsConsumer)
    }

    /**
     * The mapping is one to one, and an item click passes only the clicked model's id on to the
     * feature.
     */
    private class UiEventTransformer : Function1<UiEvent, Wish> {
        override fun invoke(event: UiEvent): Wish {
            return when (event) {
                is UiEvent.RefreshData -> Wish.RefreshData
                is UiEvent.FilterClicked -> Wish.OpenFilter(event.id)
                is UiEvent.ClearFiltersClicked -> Wish.ClearFilters
                is UiEvent.ItemClicked -> Wish.OpenDocument(event.model.id)
                UiEvent.LoadNextPage -> Wish.LoadNextPage
            }
        }
    }

    private class ViewModelTransformer(
        private val context: Context,
        private val userManager: UserManager,
    ) : Function1<State, ViewModel> {

        /**
         * Derives every flag and list from one state snapshot, so each emitted ViewModel is
         * consistent with a single state.
         */
        override fun invoke(state: State): ViewModel {
            // These strings supply the chip names. Chip ids are FilterType ordinals. The selected
            // count is the list size for patients and doctors, 1 when a date range is set, and
            // null when nothing is chosen.
            val strings = context.getStrings()
            // The main loader shows only while loading with no rows. Pull to refresh shows while
            // refreshing, or while loading over existing rows, because && binds tighter than ||.
            // The two empty messages need no rows and no loading of any kind. They split on
            // whether filters are selected, so at most one of them shows; for example, empty data,
            // idle and a doctor filter set shows only the no filters message.
            return ViewModel(
                isMainLoaderVisible = state.data.let { it == null || it.isEmpty() } && state.dataOp.isLoading,
                isPullToRefreshVisible = state.dataOp.isRefreshing || state.dataOp.isLoading && state.data?.isNotEmpty() == true,
                isClearFiltersBtnVisible = state.selectedFilters.isNullOrEmpty().not(),
                isNoDocumentsVisible = state.data.let { it == null || it.isEmpty() } &&
                    state.dataOp.isLoading.not() &&
                    state.dataOp.isNextPageLoading.not() &&
                    state.selectedFilters.isNullOrEmpty(),
                isNoFiltersVisible = state.data.let { it == null || it.isEmpty() } &&
                    state.dataOp.isLoading.not() &&
                    state.dataOp.isNextPageLoading.not() &&
                    state.selectedFilters.isNullOrEmpty().not(),
                filters = listOf(
                    FilterUIModel(
                        id = FilterType.PATIENTS.ordinal,
                        name = strings[R.string.documents_family],
                        numberOfSelected = state.selectedFilters.patients?.size,
                    ),
                    FilterUIModel(
                        id = FilterType.DOCTORS.ordinal,
                        name = strings[R.string.documents_doctor],
                        numberOfSelected = state.selectedFilters.doctors?.size,
                    ),
                    FilterUIModel(
                        id = FilterType.DATE_RANGE.ordinal,
                        name = strings[R.string.label_date],
                        numberOfSelected = state.selectedFilters.fromToDateFilter?.let { 1 },
                    ),
                ),
                data = state.data?.takeIf(List<DocumentFullModel>::isNotEmpty)?.let {
                    // Reached only when data is non-empty, so a null or empty list yields
                    // emptyList and no footer either.
                    buildList {
                        addAll(
                            it.map { document ->
                                MyDocumentUIModel(
                                    id = document.id,
                                    fileName = document.verboseFilename,
                                    doctorName = document.doctor.fullName,
                                    appointmentType = state.appointments?.find {
                                        // Takes the first appointment whose doctor full name
                                        // equals the document's doctor name and whose start date
                                        // equals the document date. An appointment without a start
                                        // time never matches a dated document.
                                        it.doctorFullName == document.doctor.fullName &&
                                            it.startTime?.toLocalDate() == document.date
                                    }?.visitType.let {
                                        // No matching appointment, or a visit type outside the
                                        // three listed, leaves the row without an appointment
                                        // label.
                                        when (it) {
                                            AppointmentRequestType.WRITTEN -> context.getStrings()[R.string.written_appointment2]
                                            AppointmentRequestType.ONLINE -> context.getStrings()[R.string.online_appointment]
                                            AppointmentRequestType.AT_CLINIC -> context.getStrings()[R.string.offline_appointment]
                                            else -> null
                                        }
                                    },
                                    date = DateUtils.formatDate5(document.date)
                                )
                            }
                        )
                        // The load more footer goes after the last document only while the next
                        // page is loading.
                        if (state.dataOp.isNextPageLoading) add(
                            LoadMoreFooterUIModel()
                        )
                    }
                } ?: emptyList(),
            )
        }
    }

}
