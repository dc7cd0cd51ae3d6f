/*
 * Every method is static and runs one ActiveAndroid Select, Update or Delete, or a save on a
 * model; many are second names that only call another method. Child rows are found through id
 * columns: draft images by draftId, paragraphs by draftId or by failId, paragraph images by itemId
 * and publish images by forumimagepath. Each child kind has its own delete method. deletePublish
 * and clearDraftsByUid call one before removing the parents. The unread, read and flush methods
 * read the current uid from UserManager at each call.
 */
package com.melveto.forum.service;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.melveto.forum.entity.column.ColumnEditEntity;
import com.melveto.forum.entity.column.HomeColumnsEntity;
import com.melveto.forum.entity.forum.AddImgTextEntity;
import com.melveto.forum.entity.forum.DiscoverViewStateEntity;
import com.melveto.forum.entity.forum.ForumQiNiuKeyEntity;
import com.melveto.forum.entity.forum.ForumViewStateEntity;
import com.melveto.forum.entity.forum.Forum_PublishEntity;
import com.melveto.forum.entity.forum.ThemeTypeEntity;
import com.melveto.forum.entity.my.MyDraftEntity;
import com.melveto.forum.entity.pai.TempVideoEntity;
import com.melveto.forum.entity.weather.CityInfoEntity;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.MentionInfo;

import java.io.File;
import java.util.List;

/**
 * The app's local records (ActiveAndroid tables): drafts (type 0 thread, 1 pai) with their
 * paragraphs, images and thread types; the scroll positions of read threads and pages; the home
 * columns; the saved weather cities; recorded videos.
 */
public class DraftService {

    private DraftService() {
    }

    // ---- drafts ------------------------------------------------------------------------------

    /** Saves a draft and returns its id. */
    public static Long insertDraft(String uid, String title, String content, String atContent, int type,
                                   String typeId, String typeString, String imageUrl, int imageType, int state,
                                   Long pid, int read, String address, String longitude, String latitude,
                                   boolean longClickPublishText, boolean joinMeet) {
        // The same save with no mentioned users: atUsers is null.
        return insertDraft(uid, title, content, atContent, type, typeId, typeString, imageUrl, imageType, state, pid,
                read, address, longitude, latitude, longClickPublishText, joinMeet, null);
    }

    public static Long insertDraft(String uid, String title, String content, String atContent, int type,
                                   String typeId, String typeString, String imageUrl, int imageType, int state,
                                   Long pid, int read, String address, String longitude, String latitude,
                                   boolean longClickPublishText, boolean joinMeet, List<MentionInfo> atUsers) {
        MyDraftEntity draft = new MyDraftEntity(uid, title, content, atContent, type, typeId, typeString, imageUrl,
                imageType, state, pid, read, address, longitude, latitude, longClickPublishText, joinMeet, atUsers);
        // ActiveAndroid's save returns the new row's id, which is the value image and paragraph
        // rows later carry as draftId.
        return draft.save();
    }

    public static MyDraftEntity getDraft(Long id) {
        // executeSingle gives the first match, or null when no draft has this id.
        return new Select().from(MyDraftEntity.class).where("Id = ?", id).executeSingle();
    }

    public static MyDraftEntity getDraftById(Long id) {
        // Another name for getDraft.
        return getDraft(id);
    }

    public static void deleteDraft(Long id) {
        // Removes only the draft row; its images and paragraphs stay until deleteDraftImages and
        // deleteDraftItems are called with the same id.
        new Delete().from(MyDraftEntity.class).where("Id = ?", id).execute();
    }

    public static void deleteDraftById(Long id) {
        deleteDraft(id);
    }

    /** Deletes the drafts of a type made for the publish row pid. */
    public static void deleteDraft(int type, Long pid) {
        // Both values must match, so a draft of another type that shares the pid is kept.
        new Delete().from(MyDraftEntity.class).where("type = ? and pid = ?", type, pid).execute();
    }

    /**
     * Another name for deleteDraft(type, pid), as are the two methods below it.
     */
    public static void deleteDraftByPid(int type, Long pid) {
        deleteDraft(type, pid);
    }

