package ru.welratec.magerya.call.app.incomingcall

import android.content.Context
import android.util.Log

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers


import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.call.data.managers.VoxCallManager
import ru.welratec.magerya.call.data.models.classes.CallEvents

class IncomingCallFeature(
  private val coordinatorRouter: CoordinatorRouter,
  context: Context,
  callManager: VoxCallManager
) : BaseFeature<
        IncomingCallFeature.Wish,
        IncomingCallFeature.Action,
        IncomingCallFeature.Effect,
        IncomingCallFeature.State,
        IncomingCallFeature.News>
  (
  initialState = State(),
  bootstrapper = BootstrapperImpl(callManager),
  wishToAction = { Action.Execute(it) },
  actor = ActorImpl(coordinatorRouter, callManager),
  reducer = ReducerImpl(),
  postProcessor = PostProcessorImpl(),
  newsPublisher = NewsPublisherImpl(context)
) {

  /**********************************************************************************************
   * [Wish] определяет действия пользователя
   * **********************************************************************************************/
  sealed class Wish {
    object DeclineCall : Wish()
    object AnswerCall : Wish()
    data object OpenSettings : Wish()
  }

  sealed class Events : CoordinatorEvent() {
    object Finish : Events()
    data class MakeCall(val username: String) : Events()
    object OpenSettings : Events()
  }

  /**********************************************************************************************
   * [Action] промежуточное звено между [Wish] и [Effect] в теории [Feature].
   * [Action] появляется уже при инициализации и обрабатывается [ActorImpl].
   * Но отвечает тоже за выполнение действий. Ключевых действий после которых выполнится
   * соответсвующий [Effect].
   * **********************************************************************************************/
  sealed class Action {
    data class Execute(val wish: Wish) : Action()
    data class ProcessCallEvent(val event: CallEvents) : Action()
    object StopCall : Action()
  }

  /**********************************************************************************************
   * [State] однозначно определяет текущое состояние экрана.
   * [data class] чтобы [DeepCopy]
   * **********************************************************************************************/
  data class State(
    val stub: Boolean = true
  )

  /**********************************************************************************************
   * [Effect] непосредственно влияет на состояние, даже если это для логики. Относятся только к
   * более значимым событиям для самого экрана.
   * **********************************************************************************************/
  sealed class Effect {
    object Empty : Effect()
    object EventSend: Effect()
    object EmptyCall : Effect()
    object CallDisconnected : Effect()
    object CallFailed : Effect()
  }

  /**********************************************************************************************
   * [News] носят больше информационный характер, что-то вроде уведомлений. Их особенность в том,
   * что они не влияют на состояние.
   * **********************************************************************************************/
  sealed class News

  companion object {
    private const val TAG: String = "IncomingCallFeature"
  }

  class BootstrapperImpl(
    private val callManager: VoxCallManager
  ) : () -> Observable<out Action> {

    override fun invoke(): Observable<Action> {

      val sources = mutableListOf<Observable<Action>>()

      val callEventsObservable = callManager.callEventsObservable
      sources.add(callEventsObservable
        .map { events ->
          Action.ProcessCallEvent(events)
        })


      return sources
        .let {
          Observable.merge(it)
        }
        .observeOnMainThread()
    }
  }

  class ActorImpl(
    private val coordinatorRouter: CoordinatorRouter,
    private val callManager: VoxCallManager
  ) : Function2<State, Action, Observable<out Effect>> {

    override fun invoke(state: State, action: Action): Observable<out Effect> = when (action) {

      // Действия
      is Action.Execute -> {
        state.run {
          when (action.wish) {
            is Wish.DeclineCall -> {
              Observable.fromCallable {
                callManager.getCall()?.apply {
                  if (endpoints.isNotEmpty()) {
                    callManager.rejectCall()
                    return@fromCallable Effect.EventSend
                  }
                }
                Log.d(TAG, "DeclineCall: invalid call")
                Effect.EmptyCall
              }
                .subscribeOn(Schedulers.io())
                .observeOnMainThread()
            }
            is Wish.AnswerCall -> {
              Observable.fromCallable {
                callManager.getCall()?.apply {
                  if (endpoints.isNotEmpty()) {
                    val username: String = endpoints[0].userDisplayName
                    coordinatorRouter.sendEvent(Events.MakeCall(username))
                    return@fromCallable Effect.EventSend
                  }
                }
                Log.d(TAG, "AnswerCall: invalid call")
                Effect.EmptyCall
              }
                .subscribeOn(Schedulers.io())
                .observeOnMainThread()
            }
            is Wish.OpenSettings -> {
              Observable.fromCallable {
                coordinatorRouter.sendEvent(Events.OpenSettings)
                Effect.EventSend
              }
                .subscribeOn(Schedulers.io())
                .observeOnMainThread()
            }
          }
        }
      }


      // События
      is Action.ProcessCallEvent -> {
        state.run {
          val result: Effect =
            when (action.event) {
              is CallEvents.CallDisconnected -> {
                Effect.CallDisconnected
              }
              is CallEvents.CallFailed -> {
                Effect.CallFailed
              }
              is CallEvents.CallConnected -> {
                Effect.Empty
              }
              is CallEvents.CallRinging -> {
                Effect.Empty
              }
            }
          Observable.just(result)
            .subscribeOn(Schedulers.io())
            .observeOnMainThread()
        }
      }

      // Остановка звонка
      Action.StopCall -> {
        state.run {
          Observable.fromCallable {
            coordinatorRouter.sendEvent(Events.Finish)
            Effect.EventSend
          }
            .subscribeOn(Schedulers.io())
            .observeOnMainThread()
        }
      }
    }

  }

  class PostProcessorImpl : Function3<Action, Effect, State, Action?> {
    override fun invoke(action: Action, effect: Effect, state: State): Action? =
      when (effect) {
        is Effect.CallDisconnected,
        is Effect.CallFailed,
        is Effect.EmptyCall -> {
          Action.StopCall
        }
        else -> {
          null
        }
      }
  }

  class ReducerImpl : Function2<State, Effect, State> {
    override fun invoke(state: State, effect: Effect): State =
      when (effect) {
        Effect.EventSend -> {
          state.copy()
        }
        Effect.CallDisconnected -> {
          state.copy()
        }
        Effect.CallFailed -> {
          state.copy()
        }
        Effect.Empty -> {
          state.copy()
        }
        Effect.EmptyCall -> {
          state.copy()
        }
      }
  }

  class NewsPublisherImpl(
    val context: Context
  ) : Function3<Action, Effect, State, News?> {
    override fun invoke(action: Action, effect: Effect, state: State): News? = null
  }
}
