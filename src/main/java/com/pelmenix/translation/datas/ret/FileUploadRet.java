/*
 * Upload result holder: success starts false, and name and path start empty.
 */
package com.pelmenix.translation.datas.ret;

public class FileUploadRet {

    public boolean success = false;

    public String name = "";

    public String path = "";

}
