/*
 * Holds a content string and an id string, both null until set.
 */
package com.pelmenix.translation.datas.ret;

public class AddFeedbackRet {

    public String content;
    public String id;

}
