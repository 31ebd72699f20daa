/*
 * Serializable single word with its text and its begin and end times.
 */
package com.pelmenix.translation.datas;

import java.io.Serializable;

public class WordBean implements Serializable {
    public long beginTime;
    public long endTime;
    public String text;
}