    public static void deleteDraftsByPid(int type, Long pid) {
        deleteDraft(type, pid);
    }

    public static void removeDraft(int type, Long pid) {
        deleteDraft(type, pid);
    }

    /** A publish that failed: the draft shows as failed and unread. */
    public static void markDraftFailed(int type, Long id) {
        // Setting isRead to 0 puts the draft back into getUnreadDrafts; only the row matching both
        // this type and this id changes.
        new Update(MyDraftEntity.class).set("state = ?, isRead = ?", 1, 0)
                .where("type = ? and Id = ?", type, id).execute();
    }

    public static void updateDraftType(int type, Long id) {
        // Despite its name, it marks the draft failed and unread exactly as markDraftFailed does.
        markDraftFailed(type, id);
    }

    /** The server refused the publish: the draft stays as a plain draft. */
    public static void resetDraftState(int type, Long id) {
        // Clears the state only, and the read flag keeps its value.
        new Update(MyDraftEntity.class).set("state = ?", 0).where("type = ? and Id = ?", type, id).execute();
    }

    /** The drafts of a user, newest first. */
    public static List<MyDraftEntity> getDraftsByUid(String uid) {
        // Sorted by the time column, largest first.
        return new Select().from(MyDraftEntity.class).where("uid = ?", uid).orderBy("time DESC").execute();
    }

    /** The user has seen the draft box: every draft counts as read. */
    public static void flush() {
        // Only the current user's drafts change, and getReadDrafts returns them until
        // markDraftFailed makes one unread again.
        new Update(MyDraftEntity.class).set("isRead = ?", 1).where("uid = ?", currentUid()).execute();
    }

    public static List<MyDraftEntity> getUnreadDrafts() {
        return new Select().from(MyDraftEntity.class).where("uid = ? and isRead = ?", currentUid(), 0).execute();
    }

    public static List<MyDraftEntity> getReadDrafts() {
        return new Select().from(MyDraftEntity.class).where("uid = ? and isRead = ?", currentUid(), 1).execute();
    }

    public static void clearDraftsByUid(String uid) {
        // Each draft's images are deleted first, while the draft ids can still be looked up; the
        // draft rows are removed after.
        List<MyDraftEntity> drafts = getDraftsByUid(uid);
        for (MyDraftEntity draft : drafts) {
            deleteDraftImages(draft.getId());
        }
        new Delete().from(MyDraftEntity.class).where("uid = ?", uid).execute();
    }

    public static void clearDrafts() {
        // Drops the image and draft rows of every user, images first.
        new Delete().from(MyDraftEntity.ImageEntity.class).execute();
        new Delete().from(MyDraftEntity.class).execute();
    }

    private static String currentUid() {
        // String.valueOf gives the id as text, the form these queries compare with the uid column.
        return String.valueOf(UserManager.getInstance().getUid());
    }

    // ---- images of a pai draft -----------------------------------------------------------------

    public static List<MyDraftEntity.ImageEntity> getDraftImages(Long draftId) {
        // Ordered by Id, which is the order the images were saved in.
        return new Select().from(MyDraftEntity.ImageEntity.class).where("draftId = ?", draftId).orderBy("Id")
                .execute();
    }

    public static void insertDraftImage(String path, Long draftId) {
        // Saves one new image row per call, so calling it twice with the same path stores two
        // rows.
        new MyDraftEntity.ImageEntity(path, draftId).save();
    }

    public static void deleteDraftImages(Long draftId) {
        new Delete().from(MyDraftEntity.ImageEntity.class).where("draftId = ?", draftId).execute();
    }

    // ---- paragraphs of a thread draft ----------------------------------------------------------

    /** The paragraphs of a draft. */
    public static List<AddImgTextEntity> getDraftItems(Long draftId) {
        return new Select().from(AddImgTextEntity.class).where("draftId = ?", draftId).orderBy("Id").execute();
    }

    public static List<AddImgTextEntity> getImgTextsByDraftId(Long draftId) {
        return getDraftItems(draftId);
    }

