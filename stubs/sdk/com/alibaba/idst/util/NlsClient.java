package com.alibaba.idst.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the unserved cloud speech recognizer SDK (com.alibaba.idst.util). The cloud service
 * can't be had: the transcribers made here recognize locally, splitting the audio they are sent
 * into sentences at silences (see {@link SpeechTranscriber}).
 */
public class NlsClient {

    private final List<SpeechTranscriber> transcribers = new ArrayList<>();

    public synchronized SpeechTranscriber createTranscriberRequest(SpeechTranscriberCallback callback) {
        SpeechTranscriber transcriber = new SpeechTranscriber(callback);
        transcribers.add(transcriber);
        return transcriber;
    }

    /**
     * Stops every transcriber made here that is still running.
     */
    public synchronized void release() {
        for (SpeechTranscriber transcriber : transcribers) {
            transcriber.stop();
        }
        transcribers.clear();
    }
}
