/*
 * Builds a Kodein DI module that registers the data managers and fixed app constants. The result
 * and SMS receive managers are built eagerly when the container starts, while the others are built
 * on first request.
 */
package ru.welratec.magerya.di

import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindSingleton
import org.kodein.di.constant
import org.kodein.di.eagerSingleton
import org.kodein.di.instance
import org.kodein.di.with

import ru.welratec.magerya.data.managers.AnalysisManager
import ru.welratec.magerya.data.managers.ResultManager
import ru.welratec.magerya.data.managers.ReviewManager
import ru.welratec.magerya.data.managers.SmsReceiveManager
import ru.welratec.magerya.data.managers.UpdateManager

fun managersDiModule() = DI.Module("managersDiModule") {
    bind<ResultManager>() with eagerSingleton { ResultManager() }
    bindSingleton { AnalysisManager() }
    bind<SmsReceiveManager>() with eagerSingleton { SmsReceiveManager() }

    // Each of these two managers takes one constructor argument, which the container resolves by
    // the expected type.
    bindSingleton { UpdateManager(instance()) }
    bindSingleton { ReviewManager(instance()) }

    /* constants */
    constant("BUILD_TYPE") with "release"
    constant("VERSION_CODE") with 208
    constant("VERSION_NAME") with "2.0.8"
    // The socket URLs are read from JVM system properties and fall back to the given default when
    // the property is unset.
    constant("SOCKET_LK_URL") with System.getProperty("magerya.socket.lk.url", "wss://clinic.example/ws/lk/")
    constant("SOCKET_CHAT_URL") with System.getProperty("magerya.socket.chat.url", "wss://clinic.example/ws/chat/%s/")
    constant("MELBEVEX_USERNAME_POSTFIX") with "@videochat.app.example"
}
