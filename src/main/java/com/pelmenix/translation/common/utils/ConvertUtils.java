/*
 * Turns a list of RecorderFileInfo records into an org.json JSONArray, nesting each record's
 * sentences (each with its words) and its contents as child arrays. The top method calls
 * sentenceToJsonArray, which calls wordToJsonArray, and it also calls contentToJsonArray, so one
 * call walks the whole tree. Each method catches JSONException itself, prints it and returns the
 * array built up to that point instead of throwing.
 */
package com.pelmenix.translation.common.utils;

import com.pelmenix.translation.datas.ContentBean;
import com.pelmenix.translation.datas.RecorderFileInfo;
import com.pelmenix.translation.datas.SentenceBean;
import com.pelmenix.translation.datas.WordBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConvertUtils {
    public static JSONArray arrayListRecordFileToJsonArray(ArrayList<RecorderFileInfo> data) {
        JSONArray array = new JSONArray();
        try {
            // The list must not be null, because the for-each throws NullPointerException on null.
            // The same holds for each bean's sentences and contents lists passed down below.
            for (RecorderFileInfo bean : data) {
                JSONObject json = new JSONObject();
                json.put("type", bean.type);
                json.put("name", bean.name);
                json.put("sentences", sentenceToJsonArray(bean.sentences));
                json.put("contents", contentToJsonArray(bean.contents));
                array.put(json);
            }

        } catch (JSONException e) {
            // A failure ends the loop, so later records are left out while earlier ones stay in
            // the returned array.
            e.printStackTrace();
        }
        return array;
    }

    public static JSONArray wordToJsonArray(ArrayList<WordBean> data) {
        JSONArray array = new JSONArray();
        try {
            for (WordBean bean : data) {
                JSONObject json = new JSONObject();
                json.put("beginTime", bean.beginTime);
                json.put("endTime", bean.endTime);
                json.put("text", bean.text);
                array.put(json);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    public static JSONArray sentenceToJsonArray(ArrayList<SentenceBean> data) {
        JSONArray array = new JSONArray();
        try {
            for (SentenceBean bean : data) {
                JSONObject json = new JSONObject();
                json.put("id", bean.id);
                // A word failure is caught inside wordToJsonArray and never reaches this method's
                // catch, so the sentence keeps a partial words array.
                json.put("words", wordToJsonArray(bean.words));
                array.put(json);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    public static JSONArray contentToJsonArray(ArrayList<ContentBean> data) {
        JSONArray array = new JSONArray();
        try {
            for (ContentBean bean : data) {
                JSONObject json = new JSONObject();
                json.put("contentId", bean.contentId);
                json.put("beginTime", bean.beginTime);
                json.put("endTime", bean.endTime);
                json.put("text", bean.text);
                json.put("type", bean.type);
                array.put(json);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }
}
