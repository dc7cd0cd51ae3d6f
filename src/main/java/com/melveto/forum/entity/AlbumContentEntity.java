package com.melveto.forum.entity;

/**
 * Text and post id shown under a picture in the album viewer.
 */
public class AlbumContentEntity {

    private String content;
    private int side_id;

    /**
     * side_id is the post id. Both values are fixed at construction, and there are no setters.
     */
    public AlbumContentEntity(String content, int side_id) {
        this.content = content;
        this.side_id = side_id;
    }

    public String getContent() {
        return content;
    }

    public int getSide_id() {
        return side_id;
    }
}
