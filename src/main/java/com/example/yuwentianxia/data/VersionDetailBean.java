/*
 * Read-only holder that Gson fills by field name from the version reply; fields absent from the
 * JSON stay false or null.
 */
package com.example.yuwentianxia.data;

/**
 * 最新版本信息
 */
public class VersionDetailBean {

    private boolean success;
    private String version;
    private String note;
    private String downloadUrl;

    public boolean getSuccess() {
        return success;
    }

    public String getVersion() {
        return version;
    }

    public String getNote() {
        return note;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
