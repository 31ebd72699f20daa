/*
 * Integer request and result codes and intent extra keys for starting a scan and passing back
 * results; the codes 1, 2 and 3 are distinct so each result can be told apart.
 */
package com.pelmenix.translation.Zxing;

public class ZXingConstants {

    public static final int ScanPhotosRequestCode = 1;

    /**
     * 此值由转换过来的二维码 跳转
     */
    public static final int ScanHistoryResultCode = 2;

    /**
     * 扫描页面 扫描结果码
     */
    public static final int ScanRequestCode = 3;

    /**
     * 扫描结果意图 key值
     */
    public static final String ScanResult = "ScanResult";
    /**
     * 是否显示历史扫描
     */
    public static final String ScanIsShowHistory = "ScanIsShowHistory";
    public static final String ScanHistoryResult = "ScanHistoryResult";
}
