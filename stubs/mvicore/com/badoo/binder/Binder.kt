// Stand-in for MVICore's Binder (com.badoo.binder.Binder), written from the app's callers. Without a
// lifecycle every connection is live from bind() on; with one, connections are live between BEGIN
// and END (bound again on the next BEGIN) and are dropped for good when the lifecycle completes.
package com.badoo.binder

import com.badoo.binder.lifecycle.Lifecycle
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins

class Binder(lifecycle: Lifecycle? = null) : Disposable {

    private val connections = mutableListOf<Connection<*, *>>()
    private var active = CompositeDisposable()
    private var isActive = lifecycle == null
    private val lifecycleDisposable: Disposable?
    private var disposed = false

    init {
        lifecycleDisposable = lifecycle?.let {
            Observable.wrap(it).subscribe(
                { event ->
                    when (event) {
                        Lifecycle.Event.BEGIN -> begin()
                        Lifecycle.Event.END -> end()
                    }
                },
                { error -> RxJavaPlugins.onError(error) },
                { dispose() }
            )
        }
    }

    fun <T : Any> bind(connection: Pair<ObservableSource<out T>, Consumer<in T>>) {
        bind(Connection(connection.first, connection.second, null))
    }

    fun <Out : Any, In : Any> bind(
        connection: Pair<ObservableSource<out Out>, Consumer<in In>>,
        transformer: (Out) -> In?
    ) {
        bind(Connection(connection.first, connection.second, transformer))
    }

    fun <Out : Any, In : Any> bind(connection: Connection<Out, In>) {
        if (disposed) return
        connections += connection
        if (isActive) active.add(connection.connect())
    }

    operator fun <T : Any> plusAssign(connection: Pair<ObservableSource<out T>, Consumer<in T>>) {
        bind(connection)
    }

    operator fun <Out : Any, In : Any> plusAssign(connection: Connection<Out, In>) {
        bind(connection)
    }

    private fun begin() {
        if (isActive || disposed) return
        isActive = true
        connections.forEach { active.add(it.connect()) }
    }

    private fun end() {
        if (!isActive) return
        isActive = false
        active.dispose()
        active = CompositeDisposable()
    }

    override fun dispose() {
        if (disposed) return
        end()
        disposed = true
        connections.clear()
        lifecycleDisposable?.dispose()
    }

    override fun isDisposed(): Boolean = disposed
}
