package ru.mellevia.core.eventbus

/** Posted on the default EventBus when the server answers 401: the session token is no longer valid. */
class InvalidTokenEvent
