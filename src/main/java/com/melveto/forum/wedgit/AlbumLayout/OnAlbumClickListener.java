/*
 * Told the index, within the album's list, of the tapped photo.
 */
package com.melveto.forum.wedgit.AlbumLayout;

public interface OnAlbumClickListener {

    void onClick(int index);
}
