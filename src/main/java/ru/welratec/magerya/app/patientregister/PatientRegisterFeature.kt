/*
 * Drives a patient registration form on top of BaseFeature. BaseFeature is given a wrapper that
 * puts every Wish into Action.Execute, and ActorImpl turns each action into a stream of Effects.
 * ReducerImpl folds those effects into State, and NewsPublisherImpl turns failed registrations
 * into error news. Field edits emit a change effect only when the value differs, while blank names
 * and birth dates also emit validation errors. On registration, the email is validated, the form
 * and the token from param go to AuthInteractor, and a successful response sends a navigation
 * event through the CoordinatorRouter.
 */
package ru.welratec.magerya.app.patientregister

import android.content.Context
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import ru.mellevia.core.ext.getStrings
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.server.base.RequestResult
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.mellevia.core.util.Utils
import ru.mellevia.core.util.validation.MailValidator
import ru.mellevia.core.util.validation.ValidationResult
import ru.welratec.magerya.R
import ru.welratec.magerya.common.data.interactors.AuthInteractor
import ru.welratec.magerya.common.data.models.classes.date.CalendarSupportDataModel
import ru.welratec.magerya.common.server.request.registration.RegistrationFormReq
import ru.welratec.magerya.common.util.DateUtils

/**
 * The same Context feeds two consumers: the actor reads the email error text from it, and the news
 * publisher needs it to turn a RequestResult.Error into user-facing news.
 */
