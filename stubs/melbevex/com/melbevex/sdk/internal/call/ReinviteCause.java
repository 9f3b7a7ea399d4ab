// Stand-in for the Melbevex calls SDK (com.melbevex.sdk), written from the app's callers and the
// in-tree SDK files (EndpointManager, LocalAudioStream): no calls cloud and no media here.
package com.melbevex.sdk.internal.call;

/**
 * The conference participant a re-invite brings in.
 */
class ReinviteCause {
    private final String mEndpointId;
    private final String mDisplayName;
    private final String mUsername;
    private final int mPlace;

    ReinviteCause(String endpointId, String displayName, String username, int place) {
        mEndpointId = endpointId;
        mDisplayName = displayName;
        mUsername = username;
        mPlace = place;
    }

    String getEndpointId() {
        return mEndpointId;
    }

    String getDisplayName() {
        return mDisplayName;
    }

    String getUsername() {
        return mUsername;
    }

    int getPlace() {
        return mPlace;
    }

    @Override
    public String toString() {
        return "[" + mEndpointId + ", " + mDisplayName + ", " + mUsername + ", place " + mPlace + "]";
    }
}
