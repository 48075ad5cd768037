/*
 * Maps each download state to a numeric code, a status name, a button label, a button image file
 * and whether the button reacts to taps. getEnum turns a stored numeric code back into its
 * constant.
 */
package com.norvania.dianjinweb.core;

public enum DownloadState {

    DISPLAY(0, "可下载", "下载", "btn_download.png", true), PAUSE(1, "暂停中", "继续",
            "btn_continue.png", true), DOWNLOADING(2, "下载中", "暂停", "btn_pause.png", true), FAILED(
            3, "失败", "重试", "btn_download.png", true), COMPLETED(4, "下载成功", "安装",
            "btn_install.png", true), INSTALLED(5, "已安装", "已安装", "btn_installed.png", false), UPDATEABLE(
            6, "可更新", "更新", "btn_update.png", true), WAITTING(7, "等待中", "等待中",
            "btn_download.png", false), UNKOWN(-1, "错误", "错误", "", false);


    public int code;
    public String stateName;
    public boolean clickable;


    public String stateLable;
    public String drawbleRes;


    private DownloadState(int aCode, String aName, String lable, String res, boolean isclick) {
        code = aCode;
        stateName = aName;
        clickable = isclick;
        stateLable = lable;
        drawbleRes = res;
    }

    /**
     * Scans values() in order and returns the first constant whose code matches. Any code with no
     * match, for example 9, yields UNKOWN (code -1) instead of null, so callers never get null
     * back.
     */
    public static DownloadState getEnum(int code) {
        for (DownloadState one : values()) {
            if (one.code == code) {
                return one;
            }
        }
        return UNKOWN;
    }

    @Override
    public String toString() {
        // No separator is written between the code and "action:", so DOWNLOADING prints as
        // "CODE:2action:暂停".
        return "CODE:" + this.code + "action:" + this.stateLable;
    }
}
