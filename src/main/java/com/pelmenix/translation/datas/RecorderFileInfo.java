/*
 * Serializable record of one recorded file, holding its sentences and contents lists, size, upload
 * time, an expiry string, and a type and name that default to empty strings.
 */
package com.pelmenix.translation.datas;

import java.io.Serializable;
import java.util.ArrayList;

public class RecorderFileInfo implements Serializable {
    public String expires;
    public String type = "";
    public String name = "";
    public  ArrayList<SentenceBean> sentences = new ArrayList<>();
    public  ArrayList<ContentBean> contents = new ArrayList<>();
    public int size;
    public long uploadTime;
}
