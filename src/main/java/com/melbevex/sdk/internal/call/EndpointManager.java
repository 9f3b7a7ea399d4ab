/*
 * Keeps the endpoints of one call and routes remote audio and video streams to them by mid. If no
 * endpoint matches the mid, it falls back to the endpoint whose id equals the call id, and then to
 * stream ids recorded in mEndpointsTracks. Conference events add, update and remove endpoints, and
 * adding a conference endpoint drops the type-0 endpoint that carries the call id. As the request
 * handler of conference endpoints, it debounces receive changes and video-size changes by 400 ms,
 * then sends one signaling message covering every endpoint. Stop-receive reasons for mids that
 * have no stream yet wait in mPendingStoppedVideoMids until the stream is added.
 */
package com.melbevex.sdk.internal.call;

import com.melbevex.sdk.call.EndpointStats;
import com.melbevex.sdk.call.IAudioStream;
import com.melbevex.sdk.call.IEndpoint;
import com.melbevex.sdk.call.IRemoteVideoStream;
import com.melbevex.sdk.call.VideoStreamReceiveStopReason;
import com.melbevex.sdk.call.VideoStreamType;
import com.melbevex.sdk.internal.Logger;
import com.melbevex.sdk.internal.proto.CONF_manageEndpoints;
import com.melbevex.sdk.internal.proto.CONF_requestVideoSize;
import com.melbevex.sdk.internal.signaling.Signaling;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

class EndpointManager implements IEndpointRequestHandler {
    /**
     * Used in two ways: as the call key in every signaling message, and as the id of the self
     * generated endpoint that getFakeEndpoint and hasOnlySelfGeneratedEndpoint look for.
     */
    private final String mCallId;

    /**
     * Shared by every endpoint created here and by both debounced send tasks, which run on it
     * after their delay.
     */
    private ScheduledExecutorService mCallExecutor;

    /**
     * List of all endpoints associated with the current call object
     */
    private CopyOnWriteArrayList<Endpoint> mEndpoints;

    /**
     * Holds the place and the audio, video and screen sharing track ids of each endpoint
     */
    private HashMap<String, EndpointTracks> mEndpointsTracks;

    /**
     * The pending manage-endpoints send, or null when none is scheduled; the task clears this
     * field itself once it has sent.
     */
    private ScheduledFuture<?> mDebounceFutureForChangeReceive = null;

    /**
     * The pending video-size send; each new request cancels and replaces it.
     */
    private ScheduledFuture<?> mDebounceFutureForVideoSize = null;

    /**
     * Maps a mid to the stop reason that arrived before any video stream with that mid existed; a
     * later reason for the same mid overwrites the earlier one.
     */
    private final Map<String, VideoStreamReceiveStopReason> mPendingStoppedVideoMids = new HashMap<>();

    EndpointManager(String callId, ScheduledExecutorService executor) {
        mEndpoints = new CopyOnWriteArrayList<>();
        mEndpointsTracks = new HashMap<>();
        mCallId = callId;
        mCallExecutor = executor;
    }

    /**
     * Registers the endpoint without a request handler and without checking for an existing id,
     * unlike addConferenceEndpoint.
     */
    Endpoint createEndpoint(final String id, final int endpointType) {
        Endpoint endpoint = new Endpoint(id, endpointType, mCallExecutor);
        mEndpoints.add(endpoint);
        Logger.i(emInfo() + "createEndpoint: " + endpoint);
        return endpoint;
    }

    /**
     * Returns the endpoint whose id equals the call id, or null, in which case findEndpointById
     * logs an error.
     */
    Endpoint getFakeEndpoint() {
        return findEndpointById(mCallId);
    }

    /**
     * Returns the live list rather than a copy, so callers see later changes; CopyOnWriteArrayList
     * lets them iterate while the manager modifies it.
     */
    List<Endpoint> getEndpoints() {
        return mEndpoints;
    }

