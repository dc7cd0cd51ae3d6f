/*
 * Holds the server endpoint addresses the app calls, each as a public static final string built
 * once when the class is first initialized. baseUrl is the host returned by AppPrefs followed by
 * "v3_2/". Every field except baseUrl and uploadImgUrl appends a relative path such as
 * "user/login" to baseUrl. uploadImgUrl is read from a string resource instead. Because baseUrl
 * comes from a method call and not a constant expression, the compiler inlines none of these
 * fields, so the first read of any field runs the whole initializer, which calls AppPrefs and
 * ScreenUtil; that first read must come after both can answer. A few fields, such as
 * wapViewThreadUrl ending in "?tid=", expect the caller to append a value.
 */
package com.melveto.forum.callback;

import com.melveto.forum.R;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.util.ScreenUtil;

/**
 * 所有的api接口地址
 */

public class ApiUrls {

    //接口根地址
    public static final String baseUrl = AppPrefs.getInstance().getHostUrl() + "v3_2/";

    //上传图片的地址
    public static final String uploadImgUrl = ScreenUtil.getString(R.string.upload_img_url);

    ///////////////////////////////////////////////////////////////////////////
    // 公用
    ///////////////////////////////////////////////////////////////////////////
    //获取上传凭证
    public static final String uploadTokenUrl = baseUrl + "tool/get-upload-token";

    ///////////////////////////////////////////////////////////////////////////
    // 后台
    ///////////////////////////////////////////////////////////////////////////
    //管理员的动态列表接口
    public static final String adminSideUrl = baseUrl+"admin/side";
    //管理员的动态回复接口
    public static final String adminSideReplyUrl = baseUrl+"admin/side-reply";
    //管理员的帖子
    public static final String adminThreadUrl = baseUrl+"admin/thread";
    //管理员的帖子回复
    public static final String adminThreadReplyUrl = baseUrl+"admin/thread-reply";


    ///////////////////////////////////////////////////////////////////////////
    // C端-公共
    ///////////////////////////////////////////////////////////////////////////
    //帖子页-高级
    public static final String advancedThreadViewUrl = baseUrl+"wap/view-thread-advance";

    ///////////////////////////////////////////////////////////////////////////
    // C端-用户
    ///////////////////////////////////////////////////////////////////////////

    //自己:登录
    public static final String loginUrl = baseUrl + "user/login";
    //自己:是否开启图形验证码
    public static final String allowOpenImageVerifyCodeUrl = baseUrl + "user/allow-open-image-verifycode";
    //自己:获取验证码
    public static final String authCodeUrl = baseUrl + "user/authcode";
    //自己:验证验证码
    public static final String checkVerifyCodeUrl = baseUrl + "user/check-verify-code";
    //自己:发送验证码
    public static final String sendVerifyCodeUrl = baseUrl + "user/send-verify-code";
    //自己:注册
    public static final String registerUrl = baseUrl + "user/register";
    //验证账号是否存在
    public static final String checkUsernameUrl = baseUrl + "user/check-username";
    //我的收藏
    public static final String myCollectionsUrl = baseUrl + "user/my-collections";
    //删除收藏
    public static final String deleteCollectionUrl = baseUrl + "user/delete-collection";
    //他人:用户状态
    public static final String userStatusUrl = baseUrl + "user/user-status";
    //自己:是否处于登录状态
    public static final String isLoginUrl = baseUrl + "user/is-login";
    //自己:绑定第三方账号
    public static final String bindPlatformAccountUrl = baseUrl + "user/bind-platform-account";
    //启动广告
    public static final String startAdUrl = baseUrl + "site/start-ad";
    //相册
    public static final String galleryUrl = baseUrl + "user/gallery";
    //自己:关注用户
    public static final String followUrl = baseUrl + "user/follow";
    //他人:好友列表
    public static final String friendsUrl = baseUrl + "user/friends";
    //他人:个人帖子
    public static final String userThreadsUrl = baseUrl + "user/user-threads";
    //他人:个人评论过的帖子
    public static final String userReplyThreadsUrl = baseUrl + "user/user-reply-threads";
    //自己:消息列表
    public static final String messageListUrl = baseUrl + "user/message-list";
    //自己:删除消息
    public static final String deleteMessageUrl = baseUrl + "user/delete-message";
    //自己:会话列表
    public static final String hlxDialogsUrl = baseUrl + "message/hlx-dialogs";
    //自己:私信列表
    public static final String hlxConversationUrl = baseUrl + "message/hlx-conversation";
    //自己:我的动态回复
    public static final String mySideRepliesUrl = baseUrl + "user/my-side-replies";
    //自己:我的动态列表
    public static final String mySidesUrl = baseUrl + "user/my-sides";
    //用户列表
    public static final String userListUrl = baseUrl + "user/list";
    //自己:编辑用户信息
    public static final String editProfileUrl = baseUrl + "user/edit";
    //判断资料是否完善
    public static final String profileJudgeUrl = baseUrl + "user/profile-judge";
    //自己:更换手机号
    public static final String changeMobileUrl = baseUrl + "user/change-mobile";
    //自己:选择封面
    public static final String selectCoverUrl = baseUrl + "user/select-cover";
    //自己:修改显示名
    public static final String changeShowNameUrl = baseUrl + "user/change-show-name";

