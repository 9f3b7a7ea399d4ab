/*
 * The sending side of navigation events; CoordinatorHolder implements it.
 */
package ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator

/** Where features send their coordinator events. */
interface CoordinatorRouter {
    fun sendEvent(event: CoordinatorEvent)
}