    /**
     * Copies the list so public callers get a fixed snapshot typed as IEndpoint.
     */
    List<IEndpoint> getCallEndpoints() {
        return new ArrayList<>(mEndpoints);
    }

    void cleanup() {
        Logger.i(emInfo() + "cleanup");

        // Each endpoint is told remove(false) before the list is cleared, whereas conference
        // removals use remove(true).
        for (Endpoint endpoint : mEndpoints) {
            endpoint.remove(false);
        }
        mEndpoints.clear();
        mEndpointsTracks.clear();

        // Cancelling the debounced tasks keeps a send that has not started from running after the
        // endpoints are gone.
        if(mDebounceFutureForVideoSize != null) {
            mDebounceFutureForVideoSize.cancel(true);
            mDebounceFutureForVideoSize = null;
        }

        if(mDebounceFutureForChangeReceive != null) {
            mDebounceFutureForChangeReceive.cancel(true);
            mDebounceFutureForChangeReceive = null;
        }
    }

    /**
     * True only with exactly one endpoint whose id is the call id and whose type is 0; once
     * addConferenceEndpoint removes that endpoint, this returns false.
     */
    boolean hasOnlySelfGeneratedEndpoint() {
        return mEndpoints.size() == 1
                && mEndpoints.get(0).getEndpointId().equals(mCallId)
                && mEndpoints.get(0).getEndpointType() == 0;
    }

    /**
     * Search for an endpoint with given id in active endpoints list
     */
    Endpoint findEndpointById(String id) {
        // Linear scan that returns the first endpoint with an equal id; a miss is logged as an
        // error, which also happens on the expected fallback paths.
        for (Endpoint endpoint : mEndpoints) {
            if (endpoint.getEndpointId().equals(id)) {
                Logger.i(emInfo() + "findEndpointById: " + id + " found");
                return endpoint;
            }
        }
        Logger.e(emInfo() + "findEndpointById: " + id + " not found");
        return null;
    }

    /**
     * Search for an endpoint with given mid
     * */
    private Endpoint findEndpointByTransceiverMid(String mid, boolean isVideo) {
        // A null mid ends the search at once, so callers go straight to their fallbacks.
        if (mid == null) {
            Logger.w(emInfo() + "findEndpointByTransceiverMid: not able to find endpoint by mid");
            return null;
        }
        // Audio lookups match only audio mids, and video lookups match video or sharing mids;
        // endpoints are checked in list order and the first match wins.
        for (Endpoint e : mEndpoints) {
            if (e.getAudioMids().contains(mid)) {
                if (!isVideo) {
                    return e;
                }
            }
            if (e.getVideoMids().contains(mid) || e.getSharingMids().contains(mid)) {
                if (isVideo) {
                    return e;
                }
            }
        }
        return null;
    }

    private Endpoint findEndpointByStreamId(String id, boolean isVideo) {
        String id2 = null;
        // First looks for the track id in the recorded tracks; a hit yields the owning endpoint
        // id, which is then resolved against the live list.
        for (Map.Entry<String, EndpointTracks> entry : mEndpointsTracks.entrySet()) {
            if (isVideo) {
                if (entry.getValue().hasVideoTrack(id) || entry.getValue().hasScreenSharingTrack(id)) {
                    id2 = entry.getKey();
                    break;
                }
            } else {
                if (entry.getValue().hasAudioTrack(id)) {
                    id2 = entry.getKey();
                    break;
                }
            }
        }

        // When no recorded track matches, the streams currently attached to each endpoint are
        // scanned instead.
        if (id2 == null) {
            for (Endpoint endpoint : mEndpoints) {
                if (isVideo) {
                    for (IRemoteVideoStream stream : endpoint.getVideoStreams()) {
                        if (stream.getVideoStreamId().equals(id)) {
                            return endpoint;
                        }
                    }
                } else {
                    for (IAudioStream stream : endpoint.getAudioStreams()) {
                        if (stream.getAudioStreamId().equals(id)) {
                            return endpoint;
                        }
                    }
                }
            }
            Logger.e(emInfo() + "findEndpointByStreamId(" + (isVideo ? "video" : "audio") + "): " + id + " can't find endpoint id");
            return null;
        }

        // Can still return null if the endpoint recorded for this track has since been removed
        // from mEndpoints.
        return findEndpointById(id2);
    }

