/*
 * Stand-in for the update SDK's release record (stubs/, named in the README): the newest release
 * as the server stand-in's /update/latest describes it.
 */
package com.pgyersdk.update.javabean;

public class AppBean {

    private final String versionName;
    private final int versionCode;
    private final String releaseNote;
    private final String downloadURL;

    public AppBean(String versionName, int versionCode, String releaseNote, String downloadURL) {
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.releaseNote = releaseNote;
        this.downloadURL = downloadURL;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    public String getDownloadURL() {
        return downloadURL;
    }
}
