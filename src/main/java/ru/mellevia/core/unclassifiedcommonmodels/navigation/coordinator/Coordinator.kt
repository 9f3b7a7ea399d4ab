/*
 * Events reach it through a router, such as CoordinatorHolder.
 */
package ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator

/** Decides what an event means for navigation; what it does not handle it passes to its parent. */
interface Coordinator {
    fun consumeEvent(event: CoordinatorEvent)
}
