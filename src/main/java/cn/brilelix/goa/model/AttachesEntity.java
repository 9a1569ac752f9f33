package cn.brilelix.goa.model;

/**
 * An attachment of a notice or a file: its path on the file server, its name and size in bytes.
 */
public class AttachesEntity extends BaseModel {

    private String filePath;
    private String fileName;
    /**
     * The size in bytes is a long, so files over 2 GB still fit.
     */
    private long fileSize;

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }
}
