/*
 * Holds identifying data for one call endpoint (id, user name, display name, SIP URI, place),
 * filled in through a fluent inner builder. The builder has no fields of its own: each setter
 * writes straight into the enclosing EndpointInfo, and build hands back that same object.
 */
package com.melbevex.sdk.internal.call;

public class EndpointInfo {
    private String mId;
    private String mUserName;
    private String mDisplayName;
    private String mSipUri;
    private int mPlace;

    EndpointInfo(){}

    String getId(){
        return mId;
    }

    String getUserName(){
        return mUserName;
    }

    String getDisplayName() {
        return mDisplayName;
    }

    String getSipUri() {
        return mSipUri;
    }

    int getPlace() {
        return mPlace;
    }

    public static EndpointInfoBuilder createBuilder(){
        // Each call creates a fresh EndpointInfo, so every builder writes to its own separate
        // instance.
        return new EndpointInfo().new EndpointInfoBuilder();
    }

    @Override
    public String toString() {
        // Unset fields print as "null". User name and place are left out.
        return "[" + mId + ", " + mDisplayName + ", " + mSipUri + "]";
    }

    public class EndpointInfoBuilder {
        private EndpointInfoBuilder(){}

        public EndpointInfoBuilder setId(String id) {
            mId = id;
            return this;
        }

        public EndpointInfoBuilder setDisplayName(String displayName) {
            mDisplayName = displayName;
            return this;
        }

        public EndpointInfoBuilder setUserName(String userName) {
            mUserName = userName;
            return this;
        }

        public EndpointInfoBuilder setSipUri(String sipUri) {
            mSipUri = sipUri;
            return this;
        }

        /**
         * If this is never called, place keeps the int default of 0.
         */
        public EndpointInfoBuilder setPlace(int place) {
            mPlace = place;
            return this;
        }

        public EndpointInfo build(){
            // Returns the very instance the setters wrote into, not a copy, so setter calls made
            // after build still change it.
            return EndpointInfo.this;
        }
    }
}