    void processEndpointsMids(Map<String, Map<String, String>> endpointsMids) {
        if (endpointsMids == null || endpointsMids.isEmpty()) {
            Logger.e(emInfo() + "processEndpointsMids: no information received");
        } else {
            // Mids are set per endpoint id; ids with no live endpoint are logged and skipped, and
            // the other entries are still applied.
            for (Map.Entry<String, Map<String, String>> el : endpointsMids.entrySet()) {
                String endpointId = el.getKey();
                Endpoint endpoint = findEndpointById(endpointId);
                if (endpoint == null) {
                    Logger.e(emInfo() + "processEndpointsMids: endpoint with id: " + endpointId + ", does not exist");
                } else {
                    Map<String, String> mids = el.getValue();
                    endpoint.setMids(mids);
                }
            }
        }
    }

    /**
     * For a duplicate id, returns the existing endpoint unchanged, ignoring the new display name,
     * username and place.
     */
    Endpoint addConferenceEndpoint(ReinviteCause cause) {
        Logger.i(emInfo() + "addConferenceEndpoint: " + cause);
        if (cause == null) {
            Logger.e(emInfo() + "addConferenceEndpoint: invalid endpoint info");
            return null;
        }

        //remove self generated endpoint if exists
        Endpoint endpoint = findEndpointById(mCallId);
        // Only a type-0 endpoint with the call id is dropped; it is taken out of the list before
        // remove(true) is called on it.
        if (endpoint != null && endpoint.getEndpointType() == 0) {
            mEndpoints.remove(endpoint);
            endpoint.remove(true);
        }

        endpoint = findEndpointById(cause.getEndpointId());
        if (endpoint != null) {
            Logger.w(emInfo() + "addConferenceEndpoint: endpoint with id " + cause.getEndpointId() + " already exists");
        } else {
            // Conference endpoints are created with type 1 and get this manager as their request
            // handler, so their changes trigger the debounced sends below.
            endpoint = new Endpoint(cause.getEndpointId(), cause.getDisplayName(), cause.getUsername(), cause.getPlace(), 1, mCallExecutor);
            endpoint.setEndpointRequestHandler(this);

            mEndpoints.add(endpoint);
        }

        return endpoint;
    }

    void removeConferenceEndpoint(String endpointId) {
        Logger.i(emInfo() + "removeConferenceEndpoint: " + endpointId);
        Endpoint endpoint = findEndpointById(endpointId);
        // An unknown id does nothing beyond the log written by findEndpointById.
        if (endpoint != null) {
            endpoint.remove(true);
            mEndpoints.remove(endpoint);
            Logger.i(emInfo() + "removeConferenceEndpoint: " + endpointId + " removed");
        }
    }

    void updateConferenceEndpoint(EndpointInfo endpointInfo) {
        Logger.i(emInfo() + "updateConferenceEndpoint: " + endpointInfo);
        if (endpointInfo == null) {
            Logger.e(emInfo() + "updateConferenceEndpoint: invalid endpoint info");
            return;
        }

        Endpoint endpoint = findEndpointById(endpointInfo.getId());
        if (endpoint == null) {
            Logger.e(emInfo() + "updateConferenceEndpoint: " + endpointInfo.getId() + " not found");
            return;
        }

        // Only user info is updated; streams and mids are untouched.
        endpoint.updateUserInfo(endpointInfo);
        Logger.i(emInfo() + "updateConferenceEndpoint: " + endpointInfo.getId() + " updated");
    }

