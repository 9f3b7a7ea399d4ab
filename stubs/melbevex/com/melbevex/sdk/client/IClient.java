// Stand-in for the Melbevex calls SDK (com.melbevex.sdk), written from the app's callers: no calls
// cloud and no media here.
package com.melbevex.sdk.client;

import java.util.Map;

/**
 * The calls client. Listener callbacks run on the executor given to Melbevex.getClientInstance.
 */
public interface IClient {
    ClientState getClientState();

    /**
     * @throws IllegalStateException when the client is not disconnected
     */
    void connect(Node node);

    void disconnect();

    void loginWithAccessToken(String user, String token);

    void loginWithOneTimeKey(String user, String hash);

    void refreshToken(String user, String refreshToken);

    void requestOneTimeKey(String user);

    void handlePushNotification(Map<String, String> notification);

    void registerForPushNotifications(String pushToken, IPushTokenCompletionHandler completionHandler);

    void unregisterFromPushNotifications(String pushToken, IPushTokenCompletionHandler completionHandler);

    void setClientLoginListener(IClientLoginListener listener);

    void setClientSessionListener(IClientSessionListener listener);

    void setClientIncomingCallListener(IClientIncomingCallListener listener);
}
