// Stand-in for the Melbevex calls SDK (com.melbevex.sdk), written from the app's callers: no calls
// cloud and no media here.
package com.melbevex.sdk.internal.hardware;

import com.melbevex.sdk.hardware.AudioDevice;
import com.melbevex.sdk.hardware.IAudioDeviceEventsListener;
import com.melbevex.sdk.hardware.IAudioDeviceManager;
import com.melbevex.sdk.internal.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps which audio device is active among the earpiece and the speaker (no audio is routed, and
 * no headset or Bluetooth device ever appears). Listeners are called on the selecting thread.
 */
public class AudioDeviceManager implements IAudioDeviceManager {
    private final List<AudioDevice> mAudioDevices = Arrays.asList(AudioDevice.EARPIECE, AudioDevice.SPEAKER);
    private final List<IAudioDeviceEventsListener> mListeners = new CopyOnWriteArrayList<>();
    private volatile AudioDevice mActiveDevice = AudioDevice.EARPIECE;

    @Override
    public void addAudioDeviceEventsListener(IAudioDeviceEventsListener listener) {
        mListeners.add(listener);
    }

    @Override
    public List<AudioDevice> getAudioDevices() {
        return new ArrayList<>(mAudioDevices);
    }

    @Override
    public AudioDevice getActiveDevice() {
        return mActiveDevice;
    }

    @Override
    public void selectAudioDevice(AudioDevice audioDevice) {
        if (!mAudioDevices.contains(audioDevice)) {
            Logger.w("AudioDeviceManager: " + audioDevice + " is not available");
            return;
        }
        if (audioDevice == mActiveDevice) {
            return;
        }
        mActiveDevice = audioDevice;
        for (IAudioDeviceEventsListener listener : mListeners) {
            listener.onAudioDeviceChanged(audioDevice);
        }
    }
}
