package ru.welratec.magerya.app.home.health.drugsadd

import androidx.lifecycle.Lifecycle
import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps the full Lifecycle type available to Kodein at runtime.
 */
class LifecycleTypeRef : TypeReference<Lifecycle>()
