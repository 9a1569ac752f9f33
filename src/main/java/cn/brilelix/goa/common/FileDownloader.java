package cn.brilelix.goa.common;

/**
 * Downloads an attachment and opens it.
 */
public interface FileDownloader {
    void downloadFile(String url);
}
