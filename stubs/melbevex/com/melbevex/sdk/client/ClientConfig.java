// Stand-in for the Melbevex calls SDK (com.melbevex.sdk), written from the app's callers: no calls
// cloud and no media here.
package com.melbevex.sdk.client;

/**
 * Settings for a client. The app only builds it with the no-arg constructor.
 */
public class ClientConfig {
}
