/*
 * Test screen that, on creation, streams the raw resource test1 to an AudioTrack as 16 kHz mono
 * 16-bit PCM from a background thread. It also holds a JSON loop that removes an element
 * mid-iteration and a helper that builds a 44-byte WAV header; onCreate calls neither. The track
 * made by the playback test is released in onDestroy.
 */
package com.pelmenix.translation.homepage;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.util.Log;

import com.pelmenix.translation.R;
import com.pelmenix.translation.base.BaseActivity;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;

public class Testctivity extends BaseActivity {
    /**
     * Track created by wavPlayTest and released in onDestroy; null if setup never got that far.
     */
    AudioTrack at = null;

    int pcmlen = 0;
    private int bufferSize;
    private final static String tag = "22";
    static byte[] buffer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testctivity);
        wavPlayTest();
    }

    private void test() {
        JSONArray jsonArray =new JSONArray();
        jsonArray.put("111");
        jsonArray.put("222");
        jsonArray.put("333");
        jsonArray.put("444");
        jsonArray.put("555");
        // Length is re-read on each pass, so removing at i = 1 shifts the rest down: the loop logs
        // 111, 222, then 444 and 555, and 333 is never read.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                // All three reads fetch the same index, so each pass logs one value three times.
                String s1 = jsonArray.getString(i);
                Log.d("qwer","当前是第"+i+"个数据 s：  "+s1);
                String s2 = jsonArray.getString(i);
                Log.d("qwer","当前是第"+i+"个数据 s2：  "+s2);
                String s3 = jsonArray.getString(i);
                Log.d("qwer","当前是第"+i+"个数据 s3：  "+s3);
                if (i==1){
                    jsonArray.remove(i);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void wavPlayTest() {
        InputStream in = getResources().openRawResource(R.raw.test1);
        try {


            // Smallest buffer the platform allows for this format; it also sizes each chunk read
            // from the resource.
            bufferSize = AudioTrack.getMinBufferSize(16000, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            // Stream mode: data is fed in with write calls after play, at the rate and format
            // above.
            at = new AudioTrack(AudioManager.STREAM_MUSIC, 16000, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);

            byte[] buffer = new byte[bufferSize];

            {
                // Playback starts before any data is written; the track plays as the thread feeds
                // it.
                at.play();
                at.setVolume(1.0f);

                Thread thread = new Thread() {

                    @Override
                    public void run() {
                        // Reads chunks while the stream reports bytes available and writes exactly
                        // the count read, so a short last chunk is not padded.
                        try {
                            // 有数据发送时
                            while (in.available() > 0) {
                                // Initialize the buffer with the audio data.
                                int readByte = in.read(buffer);
                                // -1 means end of stream; the finally block still closes it.
                                if (readByte == -1)
                                    return;
                                at.write(buffer, 0, readByte);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
                thread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The setup failed before the writer thread, which closes the clip, could start.
            try {
                in.close();
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
        }
    }

    private void wavUploadTest() {


    }

    /**
     * 波形文件头
     *
     * @param pcmAudioByteCount 不包括头文件的数据总长度
     * @param longSampleRate    采样率
     * @param channels          1为单音，2为立体声
     * @return 44字节的头文件
     */
    public static byte[] writeWaveFileHeader(long pcmAudioByteCount, long totalDataLen,
                                             long longSampleRate, int channels) {

        // Fixed at 16 bits per sample: 16000 Hz mono gives 16 * 16000 * 1 / 8 = 32000 bytes per
        // second.
        long byteRate = 16 * longSampleRate * channels / 8;
        byte[] header = new byte[44];
        header[0] = 'R'; // RIFF
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        // Multi-byte fields are little-endian, lowest byte first, and only the low 32 bits of each
        // long are kept. totalDataLen is written exactly as passed in.
        header[4] = (byte) (totalDataLen & 0xff); // 数据大小
        header[5] = (byte) ((totalDataLen >> 8) & 0xff);
        header[6] = (byte) ((totalDataLen >> 16) & 0xff);
        header[7] = (byte) ((totalDataLen >> 24) & 0xff);
        header[8] = 'W'; // WAVE
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        header[12] = 'f'; // 'fmt ' chunk
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        header[16] = 16; // 4 bytes: size of 'fmt ' chunk
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        header[20] = 1; // format = 1，表示编码方式
        header[21] = 0;
        header[22] = (byte) channels; // 声道数目
        header[23] = 0;
        header[24] = (byte) (longSampleRate & 0xff); // 采样率
        header[25] = (byte) ((longSampleRate >> 8) & 0xff);
        header[26] = (byte) ((longSampleRate >> 16) & 0xff);
        header[27] = (byte) ((longSampleRate >> 24) & 0xff);
        header[28] = (byte) (byteRate & 0xff); // 每秒传输字节数
        header[29] = (byte) ((byteRate >> 8) & 0xff);
        header[30] = (byte) ((byteRate >> 16) & 0xff);
        header[31] = (byte) ((byteRate >> 24) & 0xff);
        // Bytes per sample frame: 2 for mono, 4 for stereo.
        header[32] = (byte) (channels * 16 / 8); // block align
        header[33] = 0;
        header[34] = 16; // bits per sample
        header[35] = 0;
        header[36] = 'd'; // “data” 音频数据从这里开始
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        // Data chunk size is the PCM byte count alone, excluding this header.
        header[40] = (byte) (pcmAudioByteCount & 0xff);
        header[41] = (byte) ((pcmAudioByteCount >> 8) & 0xff);
        header[42] = (byte) ((pcmAudioByteCount >> 16) & 0xff);
        header[43] = (byte) ((pcmAudioByteCount >> 24) & 0xff);
        return header;
    }

    /**
     * release also stops playback; the writer thread's later writes then fail and it runs out.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (at != null) {
            at.release();
        }
    }

}
