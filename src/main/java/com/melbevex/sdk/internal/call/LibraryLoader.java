/*
 * Loads a native library by name through ReLinker using the WebRTC application context, forwards
 * ReLinker's log messages to the SDK logger, and reports success.
 */
package com.melbevex.sdk.internal.call;

import com.getkeepsafe.relinker.ReLinker;
import com.melbevex.sdk.internal.Logger;
import com.melbevex.webrtc.ContextUtils;
import com.melbevex.webrtc.NativeLibraryLoader;

public class LibraryLoader implements NativeLibraryLoader {

    @Override
    public boolean load(String name) {
        ReLinker
                .log(s -> Logger.i("LibraryLoader::" + s))
                .loadLibrary(ContextUtils.getApplicationContext(), name);
        return true;
    }
}