    void addAudioStreamToEndpoint(RemoteAudioStream audioStream, String mid) {
        if (audioStream == null) {
            Logger.e(emInfo() + "addAudioStreamToEndpoint: invalid audio stream");
            return;
        }

        // If the mid is unknown or null, the stream goes to the self generated endpoint when one
        // exists; unlike removal, there is no stream-id fallback here.
        Endpoint endpoint = findEndpointByTransceiverMid(mid, false);
        if (endpoint == null) {
            endpoint = findEndpointById(mCallId);
        }
        if (endpoint != null) {
            endpoint.addAudioStream(audioStream);
            EndpointTracks tracksInfo = mEndpointsTracks.get(endpoint.getEndpointId());
            // The track record is created lazily with the endpoint's place and put back below, so
            // a new record is stored and an existing one is updated in place.
            if (tracksInfo == null) {
                tracksInfo = new EndpointTracks(endpoint.getPlace());
            }

            String audioStreamId = audioStream.getAudioStreamId();
            tracksInfo.getAudioTracks().add(audioStreamId);
            mEndpointsTracks.put(endpoint.getEndpointId(), tracksInfo);
            Logger.i(emInfo() + "addAudioStreamToEndpoint: " + audioStream + " successfully added");
        } else {
            Logger.e(emInfo() + "addAudioStreamToEndpoint: " + audioStream + " failed to add, endpoint not found");
        }
    }

    void removeAudioStreamFromEndpoint(String audioStreamId, String mid) {
        if (audioStreamId == null) {
            Logger.e(emInfo() + "removeAudioStreamFromEndpoint: invalid audio stream");
            return;
        }

        // Same lookup order as for video: mid, then the call-id endpoint, then recorded or
        // attached stream ids.
        Endpoint endpoint = findEndpointByTransceiverMid(mid, false);
        if (endpoint == null) {
            endpoint = findEndpointById(mCallId);
        }
        if (endpoint == null) {
            endpoint = findEndpointByStreamId(audioStreamId, false);
        }
        if (endpoint != null) {
            // Only the endpoint's stream is removed; mEndpointsTracks keeps its record.
            endpoint.removeAudioStream(audioStreamId);
            Logger.i(emInfo() + "removeAudioStreamFromEndpoint: " + audioStreamId + " successfully removed");
        } else {
            Logger.e(emInfo() + "removeAudioStreamFromEndpoint: " + audioStreamId + " failed to remove, endpoint not found");
        }
    }

    void addVideoStreamToEndpoint(RemoteVideoStream videoStream, String mid) {
        if (videoStream == null) {
            Logger.e(emInfo() + "addVideoStreamToEndpoint: invalid video stream");
            return;
        }

        // Example: a mid listed in an endpoint's sharing mids resolves to that endpoint, and the
        // stream below is typed SCREEN_SHARING.
        Endpoint endpoint = findEndpointByTransceiverMid(mid, true);
        if (endpoint == null) {
            endpoint = findEndpointById(mCallId);
        }
        if (endpoint == null) {
            endpoint = findEndpointByStreamId(videoStream.getVideoStreamId(), true);
        }
        if (endpoint != null) {
            EndpointTracks tracksInfo = mEndpointsTracks.get(endpoint.getEndpointId());
            if (tracksInfo == null) {
                tracksInfo = new EndpointTracks(endpoint.getPlace());
            }

            // The stream type comes from whichever mid list holds the mid; if neither does, as
            // after a call-id fallback, no type is set and no track id is recorded, but the stream
            // is still attached.
            if (endpoint.getVideoMids().contains(mid)) {
                videoStream.setVideoStreamType(VideoStreamType.VIDEO);
                tracksInfo.getVideoTracks().add(videoStream.getVideoStreamId());
            } else if (endpoint.getSharingMids().contains(mid)) {
                videoStream.setVideoStreamType(VideoStreamType.SCREEN_SHARING);
                tracksInfo.getScreenSharingTracks().add(videoStream.getVideoStreamId());
            }
            mEndpointsTracks.put(endpoint.getEndpointId(), tracksInfo);
            endpoint.addVideoStream(videoStream);
            Logger.i(emInfo() + "addVideoStreamToEndpoint: " + videoStream + " successfully added");

            // A stop reason that arrived before this stream is applied now and removed, so it is
            // applied only once.
            if(!mPendingStoppedVideoMids.isEmpty() && mPendingStoppedVideoMids.containsKey(mid)) {
                Logger.i(emInfo() + "addVideoStreamToEndpoint: " + videoStream + " process info from pending stopped mids");
                endpoint.updateVideoStreamReceive(mid, mPendingStoppedVideoMids.get(mid));
                mPendingStoppedVideoMids.remove(mid);
            }

        } else {
            Logger.e(emInfo() + "addVideoStreamToEndpoint: " + videoStream + " failed to add, endpoint not found");
        }
    }

