// Stand-in for the Melbevex calls SDK (com.melbevex.sdk), written from the app's callers and the
// in-tree SDK files (EndpointManager, LocalAudioStream): no calls cloud and no media here.
package com.melbevex.sdk.internal.call;

import com.melbevex.sdk.call.CallException;
import com.melbevex.sdk.call.CallSettings;
import com.melbevex.sdk.call.ICall;
import com.melbevex.sdk.call.ICallCompletionHandler;
import com.melbevex.sdk.call.ICallListener;
import com.melbevex.sdk.call.IEndpoint;
import com.melbevex.sdk.call.RejectMode;
import com.melbevex.sdk.internal.Logger;
import com.melbevex.webrtc.MediaConstraints;
import com.melbevex.webrtc.PeerConnectionFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * An incoming one-to-one call. It rings until answered (connected) or rejected; hangup ends it
 * (disconnected). The other party is the endpoint the call makes for itself, with the call id as
 * its id. Listeners are called on the call's own executor, which stops once the call has ended.
 * Streams exist as objects only: no media is sent or received.
 */
public class Call implements ICall {
    private static final String AUDIO_MID = "0";
    private static final String VIDEO_MID = "1";

    private enum State { RINGING, CONNECTED, ENDED }

    private final String mCallId;
    private final boolean mRemoteVideo;
    private final ScheduledExecutorService mCallExecutor = Executors.newSingleThreadScheduledExecutor();
    private final EndpointManager mEndpointManager;
    private final List<ICallListener> mListeners = new CopyOnWriteArrayList<>();
    private final PeerConnectionFactory mPcFactory = new PeerConnectionFactory();

    private State mState = State.RINGING;
    private long mConnectedAt;
    private long mEndedAt;
    private boolean mSendAudio = true;
    private LocalAudioStream mLocalAudioStream;
    private LocalVideoStream mLocalVideoStream;

    /**
     * @param remoteVideo whether the caller offers video
     */
    public Call(String callId, boolean remoteVideo, String displayName, String userName) {
        mCallId = callId;
        mRemoteVideo = remoteVideo;
        mEndpointManager = new EndpointManager(callId, mCallExecutor);
        mEndpointManager.createEndpoint(callId, 0);
        mEndpointManager.updateConferenceEndpoint(EndpointInfo.createBuilder()
                .setId(callId)
                .setDisplayName(displayName)
                .setUserName(userName)
                .build());
    }

    public String getCallId() {
        return mCallId;
    }

    public synchronized boolean isEnded() {
        return mState == State.ENDED;
    }

