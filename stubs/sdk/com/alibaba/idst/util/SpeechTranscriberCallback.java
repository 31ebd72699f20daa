package com.alibaba.idst.util;

/**
 * Stand-in for the unserved cloud speech recognizer SDK (com.alibaba.idst.util): the events of one
 * transcription task, each with the recognizer's JSON response and a code (0, or the failure's
 * status). Called on the task's own thread, never the caller's; see {@link SpeechTranscriber}.
 */
public interface SpeechTranscriberCallback {

    void onTranscriptionStarted(String response, int code);

    void onTaskFailed(String response, int code);

    void onTranscriptionResultChanged(String response, int code);

    void onSentenceBegin(String response, int code);

    void onSentenceEnd(String response, int code);

    void onTranscriptionCompleted(String response, int code);

    void onChannelClosed(String response, int code);
}