class PatientRegisterFeature(
    coordinatorRouter: CoordinatorRouter,
    authInteractor: AuthInteractor,
    param: PatientRegisterView.Param,
    context: Context
) : BaseFeature<PatientRegisterFeature.Wish, PatientRegisterFeature.Action, PatientRegisterFeature.Effect, PatientRegisterFeature.State, PatientRegisterFeature.News>(
    initialState = State(),
    bootstrapper = BootstrapperImpl(),
    wishToAction = { Action.Execute(it) },
    actor = ActorImpl(
        coordinatorRouter,
        authInteractor,
        param,
        context
    ),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(),
    newsPublisher = NewsPublisherImpl(context)
) {

    // birthView holds the text as typed, and birthServer holds the same date converted by
    // DateUtils.toServerDateString. sex stays -1 until a ChangeSex wish is applied.
    // validationResults stays null until the first ValidationResults effect, and a field mapped to
    // "" marks a blank required field.
    data class State(
        val firstName: String = "",
        val lastName: String = "",
        val patronymic: String = "",
        val birthServer: String = "",
        val birthView: String = "",
        val email: String = "",
        val sex: Int = -1,
        val isAgeError: Boolean = false,
        val validationResults: Map<PatientRegisterFieldTypes, String?>? = null
    )

    // Each change wish carries the raw input, while Registration carries nothing and reads every
    // field from the current State.
    sealed class Wish {
        data class ChangeFirstName(val newValue: String) : Wish()
        data class ChangeLastName(val newValue: String) : Wish()
        data class ChangePatronymic(val newValue: String) : Wish()
        data class ChangeBirth(val newValue: String) : Wish()
        data class ChangeEmail(val newValue: String) : Wish()
        data class ChangeSex(val newValue: Int) : Wish()
        data object Registration : Wish()
    }

    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    // SendEvent and RegistrationError leave State unchanged; RegistrationError exists so the news
    // publisher can see the failure.
    sealed class Effect {
        data class FirstNameChanged(val newValue: String) : Effect()
        data class LastNameChanged(val newValue: String) : Effect()
        data class PatronymicChanged(val newValue: String) : Effect()
        data class BirthChanged(val newServerValue: String, val newViewValue: String) : Effect()
        data class EmailChanged(val newValue: String) : Effect()
        data class SexChanged(val newValue: Int) : Effect()
        data class AgeError(val isError: Boolean) : Effect()
        data object SendEvent : Effect()
        data class RegistrationError(val throwable: RequestResult.Error) : Effect()
        data class ValidationResults(val results: Map<PatientRegisterFieldTypes, String?>) : Effect()
    }

    // Field change effects never touch validationResults, so an error stays on screen until
    // another ValidationResults effect replaces the whole map.
    class ReducerImpl : (State, Effect) -> State {
        override fun invoke(state: State, effect: Effect): State = when (effect) {
            is Effect.FirstNameChanged -> state.copy(firstName = effect.newValue)
            is Effect.LastNameChanged -> state.copy(lastName = effect.newValue)
            is Effect.PatronymicChanged -> state.copy(patronymic = effect.newValue)
            is Effect.BirthChanged -> state.copy(
                birthServer = effect.newServerValue,
                birthView = effect.newViewValue
            )
            is Effect.EmailChanged -> state.copy(email = effect.newValue)
            is Effect.SexChanged -> state.copy(sex = effect.newValue)
            is Effect.AgeError -> state.copy(isAgeError = effect.isError)
            is Effect.SendEvent,
            is Effect.RegistrationError -> state
            is Effect.ValidationResults -> state.copy(validationResults = effect.results)
        }
    }

    class BootstrapperImpl : () -> Observable<Action> {
        /**
         * Merging an empty list completes without emitting, so the feature starts with no action
         * of its own.
         */
        override fun invoke(): Observable<Action> = Observable.merge<Action>(emptyList()).observeOnMainThread()
    }

    class PostProcessorImpl : (
        Action,
        Effect,
        State
    ) -> Action? {
        /**
         * Returning null for every combination means no effect ever triggers a follow-up action.
         */
        override fun invoke(
            action: Action,
            effect: Effect,
            state: State
        ): Action? = null
    }

    class NewsPublisherImpl(
        private val context: Context
    ) : (Action, Effect, State) -> News? {
        // Only a failed registration becomes news, the error the user is shown.
        override fun invoke(action: Action, effect: Effect, state: State): News? =
            (effect as? Effect.RegistrationError)?.let { News.Base(BaseFeature.processError(context, it.throwable)) }
    }

    // Every branch except registration subscribes on the io scheduler and delivers on the main
    // thread.
    class ActorImpl(
        private val coordinatorRouter: CoordinatorRouter,
        private val authInteractor: AuthInteractor,
        private val param: PatientRegisterView.Param,
        context: Context
    ) : (State, Action) -> Observable<Effect> {

        /**
         * The validator is built once per actor, with its error message taken from the string
         * resources.
         */
        private val emailValidator = MailValidator(context.getStrings().get(R.string.field_error_email))

        /**
         * Execute is the only Action shown, so this cast unwraps the wish for every action the
         * feature creates.
         */
        override fun invoke(
            state: State,
            action: Action
        ): Observable<Effect> = when (val wish = (action as Action.Execute).wish) {
            is Wish.ChangeFirstName -> {
                // An empty name is stored, so registration is disabled, and shown as the field's
                // error. The reducer replaces the whole validation map, so this one-entry map
                // drops any earlier field errors.
                if (wish.newValue.isEmpty()) {
                    // The change effect comes before the error map, so the stored name is already
                    // empty when the error appears.
                    Observable.just<Effect>(
                        Effect.FirstNameChanged(wish.newValue),
                        Effect.ValidationResults(
                            mapOf(
                                PatientRegisterFieldTypes.FIRST_NAME to ""
                            )
                        )
                    ).subscribeOn(Schedulers.io()).observeOnMainThread()
                } else {
                    // A non-empty name emits no ValidationResults, so a blank-name error set
                    // earlier stays in the map.
                    processValue(wish.newValue, state.firstName, Effect.FirstNameChanged(wish.newValue))
                }
            }
            is Wish.ChangeLastName -> {
                // Mirrors the first-name rule with the LAST_NAME key, while patronymic below has
                // no empty check because it is optional.
                if (wish.newValue.isEmpty()) {
                    Observable.just<Effect>(
                        Effect.LastNameChanged(wish.newValue),
                        Effect.ValidationResults(
                            mapOf(
                                PatientRegisterFieldTypes.LAST_NAME to ""
                            )
                        )
                    ).subscribeOn(Schedulers.io()).observeOnMainThread()
                } else {
                    processValue(wish.newValue, state.lastName, Effect.LastNameChanged(wish.newValue))
                }
            }
            is Wish.ChangePatronymic -> processValue(wish.newValue, state.patronymic, Effect.PatronymicChanged(wish.newValue))
            is Wish.ChangeBirth -> when {
                // An empty date is reported as a blank BIRTH error and clears the stored birth
                // values.
                wish.newValue.isEmpty() -> {
                    // isAgeError is not reset here, so an age error shown before the field was
                    // cleared stays set.
                    Observable.just<Effect>(
                        Effect.BirthChanged("", ""),
                        Effect.ValidationResults(
                            mapOf(
                                PatientRegisterFieldTypes.BIRTH to ""
                            )
                        )
                    ).subscribeOn(Schedulers.io()).observeOnMainThread()
                }
                // Only a value of exactly 10 characters is parsed as a date. Shorter or longer
                // input clears the age error and the stored birth date.
                wish.newValue.length != 10 -> {
                    Observable.just<Effect>(Effect.AgeError(false), Effect.BirthChanged("", ""))
                        .subscribeOn(Schedulers.io()).observeOnMainThread()
                }
                else -> {
                    val pickedDate = DateUtils.getServerDate(wish.newValue)
                    // isBefore is strict, so a birthday falling exactly on the day 18 years before
                    // today is not before minDate and is treated as too young.
                    val minDate = DateUtils.getTodayDate().minusYears(18)

                    // Younger than 18 years
                    if (!pickedDate.isBefore(minDate)) {
                        // Only the flag is emitted, so birthServer and birthView keep whatever
                        // they held before; after shorter input that is "".
                        Observable.just<Effect>(Effect.AgeError(true))
                            .subscribeOn(Schedulers.io()).observeOnMainThread()
                    } else {
                        // startWith puts AgeError(false) first. BirthChanged follows only when the
                        // typed text differs from birthView, so retyping the stored text clears
                        // the error and nothing else.
                        val serverDate = DateUtils.toServerDateString(pickedDate)
                        processValue(wish.newValue, state.birthView, Effect.BirthChanged(serverDate, wish.newValue))
                            .startWith(Effect.AgeError(false))
                    }
                }
            }
            is Wish.ChangeEmail -> processValue(wish.newValue, state.email, Effect.EmailChanged(wish.newValue))
            is Wish.ChangeSex -> {
                // Picking the sex already stored emits nothing.
                if (wish.newValue == state.sex) {
                    Observable.empty<Effect>()
                        .subscribeOn(Schedulers.io()).observeOnMainThread()
                } else {
                    Observable.just<Effect>(Effect.SexChanged(wish.newValue))
                        .subscribeOn(Schedulers.io()).observeOnMainThread()
                }
            }
            is Wish.Registration -> {
                // Only email is checked here; blank names and birth dates are reported as they are
                // edited.
                val validatorResultsMap = mutableMapOf<PatientRegisterFieldTypes, String?>()
                // The lowercased copy is used only for validation, and the request below sends
                // state.email as stored.
                val email = state.email.lowercase(Locale.getDefault())

                val emailResult = Utils.validateField(email, true, emailValidator)
                if (emailResult is ValidationResult.Error) {
                    validatorResultsMap[PatientRegisterFieldTypes.EMAIL] = emailResult.errorMsg
                }

                // When the email fails, the map holds only EMAIL and replaces any earlier field
                // errors, and no request is made.
                if (validatorResultsMap.isNotEmpty()) {
                    Observable.just<Effect>(Effect.ValidationResults(validatorResultsMap))
                        .subscribeOn(Schedulers.io()).observeOnMainThread()
                } else {
                    // A blank patronymic or email is sent as null. birthDate is "" unless a valid
                    // adult date has been accepted.
                    authInteractor.registration(
                        RegistrationFormReq(
                            registrationToken = param.registrationToken,
                            firstName = state.firstName,
                            lastName = state.lastName,
                            patronymic = state.patronymic.ifBlank { null },
                            birthDate = state.birthServer,
                            email = state.email.ifBlank { null },
                            sex = state.sex
                        )
                    )
                        .map<Effect> {
                            // map runs before observeOnMainThread, so the success branch sends its
                            // coordinator event on whatever thread the registration observable
                            // emits on.
                            when (it) {
                                is RequestResult.Success -> {
                                    // Navigation carries the token from the response data; the
                                    // SendEvent that follows changes nothing in State.
                                    coordinatorRouter.sendEvent(Events.NavToPassportAdd(it.data.token))
                                    Effect.SendEvent
                                }
                                is RequestResult.Error -> {
                                    // The reducer ignores this effect, and the news publisher
                                    // turns it into News.Base via BaseFeature.processError.
                                    Effect.RegistrationError(it)
                                }
                            }
                        }
                        .observeOnMainThread()
                }
            }
        }

        /**
         * The caller builds the effect before the comparison, so it is discarded when nothing
         * changed. For example, an old value "Ann" and a new "Ann" give an empty stream, while a
         * new "Anna" emits the effect once.
         */
        private fun processValue(
            newValue: String,
            oldValue: String,
            effect: Effect
        ): Observable<Effect> = if (newValue == oldValue) {
            Observable.empty<Effect>().subscribeOn(Schedulers.io()).observeOnMainThread()
        } else {
            Observable.just<Effect>(
                effect
            ).subscribeOn(Schedulers.io()).observeOnMainThread()
        }
    }

    // Every wish reaches the actor wrapped in Execute by the wishToAction lambda passed to
    // BaseFeature.
    sealed class Action {
        data class Execute(val wish: Wish) : Action()
    }

    // Subclassing CoordinatorEvent lets these events go through CoordinatorRouter.sendEvent.
    sealed class Events : CoordinatorEvent() {
        /**
         * The token comes from a successful registration response and is handed on to the
         * passport-adding step.
         */
        data class NavToPassportAdd(val token: String) : Events()
        data class OpenCalendar(val requestCode: String, val date: CalendarSupportDataModel) : Events()
    }
}
