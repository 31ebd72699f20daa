/*
 * Stores strings and JSON arrays as UTF-8 files named by their keys in an ACache folder inside the
 * app's cache directory. get(Context) creates the folder and returns an instance. Each put
 * overwrites the key's file, and the reads return null when the file is missing or when reading or
 * parsing fails. I/O errors are printed and never thrown to the caller.
 */
package com.pelmenix.translation.common.utils;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 文件缓存：每个键一个文件，放在应用的缓存目录下
 */
public class ACache {
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ACache get(Context ctx) {
        File dir = new File(ctx.getCacheDir(), "ACache");
        // The result is ignored, since mkdirs returns false when the folder already exists.
        dir.mkdirs();
        return new ACache(dir);
    }

    public void put(String key, String value) {
        // The key is used unchanged as the file name, and FileOutputStream truncates, so a put
        // replaces the previous value.
        try (OutputStream out = new FileOutputStream(new File(cacheDir, key))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void put(String key, JSONArray value) {
        // Stores the array's JSON text, which getAsJSONArray parses back.
        put(key, value.toString());
    }

    /**
     * The cached file of the key, or null when nothing is cached under it.
     */
    public File get(String key) throws FileNotFoundException {
        File file = new File(cacheDir, key);
        return file.exists() ? file : null;
    }

    public String getAsString(String key) {
        File file = new File(cacheDir, key);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reading stops when read returns -1 at the end of the file.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            // An empty file gives an empty string, not null.
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public JSONArray getAsJSONArray(String key) {
        String json = getAsString(key);
        if (json == null) {
            return null;
        }
        try {
            // Text that is not a JSON array gives null instead of an exception.
            return new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
