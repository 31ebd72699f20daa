/*
 * Plain record of one transcribed sentence with its timing, language, type, content id, and an
 * isTmp flag that defaults to false.
 */
package com.pelmenix.translation.datas;

public class TranscriptionSentence {
    public String transcriptionId;
    public String sentence;
    public long beginTime;
    public long endTime;
    public String language;
    public String type;
    public String contentId;
    public boolean isTmp = false;
}
