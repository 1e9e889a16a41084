// Stand-in for the shield tunnel engine (dun.dunsdk), a native library that cannot be had here.
package dun.dunsdk;

/** Receives the tunnel's log lines. */
public interface LoggerWriter {
    void write(String message);
}