    ///////////////////////////////////////////////////////////////////////////
    // C端-公用
    ///////////////////////////////////////////////////////////////////////////
    //公用:第三方登录
    public static final String thirdLoginUrl = baseUrl + "user/third-login";
    //公用:黑名单列表
    public static final String badmanListUrl = baseUrl + "user/badman-list";
    //公用:获取用户的金币和等级信息
    public static final String goldLevelUrl = baseUrl + "user/gold-level";
    //公用:判断新人礼物
    public static final String judgeNewGiftUrl = baseUrl + "user/judge-new-gift";
    //公用:设置悬赏文字
    public static final String setRewardTextUrl = baseUrl + "user/set-reward-text";
    //公用:远程上传头像
    public static final String remoteAvatarUrl = baseUrl + "user/remote-avatar";
    //公用:取得交友资料
    public static final String jiaoyouInfoUrl = baseUrl + "user/jiaoyou-info";
    //公用:编辑交友资料
    public static final String meetEditUrl = baseUrl + "meet/edit";
    //公用:检查与用户关系
    public static final String checkRelationUrl = baseUrl + "message/check-relation";
    //公用:标签列表
    public static final String tagListUrl = baseUrl + "user/tag-list";
    //公用:设置标签
    public static final String setTagUrl = baseUrl + "user/set-tag";
    //公用:当前用户的隐私状态
    public static final String meetPrivacyStatusUrl = baseUrl + "meet/privacy-status";
    //公用:获取隐私设置
    public static final String meetPrivacyGetUrl = baseUrl + "meet/privacy-get";
    //公用:获取隐私列表
    public static final String privacyListUrl = baseUrl + "user/privacy-list";
    //公用:设置主页隐私
    public static final String homePagePrivacySetUrl = baseUrl + "user/home-page-privacy-set";
    //公用:判断是否加入交友
    public static final String isJoinMeetUrl = baseUrl + "user/is-join-meet";
    //公用:编辑交友信息
    public static final String meetEditPageUrl = baseUrl + "meet/edit";

    ///////////////////////////////////////////////////////////////////////////
    // C端-首页
    ///////////////////////////////////////////////////////////////////////////

    //首页:首页设置
    public static final String homeBaseSettingUrl = baseUrl + "home/base-setting";
    //首页:首页活动
    public static final String homeActivitiesUrl = baseUrl + "home/activities";
    //首页:推荐
    public static final String homeGetRecommendUrl = baseUrl + "home/get-recommend";
    //首页:首页
    public static final String homeIndexUrl = baseUrl + "home/index";
    //首页:首页
    public static final String homeIndexPageUrl = baseUrl + "home/index";

