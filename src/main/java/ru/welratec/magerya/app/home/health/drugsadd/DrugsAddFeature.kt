/*
 * Drives a screen that creates or edits one drug and its daily intake times, built on
 * BaseFeature's wish, action, effect and state cycle. Each field edit becomes Action.Execute, the
 * actor turns it into a matching Effect, and the reducer folds that into State. Save builds a Drug
 * from the current State and either inserts it or updates it through HealthInteractor. The post
 * processor turns the resulting DrugSaved into SetAlarm, which schedules or cancels the next exact
 * reminder alarm and then asks the coordinator router to close the screen with a result. When
 * param.drug is present, the starting State is filled from it.
 */
package ru.welratec.magerya.app.home.health.drugsadd

import android.app.AlarmManager
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.util.BitSet

import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.joda.time.LocalTime

import ru.mellevia.core.ext.mapResult
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.broadcast.DrugActionReceiver
import ru.welratec.magerya.common.data.interactors.HealthInteractor
import ru.welratec.magerya.common.data.models.classes.ReturnResult
import ru.welratec.magerya.common.db.models.Drug
import ru.welratec.magerya.common.ext.toBitSet
import ru.welratec.magerya.common.ext.toInt
import ru.welratec.magerya.data.managers.AlarmIntentManager

/**
 * Wires the feature parts into BaseFeature; param is shared by initialState and ActorImpl, so the
 * same param.drug decides both the starting State and whether Save inserts or updates.
 */
class DrugsAddFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    param: DrugsAddView.Param,
    healthInteractor: HealthInteractor,
) :
    BaseFeature<DrugsAddFeature.Wish, DrugsAddFeature.Action, DrugsAddFeature.Effect, DrugsAddFeature.State, DrugsAddFeature.News>(
        initialState = initialState(param),
        reducer = ReducerImpl(),
        bootstrapper = BootstrapperImpl(),
        actor = ActorImpl(
            context = context,
            healthInteractor = healthInteractor,
            coordinatorRouter = coordinatorRouter,
            param = param
        ),
        wishToAction = { wish -> Action.Execute(wish) },
        postProcessor = PostProcessorImpl(),
        newsPublisher = NewsPublisherImpl(context)
    ) {

    companion object {
        /**
         * Builds the starting State from param; the Drug fields are copied one to one, with
         * fallbacks only where the stored value can be null.
         */
        private fun initialState(param: DrugsAddView.Param): State {

            val drugWithReceptionTime = param.drug

            // A null drug means a new entry, so the plain State defaults apply.
            if (drugWithReceptionTime != null) {

                val drug: Drug = drugWithReceptionTime.drug

                val name = drug.name
                val form = drug.form
                val dose = drug.dose
                val amount = drug.amount
                val frequency = drug.frequency
                // A missing interval falls back to 3, the same value as the State default.
                val interval = drug.interval ?: 3
                // Weekdays are stored on Drug as an Int and expanded here to a 7 bit BitSet; a
                // missing value gets the same 127.toBitSet(7) default as State.
                val weekdays = drug.weekdays?.toBitSet(7) ?: 127.toBitSet(7)
                val unit = drug.unit
                val receptionConditions = drug.receptionConditions
                val reminder = drug.reminder
                val startDate = drug.startDate
                // A missing duration becomes 0 here, and Save turns 0 back into null, so the two
                // sides stay symmetric.
                val duration = drug.duration ?: 0
                // Copied into a new MutableList because the reducer adds and removes times in
                // place on State.timeList.
                val timeList = drugWithReceptionTime.time.map { it.time }.toMutableList()

                return State(
                    name = name,
                    form = form,
                    dose = dose,
                    unit = unit,
                    amount = amount,
                    frequency = frequency,
                    conditions = receptionConditions,
                    reminder = reminder,
                    interval = interval,
                    weekdays = weekdays,
                    startDate = startDate,
                    duration = duration,
                    timeList = timeList
                )
            } else return State()
        }
    }

    // Every wish except Save is echoed by the actor as the Effect of the same shape, with no
    // checks on the values.
    sealed class Wish {
        data class ChangeName(val name: String) : Wish()
        data class CheckForm(val id: Int) : Wish()
        data class ChangeDose(val dose: Int) : Wish()
        data class ChangeUnit(val unit: Int) : Wish()
        data class ChangeAmount(val amount: Int) : Wish()
        data class ChangeFrequency(val frequency: Int) : Wish()

        data class ChangeConditions(val condition: Int) : Wish()

        data class ChangeReminder(val reminder: Int) : Wish()
        data class AddTime(val time: LocalTime) : Wish()
        data class RemoveTime(val time: LocalTime) : Wish()
        data class AddInterval(val interval: Int) : Wish()
        /**
         * AddWeekday replaces the whole weekday set, while RemoveWeekday carries one index that
         * the reducer flips.
         */
        data class AddWeekday(val weekdays: BitSet) : Wish()
        data class RemoveWeekday(val weekday: Int) : Wish()
        data class ChangeStartDate(val date: LocalDate) : Wish()
        data class ChangeDuration(val duration: Int) : Wish()
        data object Save : Wish()
    }

    // Execute wraps every user wish; SetAlarm is produced only by PostProcessorImpl after a
    // DrugSaved effect.
    sealed class Action {
        data class Execute(val wish: Wish) : Action()
        data class SetAlarm(val id: Int, val drug: Drug) : Action()
    }

    sealed class Effect {
        data class NameChanged(val name: String) : Effect()
        data class FormChecked(val id: Int) : Effect()
        data class DoseChanged(val dose: Int) : Effect()
        data class UnitChanged(val unit: Int) : Effect()
        data class AmountChanged(val amount: Int) : Effect()
        data class FrequencyChanged(val frequency: Int) : Effect()

        data class ConditionsChanged(val condition: Int) : Effect()

        data class ReminderChanged(val reminder: Int) : Effect()
        data class TimeAdded(val time: LocalTime) : Effect()
        data class TimeRemoved(val time: LocalTime) : Effect()
        data class IntervalAdded(val interval: Int) : Effect()
        data class WeekdayAdded(val weekdays: BitSet) : Effect()
        data class WeekdayRemoved(val weekday: Int) : Effect()
        data class StartDateChanged(val date: LocalDate) : Effect()
        data class DurationChanged(val duration: Int) : Effect()
        /**
         * Carries the stored drug id, which SetAlarm uses to build the alarm's pending intent.
         */
        data class DrugSaved(val id: Int, val drug: Drug) : Effect()
        /**
         * Emitted after the alarm work finishes and also when an update fails; the reducer returns
         * an unchanged copy of State for it.
         */
        data object EventSend : Effect()
    }

    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    // Events sent to the CoordinatorRouter rather than published as News.
    sealed class Events : CoordinatorEvent() {
        data class FinishWithResult(val result: ReturnResult<Unit>) : Events()
    }

    // The weekdays BitSet and timeList are mutable objects that some reducer branches change in
    // place, so copies of a State share them unless a branch replaces them.
    data class State(
        val name: String = "",
        val form: Int = 0,
        val dose: Int = 0,
        val unit: Int = 0,
        val amount: Int = 1,
        val frequency: Int = 0,
        val conditions: Int = 0,
        val reminder: Int = 0,
        val interval: Int = 3,
        val weekdays: BitSet = 127.toBitSet(7),
        val startDate: LocalDate = LocalDate(),
        val duration: Int = 0,
        val timeList: MutableList<LocalTime> = mutableListOf()
    )

    // Merging an empty list gives an Observable that completes at once, so the feature starts with
    // no actions.
    class BootstrapperImpl : () -> Observable<out Action> {
        override fun invoke(): Observable<out Action> {

            return Observable
                .merge(emptyList<Observable<Action>>())
                .observeOnMainThread()
        }
    }

    // Every call returns null, so this feature publishes no News.
    class NewsPublisherImpl(val context: Context) : (Action, Effect, State) -> News? {
        override fun invoke(action: Action, effect: Effect, state: State): News? {
            return null
        }
    }

    // Chains a successful save to alarm scheduling: each DrugSaved yields exactly one SetAlarm
    // with the same id and drug; all other effects yield nothing.
    class PostProcessorImpl : (Action, Effect, State) -> Action? {
        override fun invoke(action: Action, effect: Effect, state: State): Action? {
            return if (effect is Effect.DrugSaved) {
                Action.SetAlarm(effect.id, effect.drug)
            } else null
        }
    }

    class ActorImpl(
        private val context: Context,
        private val healthInteractor: HealthInteractor,
        private val coordinatorRouter: CoordinatorRouter,
        private val param: DrugsAddView.Param,
    ) : (State, Action) -> Observable<out Effect> {
        /**
         * Field edits produce one effect each on the io scheduler and are delivered on the main
         * thread; Save and SetAlarm do the storage and alarm work.
         */
        override fun invoke(state: State, action: Action): Observable<out Effect> {

            return when (action) {

                is Action.SetAlarm -> {

                    // The alarm work, including the router event, runs inside this callable on the
                    // io scheduler.
                    Observable.fromCallable {
                        // Past intake dates exist only when editing; for a new drug this is null.
                        val receptions = param.drug?.receptions?.map { it.date }

                        // Uses the timeList held in State when SetAlarm runs, not a list stored
                        // with the drug.
                        val nextTime: DateTime? = action.drug.calculateNextTime(
                            time = state.timeList,
                            receptions = receptions
                        )

                        // The pending intent is built from action.id, which is the drug id passed
                        // through DrugSaved.
                        val pendingIntent =
                            AlarmIntentManager.buildNotificationAlarm(context, action.id)
                        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                        // A null next time means no further intake to remind about, so any alarm
                        // already set for that pending intent is cancelled.
                        if (nextTime != null) {
                            // The alarm moment is derived from nextTime by the drug itself and
                            // passed to setExact as epoch milliseconds.
                            val nextAlarmTime = action.drug.calculateNextAlarmTime(nextTime)
                            AlarmIntentManager.setExact(alarmManager, pendingIntent, nextAlarmTime.millis)
                            //Активируем ресивер
                            val receiver = ComponentName(context, DrugActionReceiver::class.java)
                            // Enabling the receiver component lets DrugActionReceiver receive
                            // broadcasts; DONT_KILL_APP keeps the running process alive while the
                            // state changes.
                            val pm = context.packageManager

                            pm.setComponentEnabledSetting(
                                receiver,
                                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                PackageManager.DONT_KILL_APP
                            )
                        } else {
                            // Cancelling reuses the same pending intent, so it removes the alarm
                            // set for this drug id.
                            AlarmIntentManager.cancel(alarmManager, pendingIntent)
                        }

                        // The screen is closed only after the alarm work is done. The requestCode
                        // "0" is what the router receives with the result.
                        coordinatorRouter.sendEvent(
                            Events.FinishWithResult(
                                ReturnResult.Ok(
                                    requestCode = "0",
                                    res = Unit
                                )
                            )
                        )

                        // Returned so the reducer sees an effect after the router event; it leaves
                        // State unchanged.
                        Effect.EventSend

                    }
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()
                }


                is Action.Execute -> when (action.wish) {

                    is Wish.ChangeName -> Observable
                        .fromCallable { Effect.NameChanged(action.wish.name) }
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()

                    is Wish.CheckForm -> Observable
                        .fromCallable { Effect.FormChecked(action.wish.id) }
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()

                    is Wish.ChangeDose -> Observable
                        .fromCallable { Effect.DoseChanged(action.wish.dose) }
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()

                    is Wish.ChangeUnit -> Observable
                        .fromCallable { Effect.UnitChanged(action.wish.unit) }
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()

                    is Wish.ChangeAmount -> Observable
                        .fromCallable { Effect.AmountChanged(action.wish.amount) }
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()

                    is Wish.ChangeFrequency -> Observable
                        .fromCallable { Effect.FrequencyChanged(action.wish.frequency) }
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()

                    is Wish.ChangeConditions -> Observable
                        .fromCallable { Effect.ConditionsChanged(action.wish.condition) }
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()

                    is Wish.ChangeReminder -> Observable
                        .fromCallable { Effect.ReminderChanged(action.wish.reminder) }
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()


                    is Wish.AddTime -> Observable
                        .fromCallable { Effect.TimeAdded(action.wish.time) }
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()

                    is Wish.RemoveTime -> Observable
                        .fromCallable { Effect.TimeRemoved(action.wish.time) }
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()

                    is Wish.AddInterval -> Observable
                        .fromCallable { Effect.IntervalAdded(action.wish.interval) }
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()

                    is Wish.AddWeekday -> Observable
                        .fromCallable { Effect.WeekdayAdded(action.wish.weekdays) }
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()

                    is Wish.RemoveWeekday -> Observable
                        .fromCallable { Effect.WeekdayRemoved(action.wish.weekday) }
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()

                    is Wish.ChangeStartDate -> Observable
                        .fromCallable { Effect.StartDateChanged(action.wish.date) }
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()

                    is Wish.ChangeDuration -> Observable
                        .fromCallable { Effect.DurationChanged(action.wish.duration) }
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()


                    is Wish.Save -> {

                        // An empty name stops Save with no effect, so nothing is stored and the
                        // screen stays open; a name of only spaces is not empty and passes.
                        if (state.name.isEmpty()) return Observable
                            .empty<Effect>()
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()


                        // A new drug gets id 0, and a duration of 0 is stored as null, matching
                        // the fallback in initialState.
                        val drug = Drug(
                            id = param.drug?.drug?.id ?: 0,
                            form = state.form,
                            amount = state.amount,
                            dose = state.dose,
                            duration = if (state.duration == 0) null else state.duration,
                            frequency = state.frequency,
                            interval = state.interval,
                            name = state.name,
                            receptionConditions = state.conditions,
                            startDate = state.startDate,
                            reminder = state.reminder,
                            unit = state.unit,
                            weekdays = state.weekdays.toInt()
                        )

                        // A new drug is inserted and the id returned by addDrug goes into
                        // DrugSaved. Errors are mapped to effects through ErrorToEventSend.
                        val observable = if (param.drug == null) healthInteractor
                            .addDrug(drug, state.timeList)
                            .mapResult(
                                DrugSavedEffectMapper(drug),
                                ErrorToEventSend
                            )

                        else {

                            // The update sends only the difference between the stored times and
                            // State.timeList. With stored 08:00 and 20:00 and edited 08:00 and
                            // 14:00, the 20:00 record is deleted, 14:00 is added, and 08:00 is
                            // left as it is.
                            val oldTimeList = param.drug.time.map { it.time }


                            // Deletions are the stored time records themselves, kept whole rather
                            // than reduced to LocalTime values.
                            val timeToDelete = param.drug.time.filter {
                                !state.timeList.contains(it.time)
                            }

                            // Additions are plain LocalTime values that have no stored record yet.
                            val timeToAdd =
                                state.timeList.filter { !oldTimeList.contains(it) }

                            // DrugSaved comes once the update is stored; a failed update ends
                            // in EventSend, and the screen stays open.
                            healthInteractor
                                .updateDrug(drug, timeToAdd, timeToDelete)
                                .ignoreElements()
                                .andThen(Observable.just<Effect>(Effect.DrugSaved(param.drug.drug.id, drug)))
                                .onErrorReturnItem(Effect.EventSend)
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }

                        // Ensures that both the insert branch and the update branch deliver their
                        // effects on the main thread.
                        observable.observeOnMainThread()
                    }
                }
            }
        }

    }

    // Most branches return a copy with one field replaced; the weekday removal and the time
    // branches change the shared BitSet or list and return the same State object.
    class ReducerImpl() : (State, Effect) -> State {
        override fun invoke(state: State, effect: Effect): State {

            return when (effect) {

                is Effect.NameChanged -> state.copy(
                    name = effect.name
                )

                is Effect.FormChecked -> state.copy(
                    form = effect.id
                )

                is Effect.DoseChanged -> state.copy(
                    dose = effect.dose
                )

                is Effect.UnitChanged -> state.copy(
                    unit = effect.unit
                )

                is Effect.AmountChanged -> state.copy(
                    amount = effect.amount
                )

                is Effect.FrequencyChanged -> state.copy(
                    frequency = effect.frequency
                )

                is Effect.ConditionsChanged -> state.copy(
                    conditions = effect.condition
                )

                is Effect.ReminderChanged -> state.copy(
                    reminder = effect.reminder
                )


                is Effect.IntervalAdded -> state.copy(
                    interval = effect.interval
                )

                is Effect.WeekdayAdded -> state.copy(
                    weekdays = effect.weekdays
                )

                is Effect.WeekdayRemoved -> state.apply {
                    // flip toggles the bit, so it clears a set weekday but sets it again if that
                    // weekday was already cleared.
                    weekdays.flip(effect.weekday)
                }

                is Effect.StartDateChanged -> state.copy(
                    startDate = effect.date
                )

                is Effect.DurationChanged -> state.copy(
                    duration = effect.duration
                )

                is Effect.TimeAdded -> state.apply {
                    // Adding a time already in the list does nothing, so timeList never holds
                    // duplicates through this path; new times go at the end.
                    if (!timeList.contains(effect.time))
                        state.timeList.add(effect.time)
                }

                is Effect.TimeRemoved -> state.apply {
                    // Removes the first equal LocalTime; a time not in the list leaves it
                    // unchanged.
                    timeList.remove(effect.time)
                }

                is Effect.DrugSaved -> state.copy()

                // Neither DrugSaved nor EventSend changes any field; each returns a shallow copy
                // of State.
                Effect.EventSend -> state.copy()
            }
        }

    }
}