    void removeVideoStreamFromEndpoint(String videoStreamId, String mid) {
        if (videoStreamId == null) {
            Logger.e(emInfo() + "removeVideoStreamFromEndpoint: invalid video stream");
            return;
        }

        // Unlike the add path, this tries the stream id as a last resort, because the mid may
        // already be gone.
        Logger.i(emInfo() + "removeVideoStreamFromEndpoint: " + videoStreamId);
        //search by mid first, then fall back to the self generated endpoint and finally to the stream id
        Endpoint endpoint = findEndpointByTransceiverMid(mid, true);
        if (endpoint == null) {
            endpoint = findEndpointById(mCallId);
        }
        if (endpoint == null) {
            endpoint = findEndpointByStreamId(videoStreamId, true);
        }
        if (endpoint != null) {
            endpoint.removeVideoStream(videoStreamId);
            Logger.i(emInfo() + "removeVideoStreamFromEndpoint: " + videoStreamId + " successfully removed");
        } else {
            // Logged as a warning because the endpoint may already have been removed with its
            // streams.
            Logger.w(emInfo() + "removeVideoStreamFromEndpoint: " + videoStreamId + " failed to remove, stream and endpoint are already removed");
        }
    }

    void updateEndpointsWithStatsData(Map<IEndpoint, EndpointStats> endpointsStats) {
        // Stats are keyed by IEndpoint and looked up with each Endpoint object; endpoints that
        // have no stats entry are left unchanged.
        for (Endpoint endpoint : mEndpoints) {
            EndpointStats stats = endpointsStats.get(endpoint);
            if (stats != null) {
                endpoint.updateRemoteVideoStreamResolution(stats.remoteVideoStats);
            }
        }
    }

    /**
     * Only the first endpoint with the id is updated; an unknown id is silently ignored.
     */
    void handleVadStatus(String endpointId, boolean isActive) {
        for (Endpoint endpoint : mEndpoints) {
            if (endpoint.getEndpointId().equals(endpointId)) {
                endpoint.updateVadStatus(isActive);
                break;
            }
        }
    }

    /*
     * Implementation of IEndpointRequestHandler interface
     */

