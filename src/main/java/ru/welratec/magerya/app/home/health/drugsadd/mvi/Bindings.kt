/*
 * Connects the drug-adding screen to its feature in both directions. UI events are mapped to
 * feature wishes, feature state is mapped to a display model, and news is passed straight to its
 * consumer. All three bindings share one Binder tied to the start/stop lifecycle. The state
 * mapping builds three lists: drug forms, sorted intake times and selected weekdays. It also
 * formats the remaining fields from string resources.
 */
package ru.welratec.magerya.app.home.health.drugsadd.mvi

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import java.util.Locale
import ru.mellevia.core.ext.getFormattedStrings
import ru.mellevia.core.ext.getStringArrays
import ru.mellevia.core.ext.getStrings
import ru.mellevia.core.ui.BindingsBase
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.R
import ru.welratec.magerya.app.home.health.drugsadd.DrugsAddFeature
import ru.welratec.magerya.common.util.DateUtils
import ru.welratec.magerya.common.util.DrugForms
import ru.welratec.magerya.ui.delegates.DrugFormUIModel
import ru.welratec.magerya.ui.delegates.DrugIntervalUIModel
import ru.welratec.magerya.ui.delegates.DrugTimeAddUIModel
import ru.welratec.magerya.ui.delegates.DrugTimeUIModel

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: DrugsAddFeature,
    private val context: Context
) : BindingsBase<ViewModel, UiEvent, DrugsAddFeature.News>() {

    /**
     * StartStopBinderLifecycle connects the bindings on start and disconnects them on stop, so
     * events and state flow only while the screen is started.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<DrugsAddFeature.News>
    ) {
        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
        binder.bind(feature to viewModelConsumer using ViewModelTransformer(context))
        binder.bind(feature.news to newsConsumer)
    }

    /**
     * Maps each event to exactly one wish, with no filtering. Because the when is used as an
     * expression without an else, a new UiEvent subtype fails to compile until a branch is added
     * here.
     */
    private class UiEventTransformer : (UiEvent) -> DrugsAddFeature.Wish {
        override fun invoke(event: UiEvent): DrugsAddFeature.Wish =
            when (event) {
                is UiEvent.NameChanged -> DrugsAddFeature.Wish.ChangeName(event.name)
                is UiEvent.DrugFormClicked -> DrugsAddFeature.Wish.CheckForm(event.id)
                is UiEvent.DoseChanged -> DrugsAddFeature.Wish.ChangeDose(event.dose)
                is UiEvent.UnitChanged -> DrugsAddFeature.Wish.ChangeUnit(event.unit)
                is UiEvent.AmountChanged -> DrugsAddFeature.Wish.ChangeAmount(event.amount)
                is UiEvent.FrequencyChanged -> DrugsAddFeature.Wish.ChangeFrequency(event.frequency)
                is UiEvent.ConditionsChanged -> DrugsAddFeature.Wish.ChangeConditions(event.condition)
                is UiEvent.ReminderChanged -> DrugsAddFeature.Wish.ChangeReminder(event.reminder)
                is UiEvent.TimeAdded -> DrugsAddFeature.Wish.AddTime(event.time)
                is UiEvent.TimeRemoved -> DrugsAddFeature.Wish.RemoveTime(event.time)
                is UiEvent.IntervalAdded -> DrugsAddFeature.Wish.AddInterval(event.interval)
                is UiEvent.WeekdaysAdded -> DrugsAddFeature.Wish.AddWeekday(event.weekdays)
                is UiEvent.WeekdayRemoved -> DrugsAddFeature.Wish.RemoveWeekday(event.weekday)
                is UiEvent.StartDateChanged -> DrugsAddFeature.Wish.ChangeStartDate(event.date)
                is UiEvent.DurationChanged -> DrugsAddFeature.Wish.ChangeDuration(event.duration)
                // Save carries no data, so it is matched by equality rather than by an is check.
                UiEvent.Save -> DrugsAddFeature.Wish.Save
            }
    }

    class ViewModelTransformer(private val context: Context) : (DrugsAddFeature.State) -> ViewModel {

        override fun invoke(state: DrugsAddFeature.State): ViewModel =
            state.run {
                // A form's id is its position in DrugForms.entries, and state.form stores that
                // same index. With state.form = 2, only the third entry is marked selected, so
                // reordering the enum changes which form a stored index means.
                val mappedForms = DrugForms
                    .entries
                    .mapIndexed { index, form ->
                        DrugFormUIModel(
                            id = index,
                            name = context.getString(form.titleRes),
                            image = form.drawableRes,
                            isSelected = state.form == index
                        )
                    }

                // Times are sorted ascending by their own compareTo. A DrugTimeAddUIModel is
                // always appended last, so an empty timeList still yields a one-item list.
                val times = state.timeList
                    .sortedWith(Comparator { t1, t2 -> t1.compareTo(t2) })
                    .map { DrugTimeUIModel(it) }
                    .toMutableList<DiffItem>()
                    .apply { add(DrugTimeAddUIModel()) }

                // Positions in the week_days array line up with indices into state.weekdays. A day
                // is kept only when its lookup equals true, so false or null drops it. For
                // example, a lookup that is true only at index 0 yields one item with id 0. The
                // first character of each kept name is uppercased with Locale.ROOT.
                val weekdays = context
                    .getStringArrays() [R.array.week_days]
                    .mapIndexedNotNull { index, item ->
                        item.takeIf { state.weekdays[index] == true }
                            ?.let {
                                DrugIntervalUIModel(
                                    id = index,
                                    weekday = it.replaceFirstChar { char ->
                                        char.uppercase(Locale.ROOT)
                                    }
                                )
                            }
                    }

                // dose becomes null unless it is positive, and duration becomes null when it is 0.
                // unit and reminder are plain index lookups into their string arrays. amount picks
                // the plural string of the selected form and passes amount both as the count and
                // as the format argument. When frequency is 1, the interval text is built from
                // state.interval; any other frequency shows the hint string instead.
                ViewModel(
                    forms = mappedForms,
                    time = times,
                    intervals = weekdays,
                    name = name,
                    dose = dose.takeIf { it > 0 }?.toString(),
                    unit = context
                        .getStringArrays() [R.array.drug_units]
                        .get(unit),
                    amount =  context
                        .getFormattedStrings() [DrugForms.entries[form].titlePluralRes]
                        .invoke(amount, amount),
                    frequency = frequency,
                    interval = if (state.frequency == 1) { "Раз в " + state.interval + " дня" } else context
                        .getStrings()[R.string.drug_interval_hint],
                    conditions = conditions,
                    reminder = context
                        .getStringArrays() [R.array.drug_reminders]
                        .get(reminder),
                    startDate = DateUtils.formatNumericDate(startDate),
                    duration = duration.takeIf { it != 0 }?.let { "$it дней" }
                )
            }

    }

}