    //发现页
    public static final String siteDiscoverUrl = baseUrl + "site/discover";
    //发现页打点
    public static final String logDiscoverUrl = baseUrl + "log/discover";

    ///////////////////////////////////////////////////////////////////////////
    // C端-交友与消息
    ///////////////////////////////////////////////////////////////////////////
    //交友页:附近喜欢我的人
    public static final String strangerLikerListUrl = baseUrl + "meet/stranger-liker-list";
    //交友页:喜欢我的人
    public static final String myLikerListUrl = baseUrl + "meet/my-liker-list";
    //附近的动态
    public static final String sideNearUserListUrl = baseUrl + "side/near-user-list";
    //附近的人
    public static final String userNearListUrl = baseUrl + "user/near-list";
    //获取用户信息
    public static final String getUserInfoUrl = baseUrl + "user/get-user-info";
    //聊天权限
    public static final String chatPermissionsUrl = baseUrl + "message/chat-permissions";

    //关注者列表
    public static final String followersUrl = baseUrl + "user/followers";
    //拉黑用户
    public static final String badmanUrl = baseUrl + "user/badman";
    //欢迎信息
    public static final String welcomeToQianfanUrl = baseUrl + "site/welcome-to-qianfan";
    //消息列表
    public static final String messageMessageListUrl = baseUrl + "message/message-list";
    //消息列表删除
    public static final String messageMessageListDelUrl = baseUrl + "message/message-list-del";
    //金币消息列表
    public static final String listGoldUrl = baseUrl + "message/list-gold";
    //删除金币消息
    public static final String listGoldDelUrl = baseUrl + "message/list-gold-del";
    //交友消息列表
    public static final String jiaoyouMessageListUrl = baseUrl + "message/jiaoyou-message-list";
    //交友消息删除
    public static final String jiaoyouMessageListDelUrl = baseUrl + "message/jiaoyou-message-list-del";

    //提醒开关设置列表
    public static final String alertSetListUrl = baseUrl + "message/alert-set-list";
    //提醒开关设置改变
    public static final String alertSetChangeUrl = baseUrl + "message/alert-set-change";

    //删除位置信息
    public static final String delLbsInfoUrl = baseUrl + "user/del-lbs-info";
    //话题
    public static final String sideTopicUrl = baseUrl + "side/topic";
    //热门标签
    public static final String tagHotListUrl = baseUrl + "tag/hot-list";
    //搜索话题
    public static final String sideSearchTopicUrl = baseUrl + "side/search-topic";
    //最新话题
    public static final String sideNewTopicsUrl = baseUrl + "side/new-topics";

    ///////////////////////////////////////////////////////////////////////////
    // C端-动态
    ///////////////////////////////////////////////////////////////////////////
    //动态广告
    public static final String sideRecommendAdUrl = baseUrl+"side/recommend-ad";
    //关注的动态列表
    public static final String sideFollowSideListUrl = baseUrl+"side/follow-side-list";
    //话题排行
    public static final String sideTopicsRankUrl = baseUrl+"side/topics-rank";
    //推荐用户列表
    public static final String sideHotUserListUrl = baseUrl+"side/hot-user-list";
    //动态：最新列表
    public static final String sideNewListUrl = baseUrl+"side/new-list";
    //动态：按位置获取动态
    public static final String sideGetSidesByPositionUrl = baseUrl+"side/get-sides-by-position";
    //动态：最热列表
    public static final String sideHotListUrl = baseUrl+"side/hot-list";
    //话题 最新页面
    public static final String sideTopicNewListUrl = baseUrl+"side/topic-new-list";
    //话题 最热页面
    public static final String sideTopicHotListUrl = baseUrl+"side/topic-hot-list";
    //动态详情
    public static final String sideViewUrl = baseUrl+"side/view";
    //我的话题
    public static final String sideMyTopicsUrl = baseUrl+"side/my-topics";
    //动态回复
    public static final String sideReplyUrl = baseUrl+"side/reply";
    //删除动态回复
    public static final String sideDeleteReplyUrl = baseUrl+"side/delete-reply";

