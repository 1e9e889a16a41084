// Stand-in for the shield tunnel engine (dun.dunsdk), a native library that cannot be had here.
package dun.dunsdk;

/** Told when the tunnel has started: "" for success, else the error. */
public interface StartCallback {
    void onDone(String error);
}
