/*
 * Provides the feature base class that every screen's logic extends, adding a close hook to
 * MVICore's feature. It also provides the shared step that maps a RequestResult.Error to BaseNews,
 * which the Di screens show through processBaseNews.
 */
package ru.mellevia.core.ui

import android.content.Context
import io.reactivex.Observable
import org.kodein.di.bindings.ScopeCloseable
import ru.mellevia.core.server.base.HttpResponseCode
import ru.mellevia.core.server.base.IServerError
import ru.mellevia.core.server.base.RequestResult
import com.badoo.mvicore.feature.BaseFeature as MviFeature

/**
 * The base of every feature: a wish becomes an action (wishToAction); the actor turns the action
 * and the current state into effects; the reducer makes the new state from each effect, which is
 * published; then newsPublisher may publish news and postProcessor may start another action. The
 * bootstrapper's actions start when the feature is created.
 *
 * Features are bound in a screen's scope: when the scope ends, [close] disposes the feature.
 */
open class BaseFeature<Wish : Any, Action : Any, Effect : Any, State : Any, News : Any>(
    initialState: State,
    bootstrapper: (() -> Observable<out Action>)? = null,
    wishToAction: (Wish) -> Action,
    actor: (State, Action) -> Observable<out Effect>,
    reducer: (State, Effect) -> State,
    postProcessor: ((Action, Effect, State) -> Action?)? = null,
    newsPublisher: ((Action, Effect, State) -> News?)? = null
) : MviFeature<Wish, Action, Effect, State, News>(
    initialState = initialState,
    bootstrapper = bootstrapper,
    wishToAction = wishToAction,
    actor = actor,
    reducer = reducer,
    postProcessor = postProcessor,
    newsPublisher = newsPublisher
), ScopeCloseable {

    /**
     * Hands off to the MVICore feature's dispose, so the feature's subscriptions end with the
     * scope that holds it.
     */
    override fun close() {
        dispose()
    }

    /** News every screen handles the same way (see processBaseNews of the Di screens). */
    sealed class BaseNews {
        /** A message to show the user. */
        data class Message(val text: String) : BaseNews()

        /** An error one of processError's handlers dealt with: nothing more to show. */
        data object Handled : BaseNews()
    }

    companion object {

        /**
         * Fallback texts for when the body gives no usable detail; the when at the end of
         * processError picks one by error kind.
         */
        private const val NETWORK_ERROR = "Нет соединения с сервером. Проверьте подключение к интернету"
        private const val SERVER_ERROR = "Сервер временно недоступен. Попробуйте позже"
        private const val UNKNOWN_ERROR = "Что-то пошло не так. Попробуйте ещё раз"

        /**
         * Turns a failed request into news. A handler registered for the error's HTTP code gets
         * the errors of the response body first; when it returns true the error is handled and
         * nothing is shown. Otherwise the message is what the server said, or else a text for the
         * kind of failure.
         */
        @Suppress("UNUSED_PARAMETER")
        fun processError(
            context: Context,
            error: RequestResult.Error,
            vararg httpCodeHandlers: Pair<HttpResponseCode, (List<IServerError>) -> Boolean>
        ): BaseNews {
            // Handlers for other codes never run; those for the matching code run in order, and
            // any stops at the first true. NetworkError and UnknownError have a null httpCode, so
            // no handler gets them.
            val handled = httpCodeHandlers
                .filter { (code, _) -> code == error.httpCode }
                .any { (_, handler) -> handler(error.errorList) }
            if (handled) return BaseNews.Handled

            // Details "Bad email", "" and "Too short" give one message of two lines, with the
            // blank one dropped.
            val serverText = error.errorList.map { it.detail }.filter { it.isNotBlank() }
            if (serverText.isNotEmpty()) return BaseNews.Message(serverText.joinToString("\n"))

            // An HttpCodeError of 500 or more gets SERVER_ERROR; a 404 with no details, an
            // HttpCode400 with none and an UnknownError all get UNKNOWN_ERROR.
            return BaseNews.Message(
                when (error) {
                    is RequestResult.Error.NetworkError -> NETWORK_ERROR
                    is RequestResult.Error.HttpCodeError -> if (error.code >= 500) SERVER_ERROR else UNKNOWN_ERROR
                    else -> UNKNOWN_ERROR
                }
            )
        }
    }
}
