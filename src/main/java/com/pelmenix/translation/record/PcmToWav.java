/*
 * Turns a recorded pcm file into a playable wav file of the same name by putting a header in front
 * of the raw samples. The method checks the name and the pcm file first and returns false without
 * writing anything if either is missing. It then writes the header from
 * Testctivity.writeWaveFileHeader and copies the pcm bytes after it. Both paths come from
 * AudioFileUtils.
 */
package com.pelmenix.translation.record;

import android.text.TextUtils;
import android.util.Log;

import com.pelmenix.translation.homepage.Testctivity;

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

	/**
	 * Written into the header only; they must match how the pcm was recorded, or players read the
	 * samples at the wrong rate or channel count.
	 */
	private static final int SAMPLE_RATE = 16000;
	private static final int CHANNELS = 1;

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
		// Read before copying, since the header at the front needs the data size: a 32000-byte
		// pcm, one second at these settings, gives a data size of 32000 and a RIFF size of 32036.
		long pcmLength = pcmFile.length();
		try (InputStream in = new FileInputStream(pcmFile);
			 OutputStream out = new FileOutputStream(wavFile)) {
			// 44字节的wav文件头，RIFF块长度为数据长度加36
			out.write(Testctivity.writeWaveFileHeader(pcmLength, pcmLength + 36, SAMPLE_RATE, CHANNELS));
			byte[] buffer = new byte[8192];
			// read returns -1 at the end of the file, which ends the loop, and only the n bytes
			// actually read are written each time.
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// 不留下不完整的wav文件
			wavFile.delete();
			return false;
		}
		// Runs only after the copy succeeded, so a failed conversion keeps the recording; the
		// result of delete is not checked.
		if (deletePcm) {
			pcmFile.delete();
		}
		return true;
	}
}
