// Stand-in for the Melbevex calls SDK (com.melbevex.sdk), written from the app's callers: no calls
// cloud and no media here.
package com.melbevex.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.melbevex.sdk.client.ClientConfig;
import com.melbevex.sdk.client.IClient;
import com.melbevex.sdk.hardware.IAudioDeviceManager;
import com.melbevex.sdk.hardware.ICameraManager;
import com.melbevex.sdk.internal.client.Client;
import com.melbevex.sdk.internal.hardware.AudioDeviceManager;
import com.melbevex.sdk.internal.hardware.CameraManager;
import com.melbevex.webrtc.ContextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class Melbevex {
    private static final AudioDeviceManager AUDIO_DEVICE_MANAGER = new AudioDeviceManager();
    private static CameraManager sCameraManager;

    /**
     * A new client; its listeners are called on the given executor.
     */
    public static IClient getClientInstance(Executor executor, Context context, ClientConfig config) {
        ContextUtils.initialize(context.getApplicationContext());
        return new Client(executor);
    }

    public static IAudioDeviceManager getAudioDeviceManager() {
        return AUDIO_DEVICE_MANAGER;
    }

    public static synchronized ICameraManager getCameraManager(Context context) {
        if (sCameraManager == null) {
            sCameraManager = new CameraManager();
        }
        return sCameraManager;
    }

    /**
     * The permissions a call needs that are not granted: the microphone, and the camera with video.
     */
    public static List<String> getMissingPermissions(Context context, boolean videoSupport) {
        List<String> needed = new ArrayList<>();
        needed.add(Manifest.permission.RECORD_AUDIO);
        if (videoSupport) {
            needed.add(Manifest.permission.CAMERA);
        }
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : needed) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }
}
