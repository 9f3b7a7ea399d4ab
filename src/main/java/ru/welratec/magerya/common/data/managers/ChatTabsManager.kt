/*
 * Provides two PublishSubject channels: chatsChanges relays whole chat lists and chatUpdated
 * relays single chats. Values sent to an observer reach only current subscribers.
 */
package ru.welratec.magerya.common.data.managers

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.subjects.PublishSubject
import ru.welratec.magerya.common.data.models.classes.ChatModel

class ChatTabsManager {

    val chatsChanges = Provider<List<ChatModel>>()
    val chatUpdated = Provider<ChatModel>()

    class Provider<T> {

        private val subject = PublishSubject.create<T>()

        val observable: Observable<T> get() = subject

        val observer: Observer<T> get() = subject

    }
}
