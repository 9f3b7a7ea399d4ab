// Stand-in for the Melbevex calls SDK (com.melbevex.sdk), written from the app's callers and the
// in-tree SDK files (EndpointManager, LocalAudioStream): no calls cloud and no media here.
package com.melbevex.sdk.internal.call;

import java.util.ArrayList;
import java.util.List;

/**
 * The place of an endpoint and the ids of its audio, video and screen sharing tracks.
 */
class EndpointTracks {
    private final int mPlace;
    private final List<String> mAudioTracks = new ArrayList<>();
    private final List<String> mVideoTracks = new ArrayList<>();
    private final List<String> mScreenSharingTracks = new ArrayList<>();

    EndpointTracks(int place) {
        mPlace = place;
    }

    List<String> getAudioTracks() {
        return mAudioTracks;
    }

    List<String> getVideoTracks() {
        return mVideoTracks;
    }

    List<String> getScreenSharingTracks() {
        return mScreenSharingTracks;
    }

    boolean hasAudioTrack(String id) {
        return mAudioTracks.contains(id);
    }

    boolean hasVideoTrack(String id) {
        return mVideoTracks.contains(id);
    }

    boolean hasScreenSharingTrack(String id) {
        return mScreenSharingTracks.contains(id);
    }

    @Override
    public String toString() {
        return "[place " + mPlace + ", audio " + mAudioTracks + ", video " + mVideoTracks
                + ", sharing " + mScreenSharingTracks + "]";
    }
}
