/*
 * Serializable sentence made of an id and an ordered list of words that starts empty.
 */
package com.pelmenix.translation.datas;

import java.io.Serializable;
import java.util.ArrayList;

public class SentenceBean implements Serializable {
    public  ArrayList<WordBean> words = new ArrayList<>();
    public String id;
}