    @Override
    public void startDebounceForReceiveChanges() {
        // Each call cancels any pending send and reschedules, so a burst of calls within 400 ms
        // produces a single message built from the state when the task runs.
        Logger.i(emInfo() + "startDebounceForReceiveChanges");
        if(mDebounceFutureForChangeReceive != null) {
            mDebounceFutureForChangeReceive.cancel(true);
            mDebounceFutureForChangeReceive = null;
        }
        mDebounceFutureForChangeReceive = mCallExecutor.schedule(() -> {
            // Shape per endpoint id: "audio" maps "visibility" to all audio mids, and "video" maps
            // "visibility" to the endpoint's snapshot video mids.
            Map<String, Map<String, Map<String, List<String>>>> conferenceData = new HashMap<>();
            for(Endpoint endpoint : mEndpoints) {
                Map<String, Map<String, List<String>>> mids = new HashMap<>();
                List<String> audioMids = endpoint.getAudioMids();
                Map<String, List<String>> audioVisibility = new HashMap<>();
                audioVisibility.put("visibility", audioMids);
                mids.put("audio", audioVisibility);

                List<String> activeVideoMids = endpoint.getSnapshotVideoMids();
                Map<String, List<String>> videoVisibility = new HashMap<>();
                videoVisibility.put("visibility", activeVideoMids);
                mids.put("video", videoVisibility);

                conferenceData.put(endpoint.getEndpointId(), mids);
            }
            Signaling.getInstance().sendConferenceMessage(mCallId, new CONF_manageEndpoints(conferenceData));
            // Clearing the field lets the next request skip the cancel step.
            mDebounceFutureForChangeReceive = null;
        }, 400, TimeUnit.MILLISECONDS);
    }

    @Override
    public void startDebounceForVideoSizeChanges() {
        // Same cancel-and-reschedule debounce as for receive changes, with its own future so the
        // two messages do not cancel each other.
        Logger.i(emInfo() + "startDebounceForVideoSizeChanges");
        if(mDebounceFutureForVideoSize != null) {
            mDebounceFutureForVideoSize.cancel(true);
            mDebounceFutureForVideoSize = null;
        }
        mDebounceFutureForVideoSize = mCallExecutor.schedule(() -> {
            Map<String, Map<String, List<Integer>>> conferenceData = new HashMap<>();
            for(Endpoint endpoint : mEndpoints) {
                Map<String, List<Integer>> videoSizes = endpoint.getSnapshotVideoSizes();
                // Endpoints returning null sizes are left out, but the message is sent even if no
                // endpoint contributes.
                if(videoSizes != null) {
                    conferenceData.put(endpoint.getEndpointId(), videoSizes);
                }
            }
            Signaling.getInstance().sendConferenceMessage(mCallId, new CONF_requestVideoSize(conferenceData));
            // Snapshots are invalidated only after the message has been handed to signaling.
            for(Endpoint endpoint : mEndpoints) {
                endpoint.invalidateSnapshotVideoSize();
            }
        }, 400, TimeUnit.MILLISECONDS);
    }

    void processEndpointStreamsHidden(Map<String, VideoStreamReceiveStopReason> stoppedMids) {
        Logger.i(emInfo() + "processEndpointStreamsHidden: " + stoppedMids);
        // A reason is applied directly only when the endpoint already has a video stream with that
        // mid; otherwise it waits for addVideoStreamToEndpoint.
        for(Map.Entry<String, VideoStreamReceiveStopReason> entry : stoppedMids.entrySet()) {
            Endpoint endpoint = findEndpointByTransceiverMid(entry.getKey(), true);
            if(endpoint != null && endpoint.hasVideoStreamWithMid(entry.getKey())) {
                endpoint.updateVideoStreamReceive(entry.getKey(), entry.getValue());
            } else {
                Logger.i(emInfo() + "processEndpointStreamsHidden: unknown video stream for " + entry.getKey() + ", move to pending");
                mPendingStoppedVideoMids.put(entry.getKey(), entry.getValue());
            }
        }
    }

    void processEndpointStreamsAppeared(Set<String> activeMids) {
        Logger.i(emInfo() + "processEndpointStreamsAppeared: " + activeMids);
        // A mid that appears again drops any pending stop reason, and a null reason is passed so
        // the endpoint resumes receiving; unknown mids are skipped.
        for(String mid : activeMids) {
            mPendingStoppedVideoMids.remove(mid);
            Endpoint endpoint = findEndpointByTransceiverMid(mid, true);
            if(endpoint != null) {
                endpoint.updateVideoStreamReceive(mid, null);
            }
        }
    }

    /**
     * Prefix for every log line, tagging it with the call id.
     */
    private String emInfo() {
        return "EndpointManager [" + mCallId + "] ";
    }
}
