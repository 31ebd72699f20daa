package com.pelmenix.translation.record;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * pcm文件转wav文件：录音的pcm数据（16kHz、单声道、16位）前加44字节的RIFF/WAVE文件头。
 */
public class PcmToWav {
	private static final String TAG = "PcmToWav";

	private static final int SAMPLE_RATE = 16000;
	private static final int CHANNELS = 1;
	private static final int BITS_PER_SAMPLE = 16;

	/**
	 * 把AudioFileUtils中名为name的pcm文件转为同名的wav文件（AudioFileUtils.getWavFileAbsolutePath）。
	 *
	 * @param name      文件名（不带后缀）
	 * @param deletePcm 转换成功后是否删除pcm文件
	 * @return 转换成功返回true；没有pcm文件或写入失败返回false
	 */
	public static boolean makePCMFileToWAVFile(String name, boolean deletePcm) {
		if (TextUtils.isEmpty(name)) {
			Log.e(TAG, "fileName isEmpty");
			return false;
		}
		File pcmFile = new File(AudioFileUtils.getPcmFileAbsolutePath(name));
		if (!pcmFile.exists()) {
			Log.e(TAG, "pcm file not found: " + pcmFile.getAbsolutePath());
			return false;
		}
		File wavFile = new File(AudioFileUtils.getWavFileAbsolutePath(name));
		long pcmLength = pcmFile.length();
		try (InputStream in = new FileInputStream(pcmFile);
			 OutputStream out = new FileOutputStream(wavFile)) {
			out.write(wavHeader(pcmLength));
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// 不留下不完整的wav文件
			wavFile.delete();
			return false;
		}
		if (deletePcm) {
			pcmFile.delete();
		}
		return true;
	}

	/**
	 * 44字节的wav文件头，多字节数值为小端序。
	 */
	private static byte[] wavHeader(long pcmLength) {
		int byteRate = SAMPLE_RATE * CHANNELS * BITS_PER_SAMPLE / 8;
		byte[] header = new byte[44];
		writeString(header, 0, "RIFF");
		writeInt(header, 4, (int) (pcmLength + 36)); // 文件总长度减8
		writeString(header, 8, "WAVE");
		writeString(header, 12, "fmt ");
		writeInt(header, 16, 16); // fmt块长度
		writeShort(header, 20, 1); // PCM编码
		writeShort(header, 22, CHANNELS);
		writeInt(header, 24, SAMPLE_RATE);
		writeInt(header, 28, byteRate);
		writeShort(header, 32, CHANNELS * BITS_PER_SAMPLE / 8); // 每帧字节数
		writeShort(header, 34, BITS_PER_SAMPLE);
		writeString(header, 36, "data");
		writeInt(header, 40, (int) pcmLength);
		return header;
	}

	private static void writeString(byte[] header, int offset, String value) {
		for (int i = 0; i < value.length(); i++) {
			header[offset + i] = (byte) value.charAt(i);
		}
	}

	private static void writeInt(byte[] header, int offset, int value) {
		header[offset] = (byte) (value & 0xff);
		header[offset + 1] = (byte) ((value >> 8) & 0xff);
		header[offset + 2] = (byte) ((value >> 16) & 0xff);
		header[offset + 3] = (byte) ((value >> 24) & 0xff);
	}

	private static void writeShort(byte[] header, int offset, int value) {
		header[offset] = (byte) (value & 0xff);
		header[offset + 1] = (byte) ((value >> 8) & 0xff);
	}
}
