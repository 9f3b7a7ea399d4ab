/*
 * Adapts a Kotlin function to a Java Predicate by delegating each test to
 * ChatFeature.ReducerImpl.testWith.
 */
package ru.welratec.magerya.app.chat

import java.util.function.Predicate

class FunctionPredicate(private val function: Function1<Any?, Any?>) : Predicate<Any?> {
    override fun test(t: Any?): Boolean {
        return ChatFeature.ReducerImpl.testWith(function, t)
    }
}
