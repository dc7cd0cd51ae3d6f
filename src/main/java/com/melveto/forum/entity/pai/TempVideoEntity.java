package com.melveto.forum.entity.pai;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * ActiveAndroid row for a recorded video kept on the device as a draft, with its thumbnail.
 */
@Table(name = "TempVideo")
public class TempVideoEntity extends Model {

    /**
     * Both paths are stored only as text. Deleting the row through Model leaves the files on disk,
     * because nothing here removes them.
     */
    @Column(name = "videoPath")
    private String videoPath;

    @Column(name = "thumbnail")
    private String thumbnail;

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
