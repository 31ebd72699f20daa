/*
 * Pairs a tag list with a transcription-sentence list, both starting empty.
 */
package com.pelmenix.translation.datas;

import java.util.ArrayList;

public class ShareOldInfo {
    public ArrayList<TagBean> tags = new ArrayList<>();
    public ArrayList<TranscriptionSentence> transcriptionSentences = new ArrayList<>();
}
