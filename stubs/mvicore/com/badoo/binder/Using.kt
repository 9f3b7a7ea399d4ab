// Stand-in for MVICore's binder `using` (com.badoo.binder.using), in every form the app calls:
// `source to consumer using transformer`, `using(source to consumer, transformer)` and
// `source using consumer` (a pair for Binder.bind with a transformer lambda).
package com.badoo.binder

import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer

infix fun <Out, In> Pair<ObservableSource<out Out>, Consumer<in In>>.using(
    transformer: (Out) -> In?
): Connection<Out, In> = Connection(first, second, transformer)

@JvmName("usingPair")
fun <Out, In> using(
    connection: Pair<ObservableSource<out Out>, Consumer<in In>>,
    transformer: (Out) -> In?
): Connection<Out, In> = Connection(connection.first, connection.second, transformer)

infix fun <Out, In> ObservableSource<out Out>.using(
    consumer: Consumer<in In>
): Pair<ObservableSource<out Out>, Consumer<in In>> = this to consumer
