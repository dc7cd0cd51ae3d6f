/*
 * Wraps each of a set of server endpoints in one method. Each method copies its arguments into a
 * fresh fastjson JSONObject under fixed keys. It then passes that body, an ApiUrls constant and
 * the caller's ResultCallback2 to the sendRequest or sendTaggedRequest inherited from BaseRequest.
 * The class keeps no fields, so calls are independent and may come in any order. Five methods
 * forward a tag to sendTaggedRequest, and the rest use sendRequest without one.
 */
package com.melveto.forum.request;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.base.BaseRequest;
import com.melveto.forum.callback.ApiUrls;
import com.melveto.forum.callback.ResultCallback2;

import java.util.List;

/**
 * T is only passed through to BaseRequest and to each ResultCallback2, so every callback given to
 * one instance shares a single result type.
 */
public class ForumApi<T> extends BaseRequest<T> {
    /**
     * Sends type and last_id, both as strings, to messageMessageListUrl, with the caller's tag
     * forwarded to sendTaggedRequest.
     */
    public void listByType(String type,String last_id,String tag,final ResultCallback2<T> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", type);
            obj.put("last_id", last_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendTaggedRequest(ApiUrls.messageMessageListUrl,obj,tag,callback);
    }


    /**
     * Builds the same shape as listByType, but the paging value goes under the key off_set, not
     * last_id, and the body is sent tagged to messageMessageListDelUrl.
     */
    public void listByTypeWithOffset(String type,String offset,String tag,final ResultCallback2 callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", type);
            obj.put("off_set", offset);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendTaggedRequest(ApiUrls.messageMessageListDelUrl,obj,tag,callback);
    }

    /**
     * Pages by last_id alone, as a string, against listGoldUrl, forwarding the caller's tag.
     */
    public void listAfter(String lastId,String tag,final ResultCallback2<T> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("last_id", lastId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendTaggedRequest(ApiUrls.listGoldUrl,obj,tag,callback);
    }

    //search
    public void searchNearbyUsers(String longitude,String latitude,int gender,int expirelimit,int age,int page,String tag,final ResultCallback2<T> callback) {
        // The coordinates stay strings while gender, expirelimit, age and page are stored as
        // Integer values; the body is sent tagged to sideNearUserListUrl.
        JSONObject obj = new JSONObject();
        try {
            obj.put("longitude", longitude);
            obj.put("latitude", latitude);
            obj.put("gender", gender);
            obj.put("expirelimit", expirelimit);
            obj.put("age", age);
            obj.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendTaggedRequest(ApiUrls.sideNearUserListUrl,obj,tag,callback);
    }


    /**
     * Builds exactly the same six-field body as searchNearbyUsers, and only the target,
     * userNearListUrl, differs, so a change to the fields has to be made in both methods.
     */
    public void searchNearbyUsersAlt(String longitude,String latitude,int gender,int expirelimit,int age,int page,String tag,final ResultCallback2<T> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("longitude", longitude);
            obj.put("latitude", latitude);
            obj.put("gender", gender);
            obj.put("expirelimit", expirelimit);
            obj.put("age", age);
            obj.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendTaggedRequest(ApiUrls.userNearListUrl,obj,tag,callback);
    }

    /**
     * Looks up a single uid against getUserInfoUrl, with no tag.
     */
    public void getUserProfile(String uid,final ResultCallback2<T> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("uid", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.getUserInfoUrl,obj,callback);
    }

    /**
     * Here last_id is an int, unlike the String last_id of listByType and listAfter, so the stored
     * value is an Integer; the body is sent to jiaoyouMessageListUrl.
     */
    public void getNewerItems(int lastId,final ResultCallback2<T> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("last_id", lastId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.jiaoyouMessageListUrl,obj,callback);
    }

    /**
     * Although the parameter is named uid, it is sent under the key user_id, to
     * chatPermissionsUrl.
     */
    public void getUserDetail(String uid,final ResultCallback2<T> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("user_id", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.chatPermissionsUrl,obj,callback);
    }

    /**
     * Sends an empty body to delLbsInfoUrl, so the URL alone selects what the server does.
     */
    public void fetchSummary(final ResultCallback2<T> callback) {
        JSONObject obj = new JSONObject();
        sendRequest(ApiUrls.delLbsInfoUrl,obj,callback);
    }




    /**
     * Sends the same int last_id body as getNewerItems, but to jiaoyouMessageListDelUrl.
     */
    public void getOlderItems(int lastId,final ResultCallback2<T> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("last_id", lastId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.jiaoyouMessageListDelUrl,obj,callback);
    }





    /**
     * Sends an empty body to groupCanCreateUrl.
     */
    public void getTopList(final ResultCallback2<T> callback) {
        JSONObject obj = new JSONObject();
        sendRequest(ApiUrls.groupCanCreateUrl,obj,callback);
    }


    /**
     * Posts type and badman_id, both strings, to badmanUrl.
     */
    public void reportBadman(String type,String badman_id,final ResultCallback2<T> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", type);
            obj.put("badman_id", badman_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.badmanUrl,obj,callback);
    }


    /**
     * Maps seven strings onto the keys fromId, fromNick, fromIcon, uid, icon, nick and content,
     * where url becomes icon and nicke becomes nick.
     */
    public void sendMessage(String fromid,String fromnick,String fromicon,String uid,String url,String nicke,String text,final ResultCallback2<T> callback) {
        JSONObject obj = new JSONObject();
        try {
            // The + "" concatenation turns a null argument into the four-letter text null, not a
            // null value, for each of these seven keys.
            obj.put("fromId",fromid+"");
            obj.put("fromNick",fromnick+"");
            obj.put("fromIcon",fromicon+"");
            obj.put("uid",uid+"");
            obj.put("icon",url+"");
            obj.put("nick",nicke+"");
            obj.put("content",text+"");
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.welcomeToQianfanUrl,obj,callback);
    }




    /**
     * Sends eid alone to groupIsForbidUrl.
     */
    public void getEventDetail(String eid,final ResultCallback2<T> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("eid", eid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.groupIsForbidUrl,obj,callback);
    }


    /**
     * Sends an empty body to followersUrl.
     */
    public void fetchDefault(final ResultCallback2<T> callback) {
        JSONObject obj = new JSONObject();
        sendRequest(ApiUrls.followersUrl,obj,callback);
    }


    /**
     * Builds the same eid-only body as getEventDetail, but sends it to groupInfoUrl.
     */
    public void getEventComments(String eid,final ResultCallback2<T> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("eid", eid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.groupInfoUrl,obj,callback);
    }



    /**
     * Stores gid and page as Integer values and sends them to groupUserListUrl.
     */
    public void getGroupPage(int gid, int page,final ResultCallback2<T> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("gid", gid);
            obj.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.groupUserListUrl,obj,callback);
    }


    /**
     * Sends gid and the text, unchanged and with no empty or length check, to groupSearchUserUrl.
     */
    public void publishGroupText(int gid,String text,final ResultCallback2<T> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("gid", gid);
            obj.put("text", text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.groupSearchUserUrl,obj,callback);
    }


    /**
     * Sends a page-only body to groupMyGroupUrl; listPagedTopics builds the same body for
     * groupListUrl, and listJoinApplies builds it for groupNoticeUrl.
     */
    public void listPagedItems(int page,final ResultCallback2<T> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.groupMyGroupUrl,obj,callback);
    }


    /**
     * Sends an empty body to groupMyAllGroupUrl, with no paging field.
     */
    public void fetchAllItems(final ResultCallback2<T> callback) {
        JSONObject obj = new JSONObject();
        sendRequest(ApiUrls.groupMyAllGroupUrl,obj,callback);
    }


    /**
     * Sends name, cover and desc to groupCreateUrl with no gid, unlike updateGroup and
     * saveGroupInfo, which add one.
     */
    public void createGroup(String name,String  cover,String desc,final ResultCallback2<T> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("name", name);
            obj.put("cover", cover);
            obj.put("desc", desc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.groupCreateUrl,obj,callback);
    }


    /**
     * Sends page alone to groupListUrl.
     */
    public void listPagedTopics(int page,final ResultCallback2<T> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.groupListUrl,obj,callback);
    }


