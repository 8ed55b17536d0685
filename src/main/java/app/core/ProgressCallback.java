/*
 * Listener for a long operation's start, progress and count pairs, status resource ids and text
 * details.
 */
package app.core;

public interface ProgressCallback {
    void onStart();

    void onProgress(int current, int max);

    void onDetail(String detail);

    void onCount(int current, int max);

    void onStatus(int statusRes);

    void onMessage(String detail);

}
