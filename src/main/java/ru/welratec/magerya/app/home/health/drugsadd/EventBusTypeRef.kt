package ru.welratec.magerya.app.home.health.drugsadd

import org.greenrobot.eventbus.EventBus
import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps the full EventBus type available to Kodein at runtime.
 */
class EventBusTypeRef : TypeReference<EventBus>()