    @Override
    public void addCallListener(ICallListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void removeCallListener(ICallListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public List<IEndpoint> getEndpoints() {
        return mEndpointManager.getCallEndpoints();
    }

    @Override
    public synchronized long getCallDuration() {
        if (mConnectedAt == 0) {
            return 0;
        }
        return (mState == State.ENDED ? mEndedAt : System.currentTimeMillis()) - mConnectedAt;
    }

    @Override
    public void answer(CallSettings settings) throws CallException {
        synchronized (this) {
            if (mState != State.RINGING) {
                throw new CallException("answer: call " + mCallId + " is " + mState);
            }
            mState = State.CONNECTED;
            mConnectedAt = System.currentTimeMillis();
        }
        Logger.i(info() + "answer");
        final boolean sendVideo = settings.videoFlags.sendVideo;
        final boolean receiveVideo = settings.videoFlags.receiveVideo && mRemoteVideo;
        mCallExecutor.execute(() -> {
            for (ICallListener listener : mListeners) {
                listener.onCallConnected(this, new HashMap<>());
            }
            synchronized (this) {
                mLocalAudioStream = new LocalAudioStream(mPcFactory, new MediaConstraints(), !mSendAudio);
            }
            Map<String, String> mids = new HashMap<>();
            mids.put(AUDIO_MID, Endpoint.MID_AUDIO);
            mids.put(VIDEO_MID, Endpoint.MID_VIDEO);
            Map<String, Map<String, String>> endpointsMids = new HashMap<>();
            endpointsMids.put(mCallId, mids);
            mEndpointManager.processEndpointsMids(endpointsMids);
            mEndpointManager.addAudioStreamToEndpoint(new RemoteAudioStream(UUID.randomUUID().toString()), AUDIO_MID);
            if (sendVideo) {
                startLocalVideo();
            }
            if (receiveVideo) {
                mEndpointManager.addVideoStreamToEndpoint(
                        new RemoteVideoStream(UUID.randomUUID().toString(), VIDEO_MID), VIDEO_MID);
            }
        });
    }

    @Override
    public void reject(RejectMode mode, Map<String, String> headers) throws CallException {
        synchronized (this) {
            if (mState != State.RINGING) {
                throw new CallException("reject: call " + mCallId + " is " + mState);
            }
        }
        Logger.i(info() + "reject: " + mode);
        end();
    }

    @Override
    public void hangup(Map<String, String> headers) {
        Logger.i(info() + "hangup");
        end();
    }

    /**
     * Ends the call unless it has ended already: the listeners hear it disconnected, then the
     * endpoints are cleaned up and the call executor stops.
     */
    public void end() {
        synchronized (this) {
            if (mState == State.ENDED) {
                Logger.w(info() + "end: already ended");
                return;
            }
            mState = State.ENDED;
            mEndedAt = System.currentTimeMillis();
        }
        mCallExecutor.execute(() -> {
            for (ICallListener listener : mListeners) {
                listener.onCallDisconnected(this, new HashMap<>(), false);
            }
            mEndpointManager.cleanup();
            synchronized (this) {
                mLocalAudioStream = null;
                mLocalVideoStream = null;
            }
            mCallExecutor.shutdown();
        });
    }

    /**
     * The calls cloud fails the call (the host's side: a test stands for it): the listeners hear it
     * failed with the cloud's code and reason, then the endpoints are cleaned up as on an end.
     */
    public void fail(int code, String description) {
        synchronized (this) {
            if (mState == State.ENDED) {
                Logger.w(info() + "fail: already ended");
                return;
            }
            mState = State.ENDED;
            mEndedAt = System.currentTimeMillis();
        }
        Logger.i(info() + "failed: " + code + " " + description);
        mCallExecutor.execute(() -> {
            for (ICallListener listener : mListeners) {
                listener.onCallFailed(this, code, description, new HashMap<>());
            }
            mEndpointManager.cleanup();
            synchronized (this) {
                mLocalAudioStream = null;
                mLocalVideoStream = null;
            }
            mCallExecutor.shutdown();
        });
    }

    @Override
    public void sendAudio(boolean enable) {
        synchronized (this) {
            mSendAudio = enable;
            if (mLocalAudioStream != null) {
                mLocalAudioStream.setMuted(!enable);
            }
        }
    }

    @Override
    public void sendVideo(boolean enable, ICallCompletionHandler completionHandler) {
        State state;
        synchronized (this) {
            state = mState;
        }
        if (state != State.CONNECTED) {
            // An ended call's executor has stopped, so the failure is reported on the caller's thread.
            completionHandler.onFailure(new CallException("sendVideo: call " + mCallId + " is " + state));
            return;
        }
        mCallExecutor.execute(() -> {
            if (enable) {
                startLocalVideo();
            } else {
                stopLocalVideo();
            }
            completionHandler.onComplete();
        });
    }

    /** Runs on the call executor. */
    private void startLocalVideo() {
        LocalVideoStream stream;
        synchronized (this) {
            if (mLocalVideoStream != null) {
                return;
            }
            stream = new LocalVideoStream(UUID.randomUUID().toString());
            mLocalVideoStream = stream;
        }
        for (ICallListener listener : mListeners) {
            listener.onLocalVideoStreamAdded(this, stream);
        }
    }

    /** Runs on the call executor. */
    private void stopLocalVideo() {
        LocalVideoStream stream;
        synchronized (this) {
            stream = mLocalVideoStream;
            mLocalVideoStream = null;
        }
        if (stream == null) {
            return;
        }
        for (ICallListener listener : mListeners) {
            listener.onLocalVideoStreamRemoved(this, stream);
        }
    }

    private String info() {
        return "Call [" + mCallId + "] ";
    }
}
