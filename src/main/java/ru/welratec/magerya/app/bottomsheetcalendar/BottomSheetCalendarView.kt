/*
 * Shows a bottom-sheet date-range calendar that opens expanded and skips the collapsed state,
 * covering ten years back up to the current month. The fragment reads its Param from arguments and
 * hands the initial support data to CalendarDayBinder. Each range the binder reports becomes a
 * DateChanged UI event, and the clear and select buttons also send UI events. The DI module is
 * built from the parent router and Param, and cancelling the dialog sends a Cancelled result with
 * the request code back to that router.
 */
package ru.welratec.magerya.app.bottomsheetcalendar

import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.badoo.mvicore.ModelWatcher
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dev.chrisbanes.insetter.applyInsetter
import java.time.DayOfWeek
import java.time.YearMonth
import kotlinx.parcelize.Parcelize
import org.joda.time.LocalDate
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.on
import ru.mellevia.core.ext.BundleExtractorDelegate
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ui.DiBottomSheetDialogFragment
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.welratec.magerya.app.bottomsheetcalendar.BottomSheetCalendarFeature.News
import ru.welratec.magerya.app.bottomsheetcalendar.di.calendarPickerDiModule
import ru.welratec.magerya.app.bottomsheetcalendar.mvi.Bindings
import ru.welratec.magerya.app.bottomsheetcalendar.mvi.UiEvent
import ru.welratec.magerya.app.bottomsheetcalendar.mvi.ViewModel
import ru.welratec.magerya.common.data.models.classes.ReturnResult
import ru.welratec.magerya.common.data.models.classes.date.CalendarSupportDataModel
import ru.welratec.magerya.databinding.ViewCalendarBinding

class BottomSheetCalendarView : DiBottomSheetDialogFragment<ViewCalendarBinding, ViewModel, UiEvent, News>() {

    sealed class Events : CoordinatorEvent() {
        data class Cancelled(val result: ReturnResult<LocalDate>) : Events()
    }

    @Parcelize
    class Param(val requestCode: String, val supportDataModel: CalendarSupportDataModel) : Parcelable

    /**
     * Reads the "param" argument; a value of another type throws ClassCastException, and a missing
     * argument also fails at the non-null cast.
     */
    private val param: Param by BundleExtractorDelegate { thisRef: Fragment ->
        val value = thisRef.arguments?.get("param")
        if (value != null && value !is Param) {
            throw ClassCastException("Property param has different class type")
        }
        value as Param
    }

    override val skipCollapsed = true
    override val bottomSheetInitState = BottomSheetBehavior.STATE_EXPANDED

    /**
     * Entries run from MONDAY to SUNDAY, so first() makes Monday the first column of the calendar.
     */
    private val daysOfWeek = DayOfWeek.entries

    /**
     * Lazy because requireContext() and binding are only usable once the view exists; prepareUi is
     * the first place that touches it.
     */
    private val calendarDayBinder by lazy {
        CalendarDayBinder(
            requireContext(),
            param.supportDataModel,
            binding.cvCalendar
        ) { from, to ->
            sendUiEvent(
                UiEvent.DateChanged(CalendarSupportDataModel(from, to))
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The style has to be set before super.onCreate so it applies when the dialog is created.
        setStyle(STYLE_NORMAL, ru.welratec.magerya.R.style.BottomSheetDialog)

        super.onCreate(savedInstanceState)
    }

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)
        // Clearing sends ClearTime to the feature and also resets the selection held by the
        // binder, so both sides stay in step.
        binding.tvClear.bindClick {
            sendUiEvent(UiEvent.ClearTime)
            calendarDayBinder.clearFromToDate()
        }

        // The title and the navigation-bar margin on the select button are only applied when a
        // non-blank title was passed.
        if (param.supportDataModel.calendarTitle.isNotBlank()) {
            binding.tvTitle.text = param.supportDataModel.calendarTitle
            binding.btnSelect.applyInsetter {
                type(navigationBars = true) {
                    margin()
                }
            }
        }

        val currentMonth = YearMonth.now()
        val startMonth = currentMonth.minusYears(10)

        // The range ends at the current month, so no future months appear, and scrollToMonth opens
        // on that newest month.
        binding.cvCalendar.setup(startMonth, currentMonth, daysOfWeek.first())
        binding.cvCalendar.dayBinder = calendarDayBinder
        binding.cvCalendar.monthHeaderBinder = CalendarHeaderBinder()
        binding.cvCalendar.scrollToMonth(currentMonth)
        // The original bottom padding is captured once, so each layout pass sets it to button
        // height plus this base instead of adding to the previous value.
        val small = binding.cvCalendar.paddingBottom

        // Keeps the last calendar rows visible above the select button
        binding.btnSelect.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            binding.cvCalendar.setPadding(
                binding.cvCalendar.paddingLeft, binding.cvCalendar.paddingTop,
                binding.cvCalendar.paddingRight, binding.btnSelect.height + small
            )
        }

        // Stops the bottom sheet from taking over the calendar's scroll gestures
        binding.cvCalendar.setOnTouchListener { view, ev ->
            view.parent.requestDisallowInterceptTouchEvent(true)
            // Forwards the event to the calendar's own handling, and returning true marks it
            // consumed.
            view.onTouchEvent(ev)
            true
        }

        bindEvent(binding.btnSelect) {
            UiEvent.SelectClick
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // The request code lets the parent match this cancellation to the request that opened the
        // picker.
        tryToGetParentRouter().sendEvent(Events.Cancelled(ReturnResult.Cancelled(param.requestCode)))
    }

    override fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewCalendarBinding {
        return ViewCalendarBinding.inflate(inflater, container, false)
    }

    override fun provideBindings(): Bindings {
        return bindingsFactory(lifecycle)
    }

    /**
     * Resolved from the fragment-scoped kodein container and called with the fragment lifecycle in
     * provideBindings.
     */
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(this).factory()

    override fun provideDiModule(): DI.Module {
        return calendarPickerDiModule(tryToGetParentRouter(), param)
    }

    override fun provideModelWatcher(): ModelWatcher<ViewModel> {
        // No fields are registered, so model changes cause no view updates through this watcher.
        return ModelWatcher.Builder<ViewModel>().build()
    }

    /**
     * News from the feature is received but not acted on.
     */
    override fun processNews(news: News) {
    }
}