    //创建动态
    public static final String sideCreateUrl = baseUrl+"side/create";
    //动态点赞
    public static final String sideLikeUrl = baseUrl+"side/like";
    //动态收藏
    public static final String sideCollectUrl = baseUrl+"side/collect";
    //关注过此话题的人的列表
    public static final String sideTopicUserListUrl = baseUrl+"side/topic-user-list";
    //为某个动态点赞的人的列表
    public static final String sideLikeUserListUrl = baseUrl+"side/like-user-list";
    //获取发帖话题列表
    public static final String sidePostTopicListUrl = baseUrl+"side/post-topic-list";
    //获取发帖搜索话题结果
    public static final String sidePostSearchTopicUrl = baseUrl+"side/post-search-topic";
     //删除动态
    public static final String sideDeleteUrl = baseUrl+"side/delete";
    //关注话题
    public static final String sideFollowTopicUrl = baseUrl+"side/follow-topic";

    //动态回复
    public static final String sideReplyPageUrl = baseUrl+"side/reply";
    //删除动态回复
    public static final String sideDeleteReplyPageUrl = baseUrl+"side/delete-reply";


    ///////////////////////////////////////////////////////////////////////////
    // C端-交友
    ///////////////////////////////////////////////////////////////////////////
    //交友列表
    public static final String meetListUrl = baseUrl+"meet/list";
    //交友-广告
    public static final String meetRecommendAdUrl = baseUrl+"meet/recommend-ad";
    //交友-打招呼列表
    public static final String messageHiListUrl = baseUrl+"message/hi-list";
    //交友-打招呼
    public static final String messageSayHiUrl = baseUrl+"message/say-hi";
    //交友-提醒
    public static final String meetNoticeUrl = baseUrl+"meet/notice";
    //交友-查看
    public static final String meetViewUrl = baseUrl+"meet/view";
    //交友-再次查看
    public static final String meetViewAgainUrl = baseUrl+"meet/view-again";
    //交友-选择
    public static final String meetChoiceUrl = baseUrl+"meet/choice";

    //帖子详情页面，后接帖子id
    public static final String wapViewThreadUrl = baseUrl+"wap/view-thread?tid=";

    ///////////////////////////////////////////////////////////////////////////
    // C端-论坛
    ///////////////////////////////////////////////////////////////////////////

    //聚合
    public static final String forumJuheUrl = baseUrl+"forum/juhe";
    //热门帖子
    public static final String forumGetHotThreadsUrl = baseUrl+"forum/get-hot-threads";
    //帖子列表
    public static final String forumGetThreadsUrl = baseUrl+"forum/get-threads";
    //随机版块
    public static final String forumGetRandomForumsUrl = baseUrl+"forum/get-random-forums";
    //收藏版块
    public static final String forumCollectForumUrl = baseUrl+"forum/collect-forum";
    //全部版块
    public static final String forumForumsUrl = baseUrl+"forum/forums";
    //收藏版块
    public static final String forumCollectForumPageUrl = baseUrl+"forum/collect-forum";
    //获取子版块
    public static final String forumGetSubforumsUrl = baseUrl+"forum/get-subforums";
    //搜索版块
    public static final String forumSearchForumUrl = baseUrl+"forum/search-forum";
    //版块信息
    public static final String forumInfoUrl = baseUrl+"forum/forum-info";
    //发布新帖子
    public static final String forumPostNewThreadUrl = baseUrl+"forum/post-new-thread";
    //帖子收藏
    public static final String forumCollectThreadUrl = baseUrl+"forum/collect-thread";
    //帖子点评
    public static final String forumPingThreadUrl = baseUrl+"forum/ping-thread";
    //帖子回复
    public static final String forumReplyThreadUrl = baseUrl+"forum/reply-thread";