    /**
     * Sends gid alone to groupCreateInfoUrl.
     */
    public void getGroupDetail(int gid,final ResultCallback2<T> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("gid", gid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.groupCreateInfoUrl,obj,callback);
    }



    /**
     * Sends gid and type as Integer values to groupCloseUrl; setMemberType builds the identical
     * body for groupChangeSearchUrl.
     */
    public void setGroupType(int gid,int type,final ResultCallback2<T> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("gid", gid);
            obj.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.groupCloseUrl,obj,callback);
    }


    /**
     * Sends gid alone to groupQuitUrl; quitGroup and dismissGroup send the same gid-only body to
     * other URLs.
     */
    public void deleteGroup(int gid,final ResultCallback2<T> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("gid", gid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.groupQuitUrl,obj,callback);
    }


    /**
     * Adds gid to the createGroup fields and sends the body to groupCreateAgainUrl.
     */
    public void updateGroup(int gid,String name,String  cover,String desc,final ResultCallback2<T> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("gid", gid);
            obj.put("name", name);
            obj.put("cover", cover);
            obj.put("desc", desc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.groupCreateAgainUrl,obj,callback);
    }


    /**
     * Builds the same four-key body as updateGroup, but sends it to groupModifyUrl.
     */
    public void saveGroupInfo(int gid,String name,String  cover,String desc,final ResultCallback2<T> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("gid", gid);
            obj.put("name", name);
            obj.put("cover", cover);
            obj.put("desc", desc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.groupModifyUrl,obj,callback);
    }


    /**
     * Sends gid and type to groupChangeSearchUrl.
     */
    public void setMemberType(int gid,int type,final ResultCallback2<T> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("gid", gid);
            obj.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.groupChangeSearchUrl,obj,callback);
    }


    /**
     * Sends gid alone to groupAtUserListUrl.
     */
    public void quitGroup(int gid,final ResultCallback2<T> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("gid", gid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.groupAtUserListUrl,obj,callback);
    }


    /**
     * Sends gid alone to groupFollowUserListUrl.
     */
    public void dismissGroup(int gid,final ResultCallback2<T> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("gid", gid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.groupFollowUserListUrl,obj,callback);
    }


    /**
     * Sends gid and notice to groupModifyNoticeUrl.
     */
    public void updateGroupNotice(int gid,String notice,final ResultCallback2<T> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("gid", gid);
            obj.put("notice", notice);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.groupModifyNoticeUrl,obj,callback);
    }


    /**
     * The whole list is put under uids as a single value, so for uids [3, 7] one request to
     * groupInviteUserUrl carries both ids.
     */
    public void addGroupMembers(int gid, List<Integer> uids,final ResultCallback2<T> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("gid", gid);
            obj.put("uids", uids);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.groupInviteUserUrl,obj,callback);
    }






    /**
     * Builds the same gid-plus-uids body as addGroupMembers, but sends it to groupDelUserUrl.
     */
    public void removeGroupMembers(int gid, List<Integer> uids,final ResultCallback2<T> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("gid", gid);
            obj.put("uids", uids);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.groupDelUserUrl,obj,callback);
    }



    /**
     * Sends page alone to groupNoticeUrl.
     */
    public void listJoinApplies(int page,final ResultCallback2<T> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.groupNoticeUrl,obj,callback);
    }


    /**
     * The applyid parameter is sent under the key apply_id to groupApplyInfoUrl.
     */
    public void getJoinApply(int applyid,final ResultCallback2<T> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("apply_id", applyid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.groupApplyInfoUrl,obj,callback);
    }

    /**
     * Sends gid alone to groupCanAddUrl.
     */
    public void getGroupMembers(int gid,final ResultCallback2<T> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("gid", gid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.groupCanAddUrl,obj,callback);
    }


    /**
     * Sends gid and reason to groupApplyAddUrl.
     */
    public void reportGroup(int gid,String reason,final ResultCallback2<T> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("gid", gid);
            obj.put("reason", reason);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.groupApplyAddUrl,obj,callback);
    }


    /**
     * Sends apply_id, reason and type to groupApplyVerifyUrl; keys are put in a different order
     * from the parameters, which does not matter for a JSON object.
     */
    public void handleJoinApply(int applyid,int type,String reason,final ResultCallback2<T> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("apply_id", applyid);
            obj.put("reason", reason);
            obj.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.groupApplyVerifyUrl,obj,callback);
    }


    /**
     * Sends the search text and page to groupSearchUrl.
     */
    public void searchPosts(String text,int page,final ResultCallback2<T> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("text", text);
            obj.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.groupSearchUrl,obj,callback);
    }


    /**
     * Sends gid alone to groupInfoForApplyUrl.
     */
    public void getGroupSummary(int gid,final ResultCallback2<T> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("gid", gid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.groupInfoForApplyUrl,obj,callback);
    }









}
