/*
 * Turns the selected media into multipart file parts, one map entry per file. Each key carries the
 * URL-encoded file name.
 */
package com.pelmenix.translation.datas.req;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UploadFileReq {
    public ArrayList<LocalMedia> files = new ArrayList<>();


    public Map<String, RequestBody> getFileRequestBodys() {
        Map<String, RequestBody> map = new HashMap<>();
        for (int i = 0; i < files.size(); i++) {
            // Reads each item's compressed path, so every item must have a compressed copy. A null
            // path makes the File constructor throw.
            File file = new File(files.get(i).getCompressPath());
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

            try {
                // Placed inside a quoted part name, this key adds a filename attribute, for
                // example name="file";filename="a.jpg". Files with the same name collide in the
                // map, and the later one wins.
                map.put("file\";filename=\"" +  URLEncoder.encode(file.getName(),"UTF-8"), requestBody);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return map;
    }
}