    ///////////////////////////////////////////////////////////////////////////
    // 公用-打赏
    ///////////////////////////////////////////////////////////////////////////
    public static final String rewardUrl = baseUrl+"reward/reward";
    /**
     * Resolves to baseUrl + "reward/reward-list", the same text as rewardListPageUrl further down.
     * The two are separate fields, so a path change must be made in both, or callers of the other
     * field keep using the old route. Other pairs share a value the same way: homeIndexUrl and
     * homeIndexPageUrl, meetEditUrl and meetEditPageUrl, sideReplyUrl and sideReplyPageUrl,
     * sideDeleteReplyUrl and sideDeleteReplyPageUrl, and forumCollectForumUrl and
     * forumCollectForumPageUrl.
     */
    public static final String rewardListUrl = baseUrl+"reward/reward-list";
    /**
     * Built by plain concatenation with no separator added. If the stored host is H, the value is
     * H + "v3_2/reward/user-info", so H must end with "/" to keep the host apart from the "v3_2"
     * segment. If getHostUrl returned null, Java string concatenation would give text starting
     * with "null" rather than throwing.
     */
    public static final String rewardUserInfoUrl = baseUrl+"reward/user-info";

    ///////////////////////////////////////////////////////////////////////////
    // C端-站点
    ///////////////////////////////////////////////////////////////////////////

    //分享统计
    public static final String siteShareSumUrl = baseUrl+"site/share-sum";
    //动态举报
    public static final String siteSideReportUrl = baseUrl+"site/side-report";
    //帖子举报
    public static final String siteForumReportUrl = baseUrl+"site/forum-report";
    //消息举报
    public static final String siteMsgReportUrl = baseUrl+"site/msg-report";
    //通用举报
    public static final String siteReportUrl = baseUrl+"site/report";
    //域名过滤
    public static final String siteDomainFilterUrl = baseUrl+"site/domain-filter";
    //判断是否全新的安装
    public static final String siteIsNewInstallUrl = baseUrl+"site/is-new-install";
    //渠道回调
    public static final String siteFillChannelUrl = baseUrl+"site/fill-channel";
    //获取更新信息
    public static final String siteUpdateUrl = baseUrl+"site/update";
    //远程更新信息
    public static final String siteUpdateRemoteUrl = baseUrl+"site/update-remote";

    ///////////////////////////////////////////////////////////////////////////
    // C端-日志
    ///////////////////////////////////////////////////////////////////////////

    //广告打点
    public static final String logAdvertUrl = baseUrl+"log/advert";
    //底部按钮打点
    public static final String logBarUrl = baseUrl+"log/bar";
    //金刚区打点
    public static final String logEntranceUrl = baseUrl+"log/entrance";


    ///////////////////////////////////////////////////////////////////////////
    // C端-支付与登录
    ///////////////////////////////////////////////////////////////////////////
    //支付宝统一下单
    public static final String alipayUnifiedOrderUrl=baseUrl+"alipay/unified-order";

    //微信统一下单
    public static final String wxpayUnifiedOrderUrl=baseUrl+"wxpay/unified-order";

    //发送登录验证码
    public static final String userSendForLoginUrl=baseUrl+"user/send-for-login";

    //验证码登录
    public static final String userVerifycodeLoginUrl=baseUrl+"user/verifycode-login";
    //默认头像
    public static final String userDefaultAvatarUrl= baseUrl+"user/default-avatar";


    ///////////////////////////////////////////////////////////////////////////
    // C端-钱包
    ///////////////////////////////////////////////////////////////////////////

