/*
 * Serializable record of one transcription session, tying together its creator and tenant, start
 * and end times, duration, audio path, sharing fields, and lists of files, history tags, remarks
 * and tags.
 */
package com.pelmenix.translation.datas;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 转写数据保存的对象
 */
public class RecorderInfo implements Serializable {
    public CreatorBean creator;
    public TenantBean tenant;
    public String sharer;
    public long startTime;
    public long endTime;
    public int durationSeconds;
    public boolean going;
    public String audioPath;
    public String id;
    public String name;
    public String fileStorageType;
    /**
     * Unlike fileSummary, these lists have no initializer, so they stay null until assigned.
     */
    public  ArrayList<RecorderFileInfo> files;
    public  ArrayList<String> historyTags;
    public  ArrayList<String> remark;
    public String fileSummary = "";
    public boolean exitRemark;
    public boolean exitTranslation;
    public String shareType;
    public long saveTime;
    public ArrayList<TagBean> tags; //标记数据的保存
}
