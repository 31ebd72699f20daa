package com.alibaba.idst.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the unserved cloud speech recognizer SDK (com.alibaba.idst.util): one transcription
 * task. The cloud recognizer can't be had, so this one splits the 16 kHz 16-bit mono PCM it is
 * sent into 20 ms frames; a frame whose RMS level reaches {@link #VOICE_RMS} is voiced. A voiced
 * frame opens a sentence; a pause of {@link #WORD_PAUSE_MS} ends a word (one word per voiced
 * stretch) and one of {@link #SENTENCE_PAUSE_MS} ends the sentence. The text is made from the
 * audio: "Sentence 2: 3 words, 1.84 s." for the sentence, "w1(320ms)" for a word.
 *
 * <p>Events, as the cloud one sends them, each a JSON response {"header": {namespace, name,
 * status, status_text, task_id, message_id}, "payload": {...}}: TranscriptionStarted after
 * start(); per sentence SentenceBegin (payload index, time, result ""), TranscriptionResultChanged
 * when a word ends while the sentence goes on (if intermediate results are enabled) and
 * SentenceEnd (payload index, begin_time, time, result, words [{text, startTime, endTime}] when
 * enable_words is set in setParams); TranscriptionCompleted on stop(), after ending an open
 * sentence; then the channel is closed. Times are in ms from the first audio byte of the task.
 * A missing token fails the task at start(): TaskFailed (status {@link #STATUS_NO_TOKEN}), then
 * the channel is closed.
 *
 * <p>Threading: sendAudio only queues a copy of the audio; every task has one thread of its own
 * that analyses it and makes every callback, in order.
 */
public class SpeechTranscriber {

    private static final int SAMPLE_RATE = 16000;
    private static final int FRAME_MS = 20;
    private static final int FRAME_BYTES = SAMPLE_RATE / 1000 * FRAME_MS * 2;
    /** RMS level, of 32768, from which a frame counts as voiced. */
    private static final double VOICE_RMS = 500;
    private static final int WORD_PAUSE_MS = 100;
    private static final int SENTENCE_PAUSE_MS = 600;

    private static final int STATUS_OK = 20000000;
    private static final int STATUS_NO_TOKEN = 40000001;

    private enum State { NEW, STARTED, STOPPED }

    private final SpeechTranscriberCallback callback;
    private final String taskId = newId();
    private String token;
    private boolean intermediateResult;
    private boolean punctuation;
    private boolean words;
    private State state = State.NEW;
    private ExecutorService worker;

    // analysis, on the worker thread only
    private byte[] partialFrame = new byte[0];
    private long frames;
    private int sentenceCount;
    private Sentence sentence;

    SpeechTranscriber(SpeechTranscriberCallback callback) {
        this.callback = callback;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The project key picks the recognition language in the cloud; here every language is
     * recognized alike.
     */
    public void setAppkey(String appkey) {
    }

    public void enableIntermediateResult(boolean enable) {
        intermediateResult = enable;
    }

    /**
     * Ends each sentence's text with a full stop.
     */
    public void enablePunctuationPrediction(boolean enable) {
        punctuation = enable;
    }

    /**
     * The text made here holds digits either way.
     */
    public void enableInverseTextNormalization(boolean enable) {
    }

    /**
     * Extra parameters as a JSON object; "enable_words" adds the word list to the results.
     */
    public void setParams(String params) {
        try {
            words = new JSONObject(params).optBoolean("enable_words");
        } catch (JSONException e) {
            words = false;
        }
    }

    /**
     * @return 0, or -1 when the task was started before or fails for a missing token
     */
    public synchronized int start() {
        if (state != State.NEW) {
            return -1;
        }
        worker = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "SpeechTranscriber-" + taskId.substring(0, 8));
            thread.setDaemon(true);
            return thread;
        });
        if (token == null || token.isEmpty()) {
            state = State.STOPPED;
            worker.execute(() -> {
                callback.onTaskFailed(response("TaskFailed", STATUS_NO_TOKEN,
                        "Gateway:ACCESS_DENIED:No token given.", null), STATUS_NO_TOKEN);
                callback.onChannelClosed(response("ChannelClosed", STATUS_OK, null, null), 0);
            });
            worker.shutdown();
            return -1;
        }
        state = State.STARTED;
        worker.execute(() -> callback.onTranscriptionStarted(response("TranscriptionStarted", STATUS_OK, null, null), 0));
        return 0;
    }

    /**
     * Queues the first num bytes of data (16 kHz 16-bit little-endian mono PCM).
     *
     * @return num, or -1 when the task is not running
     */
    public synchronized int sendAudio(byte[] data, int num) {
        if (state != State.STARTED) {
            return -1;
        }
        byte[] audio = Arrays.copyOf(data, num);
        worker.execute(() -> analyse(audio));
        return num;
    }

    /**
     * Ends the task after the audio already sent: an open sentence ends, then the task completes
     * and the channel closes. Does nothing when the task is not running.
     */
    public synchronized int stop() {
        if (state == State.STARTED) {
            worker.execute(this::complete);
            worker.shutdown();
        }
        state = State.STOPPED;
        return 0;
    }

    private void analyse(byte[] audio) {
        byte[] data = new byte[partialFrame.length + audio.length];
        System.arraycopy(partialFrame, 0, data, 0, partialFrame.length);
        System.arraycopy(audio, 0, data, partialFrame.length, audio.length);
        int offset = 0;
        for (; offset + FRAME_BYTES <= data.length; offset += FRAME_BYTES) {
            frame(data, offset);
        }
        partialFrame = Arrays.copyOfRange(data, offset, data.length);
    }

    private void frame(byte[] data, int offset) {
        double sum = 0;
        for (int i = offset; i < offset + FRAME_BYTES; i += 2) {
            int sample = (short) ((data[i + 1] << 8) | (data[i] & 0xff));
            sum += (double) sample * sample;
        }
        boolean voiced = Math.sqrt(sum / (FRAME_BYTES / 2)) >= VOICE_RMS;
        long start = frames * FRAME_MS;
        long end = start + FRAME_MS;
        frames++;
        if (voiced) {
            if (sentence == null) {
                sentence = new Sentence(++sentenceCount, start);
                callback.onSentenceBegin(response("SentenceBegin", STATUS_OK, null, sentence.beginPayload()), 0);
            }
            if (sentence.wordStart < 0) {
                sentence.wordStart = start;
            }
            sentence.voicedEnd = end;
        } else if (sentence != null) {
            long pause = end - sentence.voicedEnd;
            if (sentence.wordStart >= 0 && pause >= WORD_PAUSE_MS) {
                sentence.endWord();
                if (pause < SENTENCE_PAUSE_MS && intermediateResult) {
                    callback.onTranscriptionResultChanged(response("TranscriptionResultChanged", STATUS_OK, null,
                            sentence.resultPayload(end)), 0);
                }
            }
            if (pause >= SENTENCE_PAUSE_MS) {
                endSentence();
            }
        }
    }

    private void endSentence() {
        sentence.endWord();
        callback.onSentenceEnd(response("SentenceEnd", STATUS_OK, null, sentence.resultPayload(sentence.voicedEnd)), 0);
        sentence = null;
    }

    private void complete() {
        if (sentence != null) {
            endSentence();
        }
        callback.onTranscriptionCompleted(response("TranscriptionCompleted", STATUS_OK, null, null), 0);
        callback.onChannelClosed(response("ChannelClosed", STATUS_OK, null, null), 0);
    }

    private String response(String name, int status, String statusText, JSONObject payload) {
        try {
            JSONObject header = new JSONObject()
                    .put("namespace", "SpeechTranscriber")
                    .put("name", name)
                    .put("status", status)
                    .put("status_text", statusText != null ? statusText : "Gateway:SUCCESS:Success.")
                    .put("task_id", taskId)
                    .put("message_id", newId());
            JSONObject response = new JSONObject().put("header", header);
            if (payload != null) {
                response.put("payload", payload);
            }
            return response.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private class Sentence {
        final int index;
        final long begin;
        /** Start and end of each finished word. */
        final List<long[]> wordTimes = new ArrayList<>();
        /** Start of the word being spoken, -1 in a pause. */
        long wordStart = -1;
        long voicedEnd;

        Sentence(int index, long begin) {
            this.index = index;
            this.begin = begin;
        }

        void endWord() {
            if (wordStart >= 0) {
                wordTimes.add(new long[]{wordStart, voicedEnd});
                wordStart = -1;
            }
        }

        JSONObject beginPayload() {
            try {
                return new JSONObject().put("index", index).put("time", begin).put("result", "");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        JSONObject resultPayload(long time) {
            try {
                int count = wordTimes.size();
                String result = String.format(Locale.US, "Sentence %d: %d word%s, %.2f s", index, count,
                        count == 1 ? "" : "s", (voicedEnd - begin) / 1000.0) + (punctuation ? "." : "");
                JSONObject payload = new JSONObject()
                        .put("index", index)
                        .put("begin_time", begin)
                        .put("time", time)
                        .put("result", result);
                if (words) {
                    JSONArray list = new JSONArray();
                    for (int i = 0; i < count; i++) {
                        long[] times = wordTimes.get(i);
                        list.put(new JSONObject()
                                .put("text", String.format(Locale.US, "w%d(%dms)", i + 1, times[1] - times[0]))
                                .put("startTime", times[0])
                                .put("endTime", times[1]));
                    }
                    payload.put("words", list);
                }
                return payload;
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
