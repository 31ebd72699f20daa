/*
 * Serializable record of one content item: its text with begin and end times, a type, and a tag
 * name with its own tag time.
 */
package com.pelmenix.translation.datas;

import java.io.Serializable;

public class ContentBean implements Serializable {
        public long beginTime;
        public String contentId;
        public long endTime;
        public String text;
        public String tagName;
        public long tagTime;
    public String type;
}
