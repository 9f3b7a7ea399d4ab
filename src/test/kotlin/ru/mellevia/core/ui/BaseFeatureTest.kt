/*
 * Drives a small BaseFeature through wishes to check the order of its stages: wish to action,
 * actor, reducer, post processor and news publisher. It also checks that states and news come out
 * as observables.
 */
package ru.mellevia.core.ui

import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Test

class BaseFeatureTest {

    /** Adds to a sum; says so in news when the sum passes 10, and then resets it by a follow-up action. */
    private class SumFeature : BaseFeature<Int, SumFeature.Action, Int, Int, String>(
        initialState = 0,
        wishToAction = { Action.Add(it) },
        actor = { _, action ->
            when (action) {
                is Action.Add -> Observable.just(action.amount)
                // Int.MIN_VALUE marks a reset effect, so the reducer returns to 0 instead of
                // adding it.
                Action.Reset -> Observable.just(Int.MIN_VALUE)
            }
        },
        reducer = { sum, added -> if (added == Int.MIN_VALUE) 0 else sum + added },
        postProcessor = { _, _, sum -> if (sum > 10) Action.Reset else null },
        newsPublisher = { _, _, sum -> if (sum > 10) "over 10: $sum" else null }
    ) {
        sealed class Action {
            data class Add(val amount: Int) : Action()
            object Reset : Action()
        }
    }

    @Test
    fun wishGoesThroughActorAndReducerAndPublishesStateAndNews() {
        val feature = SumFeature()
        // Subscribing right away captures the initial state 0 as the first value.
        val states = Observable.wrap(feature).test()
        val news = Observable.wrap(feature.news).test()

        feature.accept(4)
        feature.accept(5)
        assertEquals(9, feature.state)
        news.assertNoValues()

        // Trace: 9 + 3 = 12 is over 10, so the news reads "over 10: 12" and the post processor
        // sends Reset. Its MIN_VALUE effect brings the sum to 0, so the states read 0, 4, 9, 12,
        // 0.
        feature.accept(3)
        states.assertValues(0, 4, 9, 12, 0)
        news.assertValues("over 10: 12")
        assertEquals(0, feature.state)
    }
}
