/*
 * Holds one media file's fields and can be written to and rebuilt from a Parcel, so it can pass
 * between Android components. writeToParcel and the Parcel constructor must handle the five fields
 * in the same order.
 */
package com.melveto.forum.entity.photo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A photo or video file of the device's media store, as the photo picker lists it: its path,
 * type (1 image, 2 video), date taken, and for a video its media-store id and duration (ms).
 */
public class FileEntity implements Parcelable {

    private String path;
    private int type;
    private long dateTaken;
    private long videoId;
    private long duration;

    public FileEntity() {
    }

    /**
     * Reads in the order writeToParcel writes: path, type, dateTaken, videoId, duration; changing
     * one order without the other scrambles the fields.
     */
    protected FileEntity(Parcel in) {
        path = in.readString();
        type = in.readInt();
        dateTaken = in.readLong();
        videoId = in.readLong();
        duration = in.readLong();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances, so it must stay
     * public, static and final.
     */
    public static final Creator<FileEntity> CREATOR = new Creator<FileEntity>() {
        @Override
        public FileEntity createFromParcel(Parcel in) {
            return new FileEntity(in);
        }

        @Override
        public FileEntity[] newArray(int size) {
            return new FileEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // 0, since no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added later must be written here and read back in the constructor at the same
        // position.
        dest.writeString(path);
        dest.writeInt(type);
        dest.writeLong(dateTaken);
        dest.writeLong(videoId);
        dest.writeLong(duration);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