    //账户
    public static final String walletAccountUrl = baseUrl+"wallet/account";
    //账单记录
    public static final String walletBillListUrl = baseUrl+"wallet/bill-list";
    //我的打赏记录
    public static final String rewardMyListUrl = baseUrl+"reward/my-list";
    //账单详情
    public static final String walletBillInfoUrl = baseUrl+"wallet/bill-info";
    //收货地址列表
    public static final String addressListUrl = baseUrl+"address/list";
    //删除
    public static final String addressDeleteUrl = baseUrl+"address/delete";
    //新增地址
    public static final String addressAddUrl = baseUrl+"address/add";
    //更改地址
    public static final String addressModifyUrl = baseUrl+"address/modify";
    /**
     * Reads baseUrl while this field is initialized. Java runs static initializers in textual
     * order and rejects a simple-name reference to baseUrl from any field declared above it as an
     * illegal forward reference. baseUrl therefore has to stay declared ahead of every field that
     * uses it.
     */
    public static final String addressSetDefaultUrl = baseUrl+"address/set-default";
    /**
     * This field and the two below differ only in the last path segment under "address/", giving
     * baseUrl + "address/get-provinces", "address/get-cities" and "address/get-areas". None of
     * them appends a query string, so any parameters come from the request code.
     */
    public static final String addressGetProvincesUrl = baseUrl+"address/get-provinces";
    public static final String addressGetCitiesUrl = baseUrl+"address/get-cities";
    public static final String addressGetAreasUrl = baseUrl+"address/get-areas";
    //账户提现申请
    public static final String walletCashApplyUrl = baseUrl+"wallet/cash-apply";
    //礼品记录
    public static final String walletGiftListUrl = baseUrl+"wallet/gift-list";
    //提现界面的信息
    public static final String walletCashIndexUrl = baseUrl+"wallet/cash-index";

    //版块详情
    public static final String forumGetForumUrl = baseUrl+"forum/get-forum";

    //获取待支付订单信息
    public static final String orderGetOrderForPayUrl = baseUrl+"order/get-order-for-pay";
      //获取支付结果
    public static final String orderPayResultUrl = baseUrl+"order/pay-result";
    //购买金币
    public static final String walletBuyGoldUrl = baseUrl+"wallet/buy-gold";
    //充值余额
    public static final String walletRechargeUrl = baseUrl+"wallet/recharge";
    //余额支付订单
    public static final String orderPayOrderUrl = baseUrl+"order/pay-order";
    //第三方平台
    public static final String walletThirdPartyUrl = baseUrl+"wallet/third-party";

    //手机号验证-发送验证码
    public static final String userSendMyVerifyCodeUrl = baseUrl+"user/send-my-verify-code";
    //手机号验证-验证
    public static final String userVerifyMyPhoneCodeUrl = baseUrl+"user/verify-my-phone-code";
    //绑定第三方账号
    public static final String userBindThirdPlatformUrl = baseUrl+"user/bind-third-platform";

    //修改密码接口
    public static final String userChangePwdUrl = baseUrl+"user/change-pwd";
    //重置密码接口
    public static final String userResetPwdUrl = baseUrl+"user/reset-pwd";

    //找回支付密码
    public static final String walletFindPaymentKeyUrl = baseUrl+"wallet/find-payment-key";
    //关闭支付订单
    public static final String orderCloseOrderUrl = baseUrl+"order/close-order";
    //创建订单
    public static final String orderCreateOrderUrl = baseUrl+"order/create-order";


    // 为网页创建订单
    public static final String orderCreateForJsUrl = baseUrl+"order/create-for-js";

    // 天气详情
    public static final String toolCityWeatherDetailUrl = baseUrl+"tool/city-weather-detail";

    // 更多城市天气
    public static final String toolCityWeatherMoreUrl = baseUrl+"tool/city-weather-more";

    // 获取城市列表
    public static final String toolCityMoreUrl = baseUrl+"tool/city-more";


    // 打赏列表
    public static final String rewardListPageUrl = baseUrl+"reward/reward-list";

