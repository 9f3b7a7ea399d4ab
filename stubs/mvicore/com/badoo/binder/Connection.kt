// Stand-in for MVICore's binder Connection (com.badoo.binder.Connection): one link from a source
// to a consumer, with an optional transformer whose null results are dropped.
package com.badoo.binder

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class Connection<Out, In>(
    val from: ObservableSource<out Out>,
    val to: Consumer<in In>,
    val transformer: ((Out) -> In?)? = null
) {

    @Suppress("UNCHECKED_CAST")
    internal fun connect(): Disposable =
        Observable.wrap(from as ObservableSource<Out>).subscribe { value ->
            val output = if (transformer != null) transformer.invoke(value) else value as In?
            if (output != null) to.accept(output)
        }
}
