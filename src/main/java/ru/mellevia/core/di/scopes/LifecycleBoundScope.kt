/*
 * A Kodein scope that keeps one registry per context object in a weak map, so a context that is
 * collected drops its registry. A lifecycle owner's registry is also cleared when that owner is
 * destroyed.
 */
package ru.mellevia.core.di.scopes

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import org.kodein.di.bindings.Scope
import org.kodein.di.bindings.ScopeRegistry
import org.kodein.di.bindings.StandardScopeRegistry
import java.util.WeakHashMap

/**
 * One registry per context object (a fragment or an activity). When the context is a
 * LifecycleOwner, its registry is cleared on ON_DESTROY, which closes the scoped instances that
 * are ScopeCloseable (features among them).
 */
abstract class LifecycleBoundScope<C : Any> : Scope<C> {

    /**
     * Keys are held weakly, so an entry can go once its context is collected.
     */
    private val registries = WeakHashMap<C, ScopeRegistry>()

    override fun getRegistry(context: C): ScopeRegistry = synchronized(registries) {
        registries[context] ?: StandardScopeRegistry().also { registry ->
            registries[context] = registry
            (context as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // Dropped from the map first, so the cleared registry is not handed out again.
                    synchronized(registries) { registries.remove(context) }
                    registry.clear()
                }
            })
        }
    }
}