    // 获取天气信息
    public static final String toolWeatherUrl = baseUrl+"tool/weather";
    //论坛的版块数据
    public static final String homeForumTabUrl = baseUrl+"home/forumtab";
    //论坛的热帖数据
    public static final String homeHotThreadTabUrl = baseUrl+"home/hotthreadtab";

    /**
     * Shares the "home/" segment with homeBaseSettingUrl, homeIndexUrl, homeForumTabUrl and the
     * other home endpoints, giving baseUrl + "home/get-tabs". "home/forumtab" and
     * "home/hotthreadtab" above have no hyphen while this path has one, and each string is sent
     * exactly as written, so it must match the server route character for character.
     */
    public static final String homeGetTabsUrl = baseUrl+"home/get-tabs";

    /**
     * Resolves to baseUrl + "home/tab-data". baseUrl is captured once during class initialization,
     * so a host stored through AppPrefs later leaves this and every other field pointing at the
     * earlier host. The new host only takes effect when the class is initialized again in a new
     * process.
     */
    public static final String homeTabDataUrl = baseUrl+"home/tab-data";

    /**
     * The only endpoint under the "subject/" segment. For a host H the value is H +
     * "v3_2/subject/index".
     */
    public static final String subjectIndexUrl = baseUrl+"subject/index";

    /**
     * Resolves to baseUrl + "forum/recommend-result", alongside forum endpoints such as
     * forumGetThreadsUrl and forumDeleteMyThreadUrl. Unlike wapViewThreadUrl it carries no
     * trailing query key, so any identifiers must be sent by the request code rather than appended
     * to this string.
     */
    public static final String forumRecommendResultUrl = baseUrl+"forum/recommend-result";
    //删除自己的帖子
    public static final String forumDeleteMyThreadUrl = baseUrl+"forum/delete-my-thread";

    ///////////////////////////////////////////////////////////////////////////
    // C端-通讯录
    ///////////////////////////////////////////////////////////////////////////
    //国际手机号
    public static final String userNationalMobileUrl = baseUrl+"user/national-mobile";
    //找回密码
    public static final String userFindPwdUrl = baseUrl+"user/find-pwd";
    //联系人
    public static final String userContactsUrl = baseUrl+"user/contacts";

    /**
     * Resolves to baseUrl + "user/memo" and sits with the other "user/" paths under the contacts
     * heading. Like every field here it is public, static and final, so callers read it directly
     * and cannot reassign it at run time.
     */
    public static final String userMemoUrl = baseUrl+"user/memo";

    ///////////////////////////////////////////////////////////////////////////
    // C端-群组
    ///////////////////////////////////////////////////////////////////////////
    //群组信息
    public static final String groupInfoUrl = baseUrl+"group/info";
    //创建群
    public static final String groupCreateUrl = baseUrl+"group/create";
    //是否可以创建群
    public static final String groupCanCreateUrl = baseUrl+"group/can-create";
    //群资料的修改
    public static final String groupModifyUrl = baseUrl+"group/modify";
    //群公告的修改
    public static final String groupModifyNoticeUrl = baseUrl+"group/modify-notice";
    //群成员列表
    public static final String groupUserListUrl = baseUrl+"group/group-user-list";
    //群成员搜索
    public static final String groupSearchUserUrl = baseUrl+"group/search-user";
    //关注的用户列表
    public static final String groupFollowUserListUrl = baseUrl+"group/follow-user-list";
    //我的群
    public static final String groupMyGroupUrl = baseUrl+"group/my-group";
    //获取当前用户所有群信息
    public static final String groupMyAllGroupUrl = baseUrl+"group/my-all-group";
    //群列表
    public static final String groupListUrl = baseUrl+"group/list";
    //创建群信息
    public static final String groupCreateInfoUrl = baseUrl+"group/create-info";
    //关闭群
    public static final String groupCloseUrl = baseUrl+"group/close";
    //退出群
    public static final String groupQuitUrl = baseUrl+"group/quit";
    //重建群
    public static final String groupCreateAgainUrl = baseUrl+"group/create-again";
    //邀请群成员
    public static final String groupInviteUserUrl = baseUrl+"group/invite-user";
    //删除群成员
    public static final String groupDelUserUrl = baseUrl+"group/del-user";
    //修改群搜索设置
    public static final String groupChangeSearchUrl = baseUrl+"group/change-search";
    //@某人时的群成员列表
    public static final String groupAtUserListUrl = baseUrl+"group/at-user-list";
    //获取用户是否被禁言
    public static final String groupIsForbidUrl = baseUrl+"group/is-forbid";
    //搜索群
    public static final String groupSearchUrl = baseUrl+"group/search";
    //群公告
    public static final String groupNoticeUrl = baseUrl+"group/group-notice";
    //入群申请信息
    public static final String groupApplyInfoUrl = baseUrl+"group/apply-info";
    //是否可以加群
    public static final String groupCanAddUrl = baseUrl+"group/can-add";
    //申请入群
    public static final String groupApplyAddUrl = baseUrl+"group/apply-add";
    //同意拒绝申请入群
    public static final String groupApplyVerifyUrl = baseUrl+"group/apply-verify";
    //申请入群时群信息
    public static final String groupInfoForApplyUrl = baseUrl+"group/info-for-apply";


