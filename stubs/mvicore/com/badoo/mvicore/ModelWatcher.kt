// Stand-in for MVICore's ModelWatcher (com.badoo.mvicore.ModelWatcher and modelWatcher {}), written
// from the app's callers: each watched field's callback runs on the first model and then only when
// that field's value changes (compared with equals); `(a or b) { model -> }` runs when either does.
package com.badoo.mvicore

class ModelWatcher<Model : Any> private constructor(
    private val watchers: List<Watcher<Model>>
) {

    private var lastModel: Model? = null

    operator fun invoke(newModel: Model) {
        val previous = lastModel
        lastModel = newModel
        watchers.forEach { it.check(previous, newModel) }
    }

    /** Which part of the model a callback watches, and what it is handed when that part changes. */
    private class Watcher<Model : Any>(
        private val selectors: List<(Model) -> Any?>,
        private val callback: (Model) -> Unit
    ) {
        fun check(previous: Model?, current: Model) {
            if (previous == null || selectors.any { it(previous) != it(current) }) callback(current)
        }
    }

    /** Two or more fields watched together by one callback that receives the whole model. */
    class DiffStrategy<Model : Any> internal constructor(internal val selectors: List<(Model) -> Any?>)

    class Builder<Model : Any> {

        private val watchers = mutableListOf<Watcher<Model>>()

        operator fun <Field> ((Model) -> Field).invoke(callback: (Field) -> Unit) {
            val selector = this
            watchers += Watcher(listOf(selector)) { model -> callback(selector(model)) }
        }

        /** The same watch as `field { }`, as a call that returns the builder. */
        fun <Field> invoke(field: (Model) -> Field, callback: (Field) -> Unit): Builder<Model> {
            field.invoke(callback)
            return this
        }

        infix fun ((Model) -> Any?).or(other: (Model) -> Any?): DiffStrategy<Model> =
            DiffStrategy(listOf(this, other))

        operator fun DiffStrategy<Model>.invoke(callback: (Model) -> Unit) {
            watchers += Watcher(selectors, callback)
        }

        fun build(): ModelWatcher<Model> = ModelWatcher(watchers.toList())
    }

    companion object {
        operator fun <Model : Any> invoke(init: Builder<Model>.() -> Unit): ModelWatcher<Model> =
            Builder<Model>().apply(init).build()
    }
}

fun <Model : Any> modelWatcher(init: ModelWatcher.Builder<Model>.() -> Unit): ModelWatcher<Model> =
    ModelWatcher.Builder<Model>().apply(init).build()
