/*
 * Serializable tag record with a name, an id, and its click times kept both as a list and as a
 * map.
 */
package com.pelmenix.translation.datas;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 打的标记的数据
 */
public class TagBean implements Serializable {
    public String tagName;
    public String tagId;//当前标签ID
    public ArrayList<Integer> time; //当前标签在第几秒的时候被点击过
    public Map<String, Integer> mapTime;
}