    ///////////////////////////////////////////////////////////////////////////
    // C端-红包
    ///////////////////////////////////////////////////////////////////////////
    //用户红包列表信息
    public static final String evnelopeUserEvnelopeUrl = baseUrl+"evnelope/user-evnelope";
    //确定领取红包
    public static final String evnelopeConfirmReceiveUrl = baseUrl+"evnelope/confirm-receive";
    //使用红包
    public static final String evnelopeConsumeUrl = baseUrl+"evnelope/consume";

    ///////////////////////////////////////////////////////////////////////////
    // C端-综合与礼物
    ///////////////////////////////////////////////////////////////////////////

    //综合 - 综合页面列表
    public static final String sideIndexUrl = baseUrl+"side/index";
    //综合 - 轮播广告
    public static final String homeBoxAdUrl = baseUrl+"home/box-ad";
    //综合 - 数据打点
    public static final String logCardItemUrl = baseUrl+"log/card-item";


    //我 - 个人主页信息
    public static final String userProfileUrl = baseUrl+"user/profile";
    //我 - 收到的礼物
    public static final String userMygiftReceiveUrl = baseUrl+"user/mygift-receive";
    //我 - 送出的礼物
    public static final String userMygiftSendUrl = baseUrl+"user/mygift-send";
    //热门用户
    public static final String userHotListUrl = baseUrl+"user/hot-list";
    //动态礼物列表
    public static final String sideGiftListUrl = baseUrl+"side/gift-list";

    //兑换列表
    public static final String giftConvertIndexUrl = baseUrl+"gift/convert-index";
    //兑换
    public static final String giftConvertUrl = baseUrl+"gift/convert";
    //兑换记录
    public static final String giftConvertListUrl = baseUrl+"gift/convert-list";
    //我的交友
    public static final String meetMyMeetUrl = baseUrl+"meet/my-meet";
    //交友 - 取消喜欢
    public static final String meetDropLikeUrl = baseUrl+"meet/drop-like";
    //礼物弹窗
    public static final String giftDialogUrl = baseUrl+"gift/dialog";
    //送礼物
    public static final String giftSendUrl = baseUrl+"gift/send";

    //礼包详情
    public static final String packageDetailUrl = baseUrl+"package/detail";
    //发礼包
    public static final String packageSendUrl = baseUrl+"package/send";
    //领取礼包
    public static final String packageRecvUrl = baseUrl+"package/recv";

    //拆礼包
    public static final String packageOpenUrl = baseUrl+"package/open";
    //礼包记录
    public static final String packageRecordUrl = baseUrl+"package/record";

    // 注册环信账号
    public static final String userRegisterEasemobUrl = baseUrl+"user/register-easemob";
}
