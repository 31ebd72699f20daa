/*
 * Builds paths for recordings, appends raw bytes to PCM files, and lists or deletes WAV files. PCM
 * files go to one folder under the app cache directory, while WAV files go to a folder named by
 * the signed-in user's id under the app files directory. The path getters create their folder when
 * it is missing, so writeToPcm needs no separate setup call. The listing and delete methods scan
 * the WAV folder and match files by name without the ".wav" suffix.
 */
package com.pelmenix.translation.record;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.pelmenix.translation.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * 音频文件工具类 管理pcm和wav两种格式音频文件的路径和存储。
 */
public class AudioFileUtils {
	private static String rootPath = "pauseRecord";

	private static void setRootPath(String rootPath)
	{
		AudioFileUtils.rootPath = rootPath;
	}

	/**
	 * Built from rootPath when the class is loaded; with the value above, the PCM folder is
	 * "/pauseRecord/pcm/" inside the cache directory.
	 */
	private static final String AUDIO_PCM_BASEPATH = "/"+rootPath+"/pcm/";
	/**
	 * The wav folder of the user signed in at the time of the call, so after a logout and another
	 * login the new user's folder is used.
	 */
	public static String getWavBasePath() {
		return MyApplication.getInstance().getApplicationContext().getFilesDir().getAbsolutePath() + "/"+MyApplication.getInstance().getUserInfo().id+"/";
	}

	/**
	 * 返回指定文件夹下的文件名：不带.wav后缀
	 * @return
	 */
	public static List<String> getAllFileNames(String filePath){
		File baseFile = new File(filePath);
		File[] files = baseFile.listFiles();
		String str = null;
		File file ;
		// listFiles returns null when the path is not a readable directory, so callers get null
		// instead of an empty list in that case.
		if (files == null){
			Log.e("error", "\u7a7a\u76ee\u5f55");
			return null;
		}
		List<String> fileNames = new ArrayList<>();
		for(int i =0;i<files.length;i++){//遍历文件夹内文件并赋值给fileNames
			file = files[i];
			str = file.getAbsolutePath();
			// Only ".wav" files are listed; for "/a/b/rec1.wav" the entry is "rec1".
			if (str.endsWith(".wav")) {
				fileNames.add(str.substring(str.lastIndexOf("/")+1,str.lastIndexOf(".wav")));//添加不带后缀的文件名到fileNames
			}
		}
		return fileNames;
	}

	/**
	 * 获取pcm文件的完整File路径。
	 *
	 * @return
	 */
	public static String getPcmFileAbsolutePath(String fileName) {
		// Both null and "" are rejected with NullPointerException; a name without ".pcm" gets it
		// added, so "rec1" becomes <cacheDir>/pauseRecord/pcm/rec1.pcm.
		if(TextUtils.isEmpty(fileName)){
			throw new NullPointerException("fileName isEmpty");
		}
		if (!fileName.endsWith(".pcm")) {
			fileName = fileName + ".pcm";
		}

		String mAudioRawPath = MyApplication.getInstance().getCacheDir().getAbsolutePath() + AUDIO_PCM_BASEPATH;
		File file = new File(mAudioRawPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		return mAudioRawPath + fileName;
	}

	/**
	 * 获取wav文件的完整File路径。
	 *
	 * @param fileName
	 * @return
	 */
	public static String getWavFileAbsolutePath(String fileName) {
		// Only null is rejected here; "rec1" resolves to <filesDir>/<user id>/rec1.wav, and the
		// user folder is created if absent.
		if(fileName == null){
			throw new NullPointerException("fileName can't be null");
		}
		if (!fileName.endsWith(".wav")) {
			fileName = fileName + ".wav";
		}
		String mAudioWavPath = getWavBasePath();
		File file = new File(mAudioWavPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		return mAudioWavPath + fileName;
	}

	/**
	 * 判断SDcard是否存在 [当没有外挂SD卡时，内置ROM也被识别为存在sd卡]
	 *
	 * @return
	 */
	public static boolean isSdcardExit() {
		// True only when external storage reports MEDIA_MOUNTED; any other state, such as removed
		// or read-only, gives false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取pcm文件列表
	 */
	public static List<File> getPcmFiles() {
		List<File> list = new ArrayList<File>();
		String FolderPath = MyApplication.getInstance().getCacheDir().getAbsolutePath() + AUDIO_PCM_BASEPATH;
		File folder = new File(FolderPath);
		// A missing folder yields an empty list; when the folder exists, every entry is returned
		// whatever its suffix.
		if (folder.exists()) {
			File[] files = folder.listFiles();
			for (File audioFile : files) {
				list.add(audioFile);
			}
		}
		return list;
	}

	/**
	 * 获取wav文件列表
	 */
	public static List<File> getWavFiles() {
		List<File> list = new ArrayList<File>();
		String FolderPath = getWavBasePath();
		File folder = new File(FolderPath);
		if (folder.exists()) {
			File[] files = folder.listFiles();
			for (File audioFile : files) {
				list.add(audioFile);
			}
		}
		return list;
	}

	/**
	 * 把录音数据写入pcm文件
	 *
	 * @param fileName
	 * @param data
	 * @return
	 */
	public static boolean writeToPcm(String fileName, byte[] data) {
		try {
			String FilePath = getPcmFileAbsolutePath(fileName);
			File file = new File(FilePath);
			// An existing file is appended to: seeking to its length puts the new bytes after
			// earlier chunks, so repeated calls build one continuous PCM stream.
			if (file.exists()) {
				try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {//可进行读写操作
					raf.seek(file.length());
					raf.write(data);
				}
			} else {
				try (FileOutputStream fileOutputStream = new FileOutputStream(FilePath)) {//写入文件
					fileOutputStream.write(data);
				}
			}
		} catch (Exception e) {
			// Any failure, including the exception thrown for an empty name, is reported only as
			// false.
			return false;
		}
		return true;
	}

	/**
	 * 删除wav目录下指定名称（不带后缀）的wav文件
	 *
	 * @param wavFileName
	 */
	public static void deleteWavFile(String wavFileName) {

		File[] files;
		String str = null;
		File file;
		File baseFile = new File(getWavBasePath());

		//获取路径下文件列表
		files = baseFile.listFiles();
		if(files == null)
		{
			Log.e("error","\u7a7a\u76ee\u5f55");
			return;
		}

		for(int i =0;i<files.length;i++){//遍历文件夹内文件，删除名称匹配的文件
			file = files[i];
			str = file.getAbsolutePath();
			// Matching is exact and case-sensitive on the text between the last "/" and ".wav";
			// every matching file is deleted, and the result of delete is not checked.
			if (str.endsWith(".wav") && wavFileName.equals(str.substring(str.lastIndexOf("/")+1,str.lastIndexOf(".wav")))){
				file.delete();
			}
		}
	}
}