    public static void deleteDraftItems(Long draftId) {
        new Delete().from(AddImgTextEntity.class).where("draftId = ?", draftId).execute();
    }

    public static void deleteImgTextsByDraftId(Long draftId) {
        deleteDraftItems(draftId);
    }

    /** The paragraphs saved for a publish row that failed. */
    public static List<AddImgTextEntity> getPublishItems(Long publishId) {
        // Paragraphs kept for a failed publish carry the publish row's id in failId instead of a
        // draftId.
        return new Select().from(AddImgTextEntity.class).where("failId = ?", publishId).orderBy("Id").execute();
    }

    public static List<AddImgTextEntity> getImgTextsByForumId(Long publishId) {
        return getPublishItems(publishId);
    }

    public static void deleteImgTextsByForumId(Long publishId) {
        // Deletes only the paragraphs; their images are removed per paragraph with
        // deleteItemImages.
        new Delete().from(AddImgTextEntity.class).where("failId = ?", publishId).execute();
    }

    /** The images of a paragraph, in their order. */
    public static List<ForumQiNiuKeyEntity> getImagePaths(Long itemId) {
        // Sorted by position, with Id breaking ties: two images at position 0 come out in the
        // order they were saved.
        return new Select().from(ForumQiNiuKeyEntity.class).where("itemId = ?", itemId).orderBy("position, Id")
                .execute();
    }

    public static List<ForumQiNiuKeyEntity> getImgTextImages(Long itemId) {
        return getImagePaths(itemId);
    }

    public static void deleteItemImages(Long itemId) {
        new Delete().from(ForumQiNiuKeyEntity.class).where("itemId = ?", itemId).execute();
    }

    public static void deleteImgTextImages(Long itemId) {
        deleteItemImages(itemId);
    }

    /** Deletes a publish row and its images. */
    public static void deletePublish(Long publishId) {
        // Images go first, matched on the forumimagepath column that holds the parent id, and then
        // the publish row itself is deleted.
        new Delete().from(Forum_PublishEntity.ForumImagePathEntity.class).where("forumimagepath = ?", publishId)
                .execute();
        new Delete().from(Forum_PublishEntity.class).where("Id = ?", publishId).execute();
    }

    // ---- thread types of a draft ---------------------------------------------------------------

    public static List<ThemeTypeEntity.TypesBean> getThemeTypes(String pid, String fid) {
        // Takes pid before fid, while deleteThemeTypes takes fid first; swapping the two matches
        // no rows.
        return new Select().from(ThemeTypeEntity.TypesBean.class).where("pid = ? and fid = ?", pid, fid)
                .orderBy("Id").execute();
    }

    public static void deleteThemeTypes(String fid, String pid) {
        new Delete().from(ThemeTypeEntity.TypesBean.class).where("fid = ? and pid = ?", fid, pid).execute();
    }

    public static void deleteForumDraft(String fid, String pid) {
        // Removes only the thread types saved for this forum and pid.
        deleteThemeTypes(fid, pid);
    }

    // ---- scroll positions ----------------------------------------------------------------------

    public static ForumViewStateEntity getViewState(int tid) {
        // One row for the thread, or null when none was saved.
        return new Select().from(ForumViewStateEntity.class).where("tid = ?", tid).executeSingle();
    }

    public static void saveViewState(int tid, int scrollY, int count) {
        // Each call saves a new row holding the thread id and the scroll offset.
        ForumViewStateEntity entity = new ForumViewStateEntity();
        entity.setTid(tid);
        entity.setScrollY(scrollY);
        entity.save();
    }

    public static DiscoverViewStateEntity findViewState(String url) {
        // Looked up by the page url.
        return new Select().from(DiscoverViewStateEntity.class).where("url = ?", url).executeSingle();
    }

    public static void saveViewState(String url, int scrollY, int count) {
        DiscoverViewStateEntity entity = new DiscoverViewStateEntity();
        entity.setUrl(url);
        entity.setScrollY(scrollY);
        entity.save();
    }

    public static void insertViewState(String url, int scrollY, int count) {
        saveViewState(url, scrollY, count);
    }

