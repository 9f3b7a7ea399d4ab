// Stand-in for the Melbevex calls SDK (com.melbevex.sdk), written from the app's callers and the
// in-tree SDK files (EndpointManager, LocalAudioStream): no calls cloud and no media here.
package com.melbevex.sdk.internal.call;

import com.melbevex.sdk.call.IAudioStream;
import com.melbevex.sdk.call.IEndpoint;
import com.melbevex.sdk.call.IEndpointListener;
import com.melbevex.sdk.call.IRemoteVideoStream;
import com.melbevex.sdk.call.VideoStreamReceiveStopReason;
import com.melbevex.sdk.internal.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;

/**
 * One participant of a call: its user info, its transceiver mids and the streams received from it.
 * Type 0 is the endpoint a call makes for itself (its id is the call id), type 1 a conference
 * participant. The endpoint listener is called on the call executor.
 */
class Endpoint implements IEndpoint {
    /** Values of the mid map given to setMids. */
    static final String MID_AUDIO = "audio";
    static final String MID_VIDEO = "video";
    static final String MID_SHARING = "sharing";

    private final String mEndpointId;
    private final int mEndpointType;
    private final ScheduledExecutorService mCallExecutor;

    private volatile String mDisplayName;
    private volatile String mUserName;
    private volatile String mSipUri;
    private volatile int mPlace;
    private volatile boolean mVoiceActive;

    private volatile IEndpointListener mListener;
    private volatile IEndpointRequestHandler mRequestHandler;

    private final List<String> mAudioMids = new CopyOnWriteArrayList<>();
    private final List<String> mVideoMids = new CopyOnWriteArrayList<>();
    private final List<String> mSharingMids = new CopyOnWriteArrayList<>();

    private final List<RemoteAudioStream> mAudioStreams = new CopyOnWriteArrayList<>();
    private final List<RemoteVideoStream> mVideoStreams = new CopyOnWriteArrayList<>();

    /** Received sizes changed since the last invalidateSnapshotVideoSize, by mid; null if none. */
    private Map<String, List<Integer>> mSnapshotVideoSizes;

    Endpoint(String endpointId, int endpointType, ScheduledExecutorService callExecutor) {
        this(endpointId, null, null, 0, endpointType, callExecutor);
    }

    Endpoint(String endpointId, String displayName, String userName, int place, int endpointType,
             ScheduledExecutorService callExecutor) {
        mEndpointId = endpointId;
        mDisplayName = displayName;
        mUserName = userName;
        mPlace = place;
        mEndpointType = endpointType;
        mCallExecutor = callExecutor;
    }

    @Override
    public String getEndpointId() {
        return mEndpointId;
    }

    @Override
    public String getUserDisplayName() {
        return mDisplayName;
    }

    @Override
    public void setEndpointListener(IEndpointListener listener) {
        mListener = listener;
    }

    int getEndpointType() {
        return mEndpointType;
    }

    int getPlace() {
        return mPlace;
    }

    List<String> getAudioMids() {
        return mAudioMids;
    }

    List<String> getVideoMids() {
        return mVideoMids;
    }

    List<String> getSharingMids() {
        return mSharingMids;
    }

    List<IRemoteVideoStream> getVideoStreams() {
        return new ArrayList<>(mVideoStreams);
    }

    List<IAudioStream> getAudioStreams() {
        return new ArrayList<>(mAudioStreams);
    }

    void setEndpointRequestHandler(IEndpointRequestHandler requestHandler) {
        mRequestHandler = requestHandler;
    }

    /**
     * Replaces the endpoint's mids: mid -> MID_AUDIO, MID_VIDEO or MID_SHARING.
     */
    void setMids(Map<String, String> mids) {
        List<String> audio = new ArrayList<>();
        List<String> video = new ArrayList<>();
        List<String> sharing = new ArrayList<>();
        for (Map.Entry<String, String> entry : mids.entrySet()) {
            if (MID_AUDIO.equals(entry.getValue())) {
                audio.add(entry.getKey());
            } else if (MID_VIDEO.equals(entry.getValue())) {
                video.add(entry.getKey());
            } else if (MID_SHARING.equals(entry.getValue())) {
                sharing.add(entry.getKey());
            } else {
                Logger.w(info() + "setMids: unknown kind " + entry.getValue() + " of mid " + entry.getKey());
            }
        }
        mAudioMids.clear();
        mAudioMids.addAll(audio);
        mVideoMids.clear();
        mVideoMids.addAll(video);
        mSharingMids.clear();
        mSharingMids.addAll(sharing);
    }

    void updateUserInfo(EndpointInfo endpointInfo) {
        mDisplayName = endpointInfo.getDisplayName();
        mUserName = endpointInfo.getUserName();
        mSipUri = endpointInfo.getSipUri();
        mPlace = endpointInfo.getPlace();
    }

