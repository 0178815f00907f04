/*
 * Holds four strings about an available update, latestVersion, updateDate, downloadSrc and
 * updateConnect, each null until set.
 */
package com.dravovel.linkerappbd.entity;

public class UpdateJsonEntity {
    /**
     * The fields are public, so code may bypass the accessors; updateDate has only a setter and is
     * otherwise read through the field or toString.
     */
    public String latestVersion;

    public String updateDate;

    public String downloadSrc;

    public String updateConnect;

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getDownloadSrc() {
        return downloadSrc;
    }

    public void setDownloadSrc(String downloadSrc) {
        this.downloadSrc = downloadSrc;
    }

    public String getUpdateConnect() {
        return updateConnect;
    }

    public void setUpdateConnect(String updateConnect) {
        this.updateConnect = updateConnect;
    }

    @Override
    public String toString() {
        return "UpdateJsonEntity [LatestVersion=" + latestVersion + ", UpdateDate=" + updateDate
                + ", DownloadSrc=" + downloadSrc + ", UpdateConnect=" + updateConnect + "]";
    }
}
