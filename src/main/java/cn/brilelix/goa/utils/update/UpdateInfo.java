/*
 * Collects, through its setters, what a parser reads from an update file: the version, whether the
 * update is forced, the update and APK links, and a description.
 */
package cn.brilelix.goa.utils.update;

/**
 * What an update file says about the newest release.
 */
public class UpdateInfo {

    /**
     * Held as a String, so comparing versions needs parsing first.
     */
    private String versionCode;
    private boolean forceUpdate;
    private String updateUrl;
    private String apkUrl;
    private String desc;

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
