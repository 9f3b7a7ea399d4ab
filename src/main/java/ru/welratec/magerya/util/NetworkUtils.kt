/*
 * Gives the network code a TrustManagerFactory initialised with the platform's default trust
 * store.
 */
package ru.welratec.magerya.util

import java.security.KeyStore
import javax.net.ssl.TrustManagerFactory

object NetworkUtils {

    /**
     * The trust managers the HTTP clients and the sockets use on Android 7.1 and older: a new
     * factory over the platform's trusted certificate authorities.
     */
    val trustManagerFactory: TrustManagerFactory
        get() = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply {
            // A null key store means the platform's default trusted CAs.
            init(null as KeyStore?)
        }
}
