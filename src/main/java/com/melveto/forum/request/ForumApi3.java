/*
 * Each public method builds a JSON parameter object for one forum API call and passes it with a
 * URL from ApiUrls and the caller's callback to the inherited sendRequest, or to sendRequestWithId
 * where an id travels separately. Inputs flow straight from arguments into named keys. A few
 * methods add keys conditionally or pick the key from a selector, and editInfo copies many fields
 * from an EditInfoEntity. The class declares no fields, so calls share no state here and need no
 * particular order; any further behaviour comes from BaseRequest.
 */
package com.melveto.forum.request;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.base.BaseRequest;
import com.melveto.forum.callback.ApiUrls;
import com.melveto.forum.callback.ResultCallback;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.my.EditInfoEntity;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.StringUtils;

/**
 * The type parameter T only passes through to the callbacks, so one instance serves calls whose
 * results share that type.
 */
public class ForumApi3<T> extends BaseRequest<T> {
	/**
	 * Unlike most methods here, this takes a ResultCallback rather than a ResultCallback2, so it
	 * uses a different sendRequest overload; followerId goes as a string and follow as an int.
	 */
	public void setFollow(String followerId, int follow, ResultCallback<T> callback) {
		JSONObject o = new JSONObject();
		// Every method wraps its puts in this pattern: if a put throws, the exception is printed
		// and the request is still sent with whatever keys were added before the failure.
		try {
			o.put("follower_id", followerId);
			o.put("follow", follow);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		sendRequest(ApiUrls.followUrl, o, callback);
	}

	/**
	 * Sends page and type to friendsUrl; neither value is checked, so zero or negative pages go
	 * through as given.
	 */
	public void loadListByType(int type,int page,ResultCallback2<T> callback){
		JSONObject o=new JSONObject();
		try{
			o.put("page",page);
			o.put("type", type);
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		sendRequest(ApiUrls.friendsUrl,o,callback);
	}
	/**
	 * Sends just the page number to userThreadsUrl, with the same body shape as loadFeedPage.
	 */
	public void loadPage(int page,ResultCallback2<T> callback){
		JSONObject o=new JSONObject();
		try{
			o.put("page",page);
		}catch (Exception ex){
			ex.printStackTrace();
		}
		sendRequest(ApiUrls.userThreadsUrl,o,callback);
	}
	public void loadFeedPage(int page, ResultCallback2<T> callback) {
		JSONObject o = new JSONObject();
		try {
			o.put("page", page);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		sendRequest(ApiUrls.userReplyThreadsUrl, o, callback);
	}
	/**
	 * The offset is sent as a string, not a number, together with the int type, to messageListUrl.
	 */
	public void loadByOffset(int type, String offset,ResultCallback2<T> callback){
		JSONObject o=new JSONObject();
		try{
			o.put("offset",offset);
			o.put("type", type);
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		sendRequest(ApiUrls.messageListUrl,o,callback);
	}
	/**
	 * Despite the name, this posts id and type to deleteMessageUrl.
	 */
	public void loadByIdAndType(int type, String id,ResultCallback2<T> callback){
		JSONObject o=new JSONObject();
		try{
			o.put("id",id);
			o.put("type", type);
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		sendRequest(ApiUrls.deleteMessageUrl,o,callback);
	}
	public void loadRecords(int page, ResultCallback2<T> callback) {
		JSONObject o = new JSONObject();
		try {
			o.put("page", page);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		sendRequest(ApiUrls.hlxDialogsUrl, o, callback);
	}

	/**
	 * Both page and plid are ints here; the body is {"page":page,"plid":plid} for
	 * hlxConversationUrl.
	 */
	public void loadPlidPage(int page, int plid, ResultCallback2<T> callback) {
		JSONObject o = new JSONObject();
		try {
			o.put("page", page);
			o.put("plid", plid);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		sendRequest(ApiUrls.hlxConversationUrl, o, callback);
	}
	/**
	 * The page argument is a string key, sent unchanged under "page" to mySideRepliesUrl.
	 */
	public void loadPageByKey(String page, ResultCallback2<T> callback) {
		JSONObject o = new JSONObject();
		try {
			o.put("page", page);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		sendRequest(ApiUrls.mySideRepliesUrl, o, callback);
	}

	public void loadPostPage(String page,String poUid, ResultCallback2<T> callback) {
		JSONObject o = new JSONObject();
		try {
			o.put("page", page);
			// po_uid is added only when StringUtils.isEmpty reports a value, so loadPostPage("1",
			// "", cb) sends just {"page":"1"}.
			if (!StringUtils.isEmpty(poUid)) {
				o.put("po_uid", poUid);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		sendRequest(ApiUrls.mySidesUrl, o, callback);
	}
	/**
	 * All five keys are always put, including both long ids and the string year, and go to
	 * userListUrl.
	 */
	public void loadUpdates(String uid,String page, long lastPostId, long lastSideId, String lastYear, ResultCallback2<T> callback) {
		JSONObject o = new JSONObject();
		try {
			o.put("uid", uid);
			o.put("page", page);
			o.put("last_post_id", lastPostId);
			o.put("last_side_id", lastSideId);
			o.put("last_year", lastYear);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		sendRequest(ApiUrls.userListUrl, o, callback);
	}
	public void loadUser(String uid, ResultCallback2<T> callback) {
		JSONObject o = new JSONObject();
		try {
			o.put("uid", uid);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		sendRequest(ApiUrls.userProfileUrl, o, callback);
	}
	/**
	 * The field selector picks the key: 1 phone, 2 gender, 3 sign, 4 birthday, 5 nickname. For
	 * example field 5 with data "abc" sends {"nickname":"abc"}, while any other value such as 0 or
	 * 6 sends an empty object to editProfileUrl.
	 */
	public void updateProfileField(int field,String data,ResultCallback2<T> callback){
		JSONObject o=new JSONObject();
		try{
			if(3==field){
				String sign=data;
				o.put("sign",sign);
			}else if(2==field){
				String gender=data;
				o.put("gender",gender);
			}else if(1==field){
				String phone=data;
				o.put("phone",phone);
			}else if(4==field){
				String birthday=data;
				o.put("birthday",birthday);
			}else if(5==field){
				String nickname=data;
				o.put("nickname",nickname);
			}

		}catch(Exception ex){
			ex.printStackTrace();
		}
		sendRequest(ApiUrls.editProfileUrl, o, callback);
	}
	/**
	 * Posts the id string to selectCoverUrl.
	 */
	public void loadById(String id, ResultCallback2<T> callback) {
		JSONObject o = new JSONObject();
		try {
			o.put("id",id);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		sendRequest(ApiUrls.selectCoverUrl, o, callback);
	}

	/**
	 * Posts the page to badmanListUrl.
	 */
	public void loadNotifications(int page, ResultCallback2<T> callback) {
		JSONObject o = new JSONObject();
		try {
			o.put("page", page);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		sendRequest(ApiUrls.badmanListUrl, o, callback);
	}
	/**
	 * Posts uid and username, both strings, to goldLevelUrl.
	 */
	public void updateUsername(String uid,String username, ResultCallback2<T> callback) {
		JSONObject o = new JSONObject();
		try {
			o.put("uid", uid);
			o.put("username", username);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		sendRequest(ApiUrls.goldLevelUrl, o, callback);
	}
	/**
	 * Here uid is an int, whereas loadUser takes a string uid.
	 */
	public void loadUserById(int uid, ResultCallback2<T> callback) {
		JSONObject o = new JSONObject();
		try {
			o.put("uid", uid);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		sendRequest(ApiUrls.profileJudgeUrl, o, callback);
	}
	/**
	 * The body is empty; the id is handed to sendRequestWithId as its own argument rather than
	 * placed in the JSON.
	 */
	public void loadSettings(String id, ResultCallback2<T> callback) {
		JSONObject o = new JSONObject();
		sendRequestWithId(ApiUrls.alertSetListUrl, o,id, callback);
	}

	/**
	 * item and is_ignore go in the body, while id is passed separately to sendRequestWithId,
	 * matching loadSettings.
	 */
	public void setItemIgnored(int item, int isIgnore, String id,ResultCallback2<T> callback) {
		JSONObject o = new JSONObject();
		try {
			o.put("item", item);
			o.put("is_ignore", isIgnore);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		sendRequestWithId(ApiUrls.alertSetChangeUrl, o, id,callback);
	}

	/**
	 * Posts the text under "text" to setRewardTextUrl.
	 */
	public void submitFeedback(String text, ResultCallback2<T> callback) {
		JSONObject o = new JSONObject();
		try {
			o.put("text", text);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		sendRequest(ApiUrls.setRewardTextUrl, o, callback);
	}

	/**
	 * The int upload type goes under the key "uploadtype" with no underscore, next to
	 * "remote_avatar".
	 */
	public void uploadAvatar(int uploadType,String remoteAvatar,ResultCallback2<T> callback){
		JSONObject o=new JSONObject();
		try{
			o.put("uploadtype",uploadType);
			o.put("remote_avatar",remoteAvatar);
		}catch (Exception ex){
			ex.printStackTrace();
		}
		sendRequest(ApiUrls.remoteAvatarUrl,o,callback);
	}
	public void loadUserInfo(int userId,ResultCallback2<T> callback){
		JSONObject o=new JSONObject();
		try{
			o.put("user_id",userId);
		}catch (Exception ex){
			ex.printStackTrace();
		}
		sendRequest(ApiUrls.jiaoyouInfoUrl,o,callback);
	}

	/**
	 * Sends uid and last_id as ints to galleryUrl.
	 */
	public void loadMessagesSince(int uid,int lastId,ResultCallback2<T> callback){
		JSONObject o=new JSONObject();
		try{
			o.put("uid",uid);
			o.put("last_id",lastId);
		}catch (Exception ex){
			ex.printStackTrace();
		}
		sendRequest(ApiUrls.galleryUrl,o,callback);
	}
	/**
	 * No parameters are needed, so an empty object is sent to tagListUrl.
	 */
	public void loadDefault(ResultCallback2<T> callback){
		JSONObject o=new JSONObject();
		sendRequest(ApiUrls.tagListUrl,o,callback);
	}
	/**
	 * tagsId is sent as one string under "tags_id".
	 */
	public void loadByTags(String tagsId,ResultCallback2<T> callback){
		JSONObject o=new JSONObject();
		try{
			o.put("tags_id",tagsId);
		}catch (Exception ex){
			ex.printStackTrace();
		}
		sendRequest(ApiUrls.setTagUrl,o,callback);
	}
	public void submitValue(int val,ResultCallback2<T> callback){
		JSONObject o=new JSONObject();
		try{
			o.put("val",val);
		}catch (Exception ex){
			ex.printStackTrace();
		}
		sendRequest(ApiUrls.meetPrivacyStatusUrl,o,callback);
	}
	public void loadLatest(ResultCallback2<T> callback){
		JSONObject o=new JSONObject();
		sendRequest(ApiUrls.privacyListUrl,o,callback);
	}
	/**
	 * Sends type and val as ints to homePagePrivacySetUrl.
	 */
	public void setTypeValue(int type,int val,ResultCallback2<T> callback){
		JSONObject o=new JSONObject();
		try{
			o.put("type",type);
			o.put("val",val);
		}catch (Exception ex){
			ex.printStackTrace();
		}
		sendRequest(ApiUrls.homePagePrivacySetUrl,o,callback);
	}
	public void loadUserDetail(int userId,ResultCallback2<T> callback){
		JSONObject o=new JSONObject();
		try{
			o.put("user_id",userId);
		}catch (Exception ex){
			ex.printStackTrace();
		}
		sendRequest(ApiUrls.isJoinMeetUrl,o,callback);
	}
	/**
	 * The two booleans, not the entity's contents, decide whether declaration and audio are sent;
	 * a null editInfo throws at the first put, which the catch prints before an empty body is
	 * sent.
	 */
	public void editInfo(boolean isHasDec,boolean isHasAudio,EditInfoEntity editInfo,ResultCallback2<T> callback){
		JSONObject o=new JSONObject();
		try{
			// photo_del_ids and sync_avatar are put before the photo list is read, so if getPhotos
			// fails these two keys are still sent.
			o.put("photo_del_ids",editInfo.getPhoto_del_ids());
			o.put("sync_avatar",editInfo.getSync_avatar());
			// Photos are copied into a new JSONArray and logged only when the list has entries;
			// with two photos the body gets a two-element "photos" array, and with none the key is
			// absent.
			if(editInfo.getPhotos().size()>0){
				JSONArray info=new JSONArray();
				for(int i=0;i<editInfo.getPhotos().size();i++){
					info.add(editInfo.getPhotos().get(i));
				}
				o.put("photos",info);
				LogUtil.log("photos>>>>>>>>"+info.toJSONString());
			}
			// audio is added only when isHasAudio is true, even if the entity holds audio.
			if(isHasAudio){
				o.put("audio",editInfo.getAudio());
			}
			// declaration likewise depends only on isHasDec.
			if(isHasDec){
				o.put("declaration",editInfo.getDeclaration());
			}
			// These fields are always put.
			o.put("gender",editInfo.getGender());
			o.put("birthday",editInfo.getBirthday());
			o.put("height",editInfo.getHeight());
			o.put("weight",editInfo.getWeight());
			o.put("education",editInfo.getEducation());
			o.put("job",editInfo.getJob());
			o.put("income",editInfo.getIncome());
			o.put("want_gender",editInfo.getWant_gender());
			o.put("house",editInfo.getHouse());
			o.put("car",editInfo.getCar());
			o.put("marital_status",editInfo.getMarital_status());
			o.put("privacy_status",editInfo.getPrivacy_status());
		}catch (Exception ex){
			ex.printStackTrace();
		}
		sendRequest(ApiUrls.meetEditPageUrl,o,callback);
	}
	/**
	 * Sends an empty body to userDefaultAvatarUrl.
	 */
	public void requestDefaultAvatar(ResultCallback2<T> callback){
		JSONObject o=new JSONObject();
		sendRequest(ApiUrls.userDefaultAvatarUrl,o,callback);
	}
	public void loadCategoryD(ResultCallback2<T> callback){
		JSONObject o=new JSONObject();
		sendRequest(ApiUrls.userContactsUrl,o,callback);
	}
	/**
	 * followerId is an int here, unlike the string in setFollow.
	 */
	public void setShowName(int followerId,String showName,ResultCallback2<T> callback){
		JSONObject o=new JSONObject();
		try{
			o.put("follower_id",followerId);
			o.put("show_name",showName);
		}catch (Exception ex){
			ex.printStackTrace();
		}
		sendRequest(ApiUrls.userMemoUrl,o,callback);
	}
	public void loadEnvelopePage(int page,ResultCallback2<T> callback){
		JSONObject o=new JSONObject();
		try{
			o.put("page",page);
		}catch (Exception ex){
			ex.printStackTrace();
		}
		sendRequest(ApiUrls.evnelopeUserEvnelopeUrl,o,callback);
	}
	/**
	 * Sends the int envelope id with the code string to evnelopeConfirmReceiveUrl.
	 */
	public void openEnvelope(int userEnvelopeId,String code,ResultCallback2<T> callback){
		JSONObject o=new JSONObject();
		try{
			o.put("user_envelope_id",userEnvelopeId);
			o.put("code",code);
		}catch (Exception ex){
			ex.printStackTrace();
		}
		sendRequest(ApiUrls.evnelopeConfirmReceiveUrl,o,callback);
	}
	public void receiveEnvelope(int userEnvelopeId,int envelopId,String source,String scheme,ResultCallback2<T> callback){
		JSONObject o=new JSONObject();
		try{
			// user_envelope_id is sent only when positive, so 0 or -1 leaves it out while
			// envelop_id, source and scheme are always sent.
			if(userEnvelopeId>0){
				o.put("user_envelope_id",userEnvelopeId);
			}
			o.put("envelop_id",envelopId);
			o.put("source",source);
			o.put("scheme",scheme);
		}catch (Exception ex){
			ex.printStackTrace();
		}
		sendRequest(ApiUrls.evnelopeConsumeUrl,o,callback);
	}
	/**
	 * Like setFollow, this takes a ResultCallback, not a ResultCallback2.
	 */
	public void loadByTypeAndUser(int type,int uid,int page,ResultCallback<T> callback){
		JSONObject o=new JSONObject();
		try{
			o.put("type",type);
			o.put("uid",uid);
			o.put("page",page);
		}catch (Exception ex){
			ex.printStackTrace();
		}
		sendRequest(ApiUrls.userHotListUrl,o,callback);
	}
	/**
	 * Sends type, target_id and page as ints to sideGiftListUrl.
	 */
	public void loadTargetPage(int type,int targetId,int page,ResultCallback2<T> callback){
		JSONObject o=new JSONObject();
		try{
			o.put("type",type);
			o.put("target_id",targetId);
			o.put("page",page);
		}catch (Exception ex){
			ex.printStackTrace();
		}
		sendRequest(ApiUrls.sideGiftListUrl,o,callback);
	}
	/**
	 * Sends just the page to userMygiftReceiveUrl.
	 */
	public void loadTypedPage(int page,ResultCallback2<T> callback){
		JSONObject o=new JSONObject();
		try{
			o.put("page",page);
		}catch (Exception ex){
			ex.printStackTrace();
		}
		sendRequest(ApiUrls.userMygiftReceiveUrl,o,callback);
	}
	/**
	 * The same body as loadTypedPage, but sent to userMygiftSendUrl.
	 */
	public void loadSecondaryPage(int page,ResultCallback2<T> callback){
		JSONObject o=new JSONObject();
		try{
			o.put("page",page);
		}catch (Exception ex){
			ex.printStackTrace();
		}
		sendRequest(ApiUrls.userMygiftSendUrl,o,callback);
	}
	public void loadExtra(ResultCallback2<T> callback){
		JSONObject o=new JSONObject();
		sendRequest(ApiUrls.giftConvertIndexUrl,o,callback);
	}
	/**
	 * Sends only the int type to giftConvertUrl.
	 */
	public void loadByType(int type,ResultCallback2<T> callback){
		JSONObject o=new JSONObject();
		try{
			o.put("type",type);
		}catch (Exception ex){
			ex.printStackTrace();
		}
		sendRequest(ApiUrls.giftConvertUrl,o,callback);
	}
	/**
	 * Sends type and page to giftConvertListUrl.
	 */
	public void loadTypePage(int type,int page,ResultCallback2<T> callback){
		JSONObject o=new JSONObject();
		try{
			o.put("type",type);
			o.put("page",page);
		}catch (Exception ex){
			ex.printStackTrace();
		}
		sendRequest(ApiUrls.giftConvertListUrl,o,callback);
	}

	/**
	 * An empty body is sent to userRegisterEasemobUrl; all input comes from the callback and what
	 * BaseRequest adds.
	 */
	public void loadDefaultList(ResultCallback2<T> callback) {
		JSONObject o = new JSONObject();
		sendRequest(ApiUrls.userRegisterEasemobUrl, o, callback);
	}

}
