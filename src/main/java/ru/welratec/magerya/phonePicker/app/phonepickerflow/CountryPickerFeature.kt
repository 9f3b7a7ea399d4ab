package ru.welratec.magerya.phonepicker.app.phonepickerflow

import android.content.Context
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.common.data.models.classes.ReturnResult
import ru.welratec.magerya.phonepicker.data.managers.PhoneCountryManager
import ru.welratec.magerya.phonepicker.data.models.classes.CountryObject

class CountryPickerFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    phoneCountryManager: PhoneCountryManager,
    param: CountryPickerView.Param
) :
    BaseFeature<CountryPickerFeature.Wish, CountryPickerFeature.Action, CountryPickerFeature.Effect, CountryPickerFeature.State, CountryPickerFeature.News>(
        initialState = State(),
        // ИНИЦИАЛИЗИРУЕМ ДЕФОЛТНЫЕ ДАННЫЕ ЭКРАНА
        bootstrapper = BootstrapperImpl(),
        // ОБРАБАТЫВАЕМ ВСЕ ПОЛЬЗОВАТЕЛЬСКИЕ ДЕЙСТВИЯ С UI
        wishToAction = { Action.Execute(it) },
        // НЕПОСРЕДСТВЕННОЕ ВЫПОЛНЕНИЕ ДОЛГОИГРАЮЩИХ ДЕЙСТВИЙ, ПЕРЕД ИХ ПЕРЕДАЧЕЙ В РЕДЬЮСЕР
        actor = ActorImpl(
            coordinatorRouter = coordinatorRouter,
            context = context,
            phoneCountryManager = phoneCountryManager,
            param = param
        ),
        // ИЗМЕНЕНИЕ СОСТОЯНИЯ ПОСЛЕ ВЫПОЛНЕНИЯ ДОЛГОИГРАЮЩИХ ОПЕРАЦИЙ
        reducer = ReducerImpl(),
        // ЛОГИКА, ВЫПОЛНЯЕМАЯ БЕЗ ИЗМЕНЕНИЙ СОСТОЯНИЯ
        postProcessor = PostProcessorImpl(),
        // ИНТЕРПРЕТАТОР ЭФФЕКТОВ
        newsPublisher = NewsPublisherImpl(context)
    ) {

    // countries holds the full loaded list; filteredCountries is the subset for the current query
    // and equals countries when the query is null or blank.
    data class State(
        val stubParam: Boolean = false,
        val countries: List<CountryObject> = emptyList(),
        val filteredCountries: List<CountryObject> = emptyList()
    )

    sealed class Action {
        object LoadData : Action()
        data class Execute(val wish: Wish) : Action()
    }

    sealed class Wish {
        data class ItemClicked(val name: String) : Wish()
        data class CountrySearched(val text: String?) : Wish()
    }

    sealed class Effect {
        object EventSend : Effect()
        data class CountriesLoaded(val countries: List<CountryObject>) : Effect()
        data class CountriesFiltered(val text: String?) : Effect()
    }

    sealed class News {
        data class Base(val news: BaseFeature.BaseNews): News()
    }

    sealed class Events : CoordinatorEvent() {
        data class FinishWithResult(val result: ReturnResult<CountryObject>): Events()
    }

    // ИНИЦИАЛИЗИРУЕМ ДЕФОЛТНЫЕ ДАННЫЕ ЭКРАНА
    class BootstrapperImpl : () -> Observable<out Action> {
        override fun invoke(): Observable<out Action> {
            // Emits LoadData once at start; merging a single source behaves like that source
            // alone.
            return Observable.merge(
                listOf(
                    Observable.just(Action.LoadData)
                )
            ).observeOnMainThread()
        }
    }

    // НЕПОСРЕДСТВЕННОЕ ВЫПОЛНЕНИЕ ДОЛГОИГРАЮЩИХ ДЕЙСТВИЙ, ПЕРЕД ИХ ПЕРЕДАЧЕЙ В РЕДЬЮСЕР
    class ActorImpl(
        private val coordinatorRouter: CoordinatorRouter,
        private val context: Context,
        private val phoneCountryManager: PhoneCountryManager,
        private val param: CountryPickerView.Param
    ) : (State, Action) -> Observable<out Effect> {
        override fun invoke(state: State, action: Action): Observable<out Effect> {
            // ВЫПОЛНЯЕМ КОНКРЕТНЫЙ ЭКШОН
            return when (action) {
                // ОТПРАВЛЯЕТ ОПРЕДЕЛЕННОЕ ДЕЙСТВИЕ ПОЛЬЗОВАТЕЛЯ
                is Action.Execute -> {
                    // state is the snapshot taken when the action was dispatched, not when the
                    // callable runs on the io thread.
                    when (val wish = action.wish) {
                        // ОБРАБАТЫВАЕМ ВВОД
                        is Wish.CountrySearched -> {
                            // ФОРМИРУЕМ ЭФФЕКТ
                            val observable = Observable.fromCallable {
                                // ВЫДАЕМ ПРИНЯТЫЕ НУЖНЫЕ ДАННЫЕ
                                Effect.CountriesFiltered(wish.text)
                            }
                                // ОПРЕДЕЛЯЕМ ПОТОК, В КОТОРОМ ВЫПОЛНЯЕТСЯ КОД
                                .subscribeOn(Schedulers.io())
                            // ПЕРЕДАЕМ В РЕДЬЮСЕР, РАБОТАЯ В UI ПОТОКЕ
                            observable.observeOnMainThread()
                        }
                        // ОБРАБАТЫВАЕМ НАЖАТИЕ НА ЭЛЕМЕНТ
                        is Wish.ItemClicked -> Observable.fromCallable {
                            // ПРИСЫЛАЕМ РЕЗУЛТ В МАРШРУТИЗАТОР
                            state.countries.firstOrNull { country -> country.name == wish.name }?.let {
                                // Lookup is by name in the full list, and the first match wins if
                                // names repeat. If nothing matches, or countries have not loaded
                                // yet, no event is sent, but EventSend is still emitted.
                                coordinatorRouter.sendEvent(
                                    Events
                                        .FinishWithResult(result = ReturnResult.Ok(param.requestCode, it))
                                )
                            }
                            // ВЫДАЕМ ПРИНЯТЫЕ НУЖНЫЕ ДАННЫЕ
                            Effect.EventSend
                        }
                            // ОПРЕДЕЛЯЕМ ПОТОК, В КОТОРОМ ВЫПОЛНЯЕТСЯ КОД
                            .subscribeOn(Schedulers.io())
                            // ПЕРЕДАЕМ В РЕДЬЮСЕР, РАБОТАЯ В UI ПОТОКЕ
                            .observeOnMainThread()
                    }
                    // ЗАГРУЖАЕМ ДАННЫЕ
                }
                is Action.LoadData -> {
                    // The country list is read on the io scheduler; an exception from
                    // getCountryList ends this Observable with an error instead of emitting
                    // CountriesLoaded.
                    Observable.fromCallable {
                        // ВЫДАЕМ ПРИНЯТЫЕ НУЖНЫЕ ДАННЫЕ
                        Effect.CountriesLoaded(phoneCountryManager.getCountryList(context = context))
                    }
                        // ОПРЕДЕЛЯЕМ ПОТОК, В КОТОРОМ ВЫПОЛНЯЕТСЯ КОД
                        .subscribeOn(Schedulers.io())
                        // ПЕРЕДАЕМ В РЕДЬЮСЕР, РАБОТАЯ В UI ПОТОКЕ
                        .observeOnMainThread()
                }
            }
        }
    }

    // ИЗМЕНЕНИЕ СОСТОЯНИЯ ПОСЛЕ ВЫПОЛНЕНИЯ ДОЛГОИГРАЮЩИХ ОПЕРАЦИЙ
    class ReducerImpl : (State, Effect) -> State {
        override fun invoke(state: State, effect: Effect): State {
            return when (effect) {
                // ВОЗВРАЩАЕМ ТЕКУЩЕЕ СОСТОЯНИЕ ЭКРАНА
                is Effect.EventSend -> {
                    state.copy()
                }
                // ВОЗВРАЩАЕМ ОБНОВЛЕННОЕ СОСТОЯНИЕ ЭКРАНА
                is Effect.CountriesLoaded -> {
                    // Both lists are reset to the loaded data, so a query typed before loading
                    // finished is not applied until the next search.
                    state.copy(
                        countries = effect.countries,
                        filteredCountries = effect.countries
                    )
                }
                // ВОЗВРАЩАЕМ ОБНОВЛЕННОЕ СОСТОЯНИЕ ЭКРАНА
                is Effect.CountriesFiltered -> {
                    // Filtering always starts from the full countries list, not the previous
                    // filtered one, so deleting characters widens the results again. Null or blank
                    // text restores every country. Example: text "ru" keeps names "Russia" and
                    // "Peru", since the match ignores case.
                    state.copy(
                        filteredCountries = effect.text?.let { text ->
                            if (text.isBlank()) state.countries
                            else state.countries.filter { it.name.contains(text, ignoreCase = true) }
                        } ?: state.countries
                    )
                }
            }
        }
    }

    // ЛОГИКА, ВЫПОЛНЯЕМАЯ БЕЗ ИЗМЕНЕНИЙ СОСТОЯНИЯ
    class PostProcessorImpl : (Action, Effect, State) -> Action? {
        override fun invoke(action: Action, effect: Effect, state: State): Action? {
            return null
        }
    }

    // ИНТЕРПРЕТАТОР ЭФФЕКТОВ
    class NewsPublisherImpl(val context: Context) : (Action, Effect, State) -> News? {
        override fun invoke(action: Action, effect: Effect, state: State): News? {
            return when(effect){
                is Effect.EventSend -> {
                    null
                }
                else -> null
            }
        }
    }
}