    // ---- home columns --------------------------------------------------------------------------

    public static List<ColumnEditEntity> getAllColumns() {
        // Orders every column by col_sort alone; the getters below filter each group on is_top and
        // is_recommend.
        return new Select().from(ColumnEditEntity.class).orderBy("col_sort").execute();
    }

    public static List<ColumnEditEntity> getToppedColumns() {
        // A column counts as topped when is_top is 1, whatever its is_recommend flag.
        return new Select().from(ColumnEditEntity.class).where("is_top = ?", 1).orderBy("col_sort").execute();
    }

    public static List<ColumnEditEntity> getRecommendColumns() {
        return new Select().from(ColumnEditEntity.class).where("is_top = ? and is_recommend = ?", 0, 1)
                .orderBy("col_sort").execute();
    }

    public static List<ColumnEditEntity> getOtherColumns() {
        return new Select().from(ColumnEditEntity.class).where("is_top = ? and is_recommend = ?", 0, 0)
                .orderBy("col_sort").execute();
    }

    /** Stores the topped, recommended and other columns, each group in its order. */
    public static void saveColumns(HomeColumnsEntity columns) {
        if (columns == null || columns.getData() == null) {
            return;
        }
        // Flags for each group: topped 1 and 0, recommended 0 and 1, others 0 and 0. Rows are
        // added to those already stored; clearColumns empties the table.
        saveColumnGroup(columns.getData().getTopped(), 1, 0);
        saveColumnGroup(columns.getData().getRecommend(), 0, 1);
        saveColumnGroup(columns.getData().getOthers(), 0, 0);
    }

    private static void saveColumnGroup(List<ColumnEditEntity> group, int top, int recommend) {
        if (group == null) {
            return;
        }
        for (int i = 0; i < group.size(); i++) {
            ColumnEditEntity source = group.get(i);
            // A fresh entity, so save inserts a new row instead of saving the source object.
            ColumnEditEntity column = new ColumnEditEntity();
            column.setCol_id(source.getCol_id());
            column.setCol_name(source.getCol_name());
            column.setCol_type(source.getCol_type());
            // The position within its group: the third recommended column gets col_sort 2.
            column.setCol_sort(i);
            column.setIs_top(top);
            column.setIs_recommend(recommend);
            column.setIs_delete(source.is_delete());
            column.save();
        }
    }

    public static void clearColumns() {
        // Deletes every column of every group.
        new Delete().from(ColumnEditEntity.class).execute();
    }

    public static void saveHomeColumns(HomeColumnsEntity columns) {
        saveColumns(columns);
    }

    public static void clearHomeColumns() {
        clearColumns();
    }

    // ---- weather cities ------------------------------------------------------------------------

    public static List<CityInfoEntity> getCityList() {
        // In the order the cities were saved.
        return new Select().from(CityInfoEntity.class).orderBy("Id").execute();
    }

    public static List<CityInfoEntity> queryCitiesById(String cityId) {
        // Every saved row with this city id.
        return new Select().from(CityInfoEntity.class).where("city_id = ?", cityId).execute();
    }

    // ---- recorded videos -----------------------------------------------------------------------

    /** Drops the recorded videos whose file is gone. */
    public static void loadDrafts() {
        for (TempVideoEntity video : getDraftVideos()) {
            // A row with no path is dropped, as is one whose file no longer exists on disk.
            if (video.getVideoPath() == null || !new File(video.getVideoPath()).exists()) {
                video.delete();
            }
        }
    }

    public static List<TempVideoEntity> getDraftVideos() {
        // Newest saved first, by Id descending.
        return new Select().from(TempVideoEntity.class).orderBy("Id DESC").execute();
    }

    public static void deleteTempVideo(Long id) {
        new Delete().from(TempVideoEntity.class).where("Id = ?", id).execute();
    }

    public static void deleteVideoDraft(String videoPath) {
        // Removes every video row with exactly this path.
        new Delete().from(TempVideoEntity.class).where("videoPath = ?", videoPath).execute();
    }
}
