package com.melveto.forum.entity.photo;

import java.util.List;

/**
 * A folder of the photo picker: a directory of the gallery, or one of the two aggregate folders
 * ("所有图片", "所有视频") that hold their files in allFile.
 */
public class FolderBean {

    private String dir;
    private String firstImgPath;
    private String name;
    private int count;
    private boolean video;
    private List<FileEntity> allFile;

    public String getDir() {
        return dir;
    }

    /** A directory folder is named after the last part of its path. */
    public void setDir(String dir) {
        // For example, "/storage/DCIM/Camera" is named "Camera". Without a "/", lastIndexOf
        // returns -1 and the whole dir becomes the name. A trailing "/" gives an empty name, and a
        // null dir throws.
        this.dir = dir;
        int lastIndexOf = dir.lastIndexOf("/");
        this.name = dir.substring(lastIndexOf + 1);
    }

    public String getFirstImgPath() {
        return firstImgPath;
    }

    public void setFirstImgPath(String firstImgPath) {
        this.firstImgPath = firstImgPath;
    }

    public String getName() {
        return name;
    }

    /**
     * setDir overwrites the name, so a custom name must be set after any setDir.
     */
    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public void setAllFile(List<FileEntity> allFile) {
        this.allFile = allFile;
    }
}
