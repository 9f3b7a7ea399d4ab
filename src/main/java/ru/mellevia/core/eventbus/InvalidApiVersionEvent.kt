package ru.mellevia.core.eventbus

/**
 * Posted on the default EventBus when the app's API version is no longer served (the server
 * refuses the version in the Accept header, or the store reports an update).
 */
class InvalidApiVersionEvent(val message: String)
