package com.melveto.forum.entity.video;

/**
 * A post's video in the upload list (UploadVideoActivity): the local row id and file, its length
 * ("mm:ss"), its state (1 compressing, 2 uploading), the compress and upload progress (0-1) and
 * the file size in KB.
 */
public class VideoUploadStateEntity {

    private long id;
    private String path;
    /**
     * Kept as text with no format check. For example, a 75 s video reads "01:15".
     */
    private String duration;
    /**
     * state is 0 until set, which is neither compressing (1) nor uploading (2).
     */
    private int state;
    /**
     * Progress is a fraction, not a percent: 0.37 shows as 37%.
     */
    private double compressProgress;
    private double uploadProgress;
    /**
     * Size is in KB, so 2048 is 2 MB. A double keeps fractions of a KB.
     */
    private double fileSize;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public double getCompressProgress() {
        return compressProgress;
    }

    public void setCompressProgress(double compressProgress) {
        this.compressProgress = compressProgress;
    }

    public double getUploadProgress() {
        return uploadProgress;
    }

    public void setUploadProgress(double uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    public double getFileSize() {
        return fileSize;
    }

    public void setFileSize(double fileSize) {
        this.fileSize = fileSize;
    }
}
