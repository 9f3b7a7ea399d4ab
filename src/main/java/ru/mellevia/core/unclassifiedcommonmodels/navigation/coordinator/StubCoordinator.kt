/*
 * Drops every event it gets, so events sent to it never reach a parent.
 */
package ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator

/** The default coordinator of a scope that binds none of its own: it handles no event. */
class StubCoordinator : Coordinator {
    override fun consumeEvent(event: CoordinatorEvent) = Unit
}
