// Stand-in for Agora's RtcEngine: an in-process engine. Channels live in a static registry, so
// two engines in one process (say, the app's and a test's second caller) see each other.
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RtcEngine {

    private static final Object LOCK = new Object();
    /** Channel name to the engines in it, in joining order. */
    private static final Map<String, List<RtcEngine>> CHANNELS = new LinkedHashMap<>();
    private static int nextUid = 1;
    /** The engine the static destroy() releases: the last one created. */
    private static RtcEngine current;

    private static final int DEFAULT_WIDTH = 640;
    private static final int DEFAULT_HEIGHT = 360;
    private static final int USER_OFFLINE_QUIT = 0;

    private final IRtcEngineEventHandler handler;
    private boolean released;
    private String channel;
    private int uid;
    private String account;

    private boolean videoEnabled;
    private VideoEncoderConfiguration encoderConfig;
    private VideoCanvas localCanvas;
    private final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();
    private boolean audioMuted;
    private boolean frontCamera = true;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /** Makes a new engine and makes it the process's current one. */
    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler)
            throws Exception {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        RtcEngine engine = new RtcEngine(handler);
        synchronized (LOCK) {
            current = engine;
        }
        return engine;
    }

    /** Leaves the channel of, and releases, the current engine only. */
    public static void destroy() {
        RtcEngine engine;
        synchronized (LOCK) {
            engine = current;
            current = null;
        }
        if (engine != null) {
            engine.leaveChannel();
            synchronized (LOCK) {
                engine.released = true;
            }
        }
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int enableVideo() {
        synchronized (LOCK) {
            if (released) {
                return -1;
            }
            videoEnabled = true;
            return 0;
        }
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        synchronized (LOCK) {
            if (released) {
                return -1;
            }
            encoderConfig = config;
            return 0;
        }
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        synchronized (LOCK) {
            if (released) {
                return -1;
            }
            localCanvas = canvas;
            return 0;
        }
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        synchronized (LOCK) {
            if (released || canvas == null) {
                return -1;
            }
            remoteCanvases.put(canvas.uid, canvas);
            return 0;
        }
    }

    public int muteLocalAudioStream(boolean muted) {
        synchronized (LOCK) {
            if (released) {
                return -1;
            }
            audioMuted = muted;
            return 0;
        }
    }

    public int switchCamera() {
        synchronized (LOCK) {
            if (released) {
                return -1;
            }
            frontCamera = !frontCamera;
            return 0;
        }
    }

    /**
     * Joins the named channel under a new uid. The token is not checked. Returns 0, or -1 when
     * released, already in a channel or the name is empty.
     */
    public int joinChannelWithUserAccount(String token, String channelName, String userAccount) {
        List<RtcEngine> others;
        int myUid;
        synchronized (LOCK) {
            if (released || channel != null || channelName == null || channelName.isEmpty()) {
                return -1;
            }
            List<RtcEngine> members = CHANNELS.get(channelName);
            if (members == null) {
                members = new ArrayList<>();
                CHANNELS.put(channelName, members);
            }
            others = new ArrayList<>(members);
            members.add(this);
            channel = channelName;
            account = userAccount;
            uid = nextUid++;
            myUid = uid;
        }

        // Callbacks run outside the lock; a handler may leave or destroy while they run.
        if (isIn(channelName, this) && handler != null) {
            handler.onJoinChannelSuccess(channelName, myUid, 0);
        }
        for (RtcEngine other : others) {
            deliverVideo(channelName, this, other);
            deliverVideo(channelName, other, this);
        }
        return 0;
    }

    /** Leaves the channel, telling everyone still there. Does nothing when not in one. */
    public int leaveChannel() {
        List<RtcEngine> others;
        String left;
        int myUid;
        synchronized (LOCK) {
            if (released || channel == null) {
                return 0;
            }
            left = channel;
            myUid = uid;
            List<RtcEngine> members = CHANNELS.get(left);
            members.remove(this);
            others = new ArrayList<>(members);
            if (members.isEmpty()) {
                CHANNELS.remove(left);
            }
            channel = null;
            uid = 0;
            account = null;
            remoteCanvases.clear();
        }

        for (RtcEngine other : others) {
            if (isIn(left, other) && other.handler != null) {
                other.handler.onUserOffline(myUid, USER_OFFLINE_QUIT);
            }
        }
        return 0;
    }

    /** Tells receiver that sender's first video frame was decoded, if both are still there. */
    private static void deliverVideo(String channelName, RtcEngine receiver, RtcEngine sender) {
        int senderUid;
        int width = DEFAULT_WIDTH;
        int height = DEFAULT_HEIGHT;
        synchronized (LOCK) {
            if (!isIn(channelName, receiver) || !isIn(channelName, sender)) {
                return;
            }
            senderUid = sender.uid;
            if (sender.encoderConfig != null && sender.encoderConfig.dimensions != null) {
                width = sender.encoderConfig.dimensions.width;
                height = sender.encoderConfig.dimensions.height;
            }
        }
        if (receiver.handler != null) {
            receiver.handler.onFirstRemoteVideoDecoded(senderUid, width, height, 0);
        }
    }

    private static boolean isIn(String channelName, RtcEngine engine) {
        synchronized (LOCK) {
            return !engine.released && channelName.equals(engine.channel);
        }
    }
}