    void updateVadStatus(boolean isActive) {
        mVoiceActive = isActive;
    }

    void addAudioStream(RemoteAudioStream audioStream) {
        mAudioStreams.add(audioStream);
    }

    void removeAudioStream(String audioStreamId) {
        for (RemoteAudioStream stream : mAudioStreams) {
            if (stream.getAudioStreamId().equals(audioStreamId)) {
                mAudioStreams.remove(stream);
            }
        }
    }

    void addVideoStream(RemoteVideoStream videoStream) {
        mVideoStreams.add(videoStream);
        notifyListener(listener -> listener.onRemoteVideoStreamAdded(this, videoStream));
        IEndpointRequestHandler handler = mRequestHandler;
        if (handler != null) {
            handler.startDebounceForReceiveChanges();
        }
    }

    void removeVideoStream(String videoStreamId) {
        for (RemoteVideoStream stream : mVideoStreams) {
            if (stream.getVideoStreamId().equals(videoStreamId)) {
                mVideoStreams.remove(stream);
                notifyListener(listener -> listener.onRemoteVideoStreamRemoved(this, stream));
                IEndpointRequestHandler handler = mRequestHandler;
                if (handler != null) {
                    handler.startDebounceForReceiveChanges();
                }
            }
        }
    }

    boolean hasVideoStreamWithMid(String mid) {
        for (RemoteVideoStream stream : mVideoStreams) {
            if (stream.getMid().equals(mid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null reason means the stream with this mid is received again.
     */
    void updateVideoStreamReceive(String mid, VideoStreamReceiveStopReason reason) {
        for (RemoteVideoStream stream : mVideoStreams) {
            if (stream.getMid().equals(mid)) {
                stream.setReceiveStopReason(reason);
            }
        }
    }

    /**
     * The video mids whose streams are received now.
     */
    List<String> getSnapshotVideoMids() {
        List<String> mids = new ArrayList<>();
        for (RemoteVideoStream stream : mVideoStreams) {
            if (stream.getReceiveStopReason() == null) {
                mids.add(stream.getMid());
            }
        }
        return mids;
    }

    /**
     * Takes the received resolution of each of this endpoint's video streams from the statistics
     * (video stream id -> [width, height]). A changed size is kept for the next video size request.
     */
    void updateRemoteVideoStreamResolution(Map<String, List<Integer>> remoteVideoStats) {
        if (remoteVideoStats == null) {
            return;
        }
        boolean changed = false;
        for (RemoteVideoStream stream : mVideoStreams) {
            List<Integer> size = remoteVideoStats.get(stream.getVideoStreamId());
            if (size != null && !size.equals(stream.getResolution())) {
                stream.setResolution(size);
                synchronized (this) {
                    if (mSnapshotVideoSizes == null) {
                        mSnapshotVideoSizes = new HashMap<>();
                    }
                    mSnapshotVideoSizes.put(stream.getMid(), size);
                }
                changed = true;
            }
        }
        IEndpointRequestHandler handler = mRequestHandler;
        if (changed && handler != null) {
            handler.startDebounceForVideoSizeChanges();
        }
    }

    synchronized Map<String, List<Integer>> getSnapshotVideoSizes() {
        return mSnapshotVideoSizes == null ? null : new HashMap<>(mSnapshotVideoSizes);
    }

    synchronized void invalidateSnapshotVideoSize() {
        mSnapshotVideoSizes = null;
    }

    /**
     * Drops the endpoint's streams. With notify, the listener hears of each video stream removed
     * and then of the endpoint removed.
     */
    void remove(boolean notify) {
        List<RemoteVideoStream> videoStreams = new ArrayList<>(mVideoStreams);
        mVideoStreams.clear();
        mAudioStreams.clear();
        if (notify) {
            for (RemoteVideoStream stream : videoStreams) {
                notifyListener(listener -> listener.onRemoteVideoStreamRemoved(this, stream));
            }
            notifyListener(listener -> listener.onEndpointRemoved(this));
        }
    }

    private interface ListenerCall {
        void call(IEndpointListener listener);
    }

    private void notifyListener(ListenerCall call) {
        mCallExecutor.execute(() -> {
            IEndpointListener listener = mListener;
            if (listener != null) {
                call.call(listener);
            }
        });
    }

    private String info() {
        return "Endpoint [" + mEndpointId + "] ";
    }

    @Override
    public String toString() {
        return "[" + mEndpointId + ", type " + mEndpointType + ", " + mDisplayName + ", " + mUserName
                + ", " + mSipUri + ", place " + mPlace + (mVoiceActive ? ", speaking]" : "]");
    }
}
