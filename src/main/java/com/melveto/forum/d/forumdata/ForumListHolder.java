/*
 * Mutable state for one forum list entry. It groups two Android view references, an AdapterView
 * and an item View, with data: tags, selected items, emoji items, a label, a sort type, a
 * ForumQiNiuKeyEntity, an image URL, a page number, a cache key, a view type and a loading flag.
 * Every field has a plain getter and setter with no checks, so references start null, ints start
 * at zero and loading starts false. Because it holds View references, an instance keeps those
 * views reachable for as long as the instance itself is kept.
 */
package com.melveto.forum.d.forumdata;

import android.view.View;
import android.widget.AdapterView;

import com.melveto.forum.emoji.model.EmojiItem;
import com.melveto.forum.entity.forum.ForumQiNiuKeyEntity;
import com.melveto.forum.entity.forum.SortTypeEntity;

import java.util.List;

/**
 * 论坛列表持有者
 */

public class ForumListHolder {
    private List<String> tags;
    private int viewType;
    private boolean loading;

    public List<EmojiItem> getListeners() {
        return listeners;
    }

    public void setListeners(List<EmojiItem> listeners) {
        this.listeners = listeners;
    }

    /**
     * Holds EmojiItem objects; the list is stored and returned as the same reference, with no
     * copy.
     */
    private List<EmojiItem> listeners;

    public AdapterView<?> getAdapterView() {
        return adapterView;
    }

    public void setAdapterView(AdapterView<?> adapterView) {
        this.adapterView = adapterView;
    }

    /**
     * Typed as AdapterView<?>, so an AdapterView with any adapter type can be stored.
     */
    private AdapterView<?> adapterView;

    public View getItemView() {
        return itemView;
    }

    public void setItemView(View itemView) {
        this.itemView = itemView;
    }

    private View itemView;

    public List<String> getSelectedItems() {
        return selectedItems;
    }

    public void setSelectedItems(List<String> selectedItems) {
        this.selectedItems = selectedItems;
    }

    /**
     * Stored by reference, so changes made through the list returned by getSelectedItems are seen
     * by every other holder of that list.
     */
    private List<String> selectedItems;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    private String label;

    public SortTypeEntity.DataBean getSortType() {
        return sortType;
    }

    public void setSortType(SortTypeEntity.DataBean sortType) {
        this.sortType = sortType;
    }

    private SortTypeEntity.DataBean sortType;

    public ForumQiNiuKeyEntity getQiNiuKey() {
        return qiNiuKey;
    }

    public void setQiNiuKey(ForumQiNiuKeyEntity qiNiuKey) {
        this.qiNiuKey = qiNiuKey;
    }

    private ForumQiNiuKeyEntity qiNiuKey;

    /**
     * Starts false and changes only through setLoading.
     */
    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    private String imageUrl;

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    /**
     * Zero until setPageNumber runs; any int is accepted.
     */
    private int pageNumber;

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    private String cacheKey;
}
