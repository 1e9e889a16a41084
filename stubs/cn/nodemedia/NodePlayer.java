// Stand-in for NodeMedia's live player, whose decoder is native and not served: it attaches a view,
// keeps the player's state, opens the stream's address and reports what happens with the real
// player's event codes (1000 connecting, 1001 connected, 1104 the first picture, 1002 failed,
// 1004 stopped). It decodes and draws nothing.
package cn.nodemedia;

import android.content.Context;
import android.view.TextureView;
import android.view.ViewGroup;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NodePlayer {
    public interface OnNodePlayerEventListener {
        void onEventCallback(NodePlayer player, int event, String msg);
    }

    private final Context context;
    private final String licence;
    private TextureView textureView;
    private OnNodePlayerEventListener listener;
    private String cryptoKey;
    private float volume = 1f;
    private boolean paused;
    private volatile boolean playing;
    private volatile long position;
    private long startedAt;

    public NodePlayer(Context context, String licence) {
        this.context = context;
        this.licence = licence;
    }

    public void attachView(ViewGroup view) {
        textureView = new TextureView(context);
        view.addView(textureView);
    }

    public void detachView() {
        if (textureView != null && textureView.getParent() != null) {
            ((ViewGroup) textureView.getParent()).removeView(textureView);
        }
        textureView = null;
    }

    public TextureView getTextureView() {
        return textureView;
    }

    public void setOnNodePlayerEventListener(OnNodePlayerEventListener listener) {
        this.listener = listener;
    }

    /**
     * These three settings are ignored here, while NodeMedia's player applies them to its decoding
     * and display.
     */
    public void setHWAccelEnable(boolean enable) {
    }

    public void setBufferTime(int bufferTime) {
    }

    public void setScaleMode(int mode) {
    }

    public void setCryptoKey(String cryptoKey) {
        this.cryptoKey = cryptoKey;
    }



    public void setVolume(float volume) {
        this.volume = volume;
    }


    private void event(int code, String msg) {
        if (listener != null) listener.onEventCallback(this, code, msg);
    }

    /** Opens the address on a thread of its own; the first bytes count as the first picture. */
    public void start(String url) {
        stop();
        playing = true;
        paused = false;
        startedAt = System.currentTimeMillis();
        new Thread(() -> {
            event(1000, "connecting");
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(5000);
                try (InputStream in = connection.getInputStream()) {
                    if (connection.getResponseCode() != 200 || in.read() < 0) throw new java.io.IOException("no stream");
                    event(1001, "connected");
                    if (playing) event(1104, "video size");
                }
            } catch (Exception e) {
                playing = false;
                event(1002, e.getMessage());
            }
        }).start();
    }

    public void stop() {
        if (playing) {
            playing = false;
            event(1004, "stopped");
        }
    }

    /**
     * Only the flag changes here. getCurrentPosition keeps advancing while paused, unlike the real
     * player, which halts playback.
     */
    public void pause(boolean pause) {
        paused = pause;
    }

    public boolean isPause() {
        return paused;
    }


    public void seek(long time) {
        position = time;
        startedAt = System.currentTimeMillis();
    }

    public long getDuration() {
        return 0;
    }

    public long getCurrentPosition() {
        return playing ? position + System.currentTimeMillis() - startedAt : position;
    }

    public long getBufferPosition() {
        return getCurrentPosition();
    }

    public void resizeVideoSurface() {
    }
}
