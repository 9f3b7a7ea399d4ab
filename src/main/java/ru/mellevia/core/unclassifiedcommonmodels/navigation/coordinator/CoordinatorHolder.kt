/*
 * Lets a coordinator come and go while senders keep one router: removeCoordinator detaches it, and
 * events sent meanwhile wait in a queue until setCoordinator. All access to the coordinator and
 * queue is synchronized on the holder.
 */
package ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator

/**
 * A CoordinatorRouter that forwards each event to the coordinator currently set. Events sent while
 * none is set are kept, in order, and handed to the next one set.
 */
class CoordinatorHolder : CoordinatorRouter {

    private var coordinator: Coordinator? = null
    private val pending = ArrayDeque<CoordinatorEvent>()

    fun setCoordinator(coordinator: Coordinator) {
        val events = synchronized(this) {
            this.coordinator = coordinator
            // The queue is copied and cleared under the lock, so each waiting event is handed over
            // once.
            pending.toList().also { pending.clear() }
        }
        // Events go to the coordinator outside the lock, so a slow consumeEvent does not block
        // other senders.
        events.forEach { coordinator.consumeEvent(it) }
    }

    fun removeCoordinator() {
        synchronized(this) { coordinator = null }
    }

    override fun sendEvent(event: CoordinatorEvent) {
        val current = synchronized(this) {
            // The coordinator is read and the event queued in one locked step, so an event cannot
            // slip in between a set and the draining of the queue.
            coordinator.also { if (it == null) pending.addLast(event) }
        }
        current?.consumeEvent(event)
    }
}
