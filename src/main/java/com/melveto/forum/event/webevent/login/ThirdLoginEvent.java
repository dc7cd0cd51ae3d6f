package com.melveto.forum.event.webevent.login;

/**
 * A third-party login done in a web page: platform, type (qq, wechat, sinaweibo), the ids, the
 * nickname and the screen it is for (from).
 */
public class ThirdLoginEvent {

    private String platform;
    private String type;
    private String openId;
    private String unionId;
    private String nickname;
    private String from;

    /**
     * All six values are fixed here and there are no setters. Every argument is a string, so the
     * order must match the field list or values land in the wrong field.
     */
    public ThirdLoginEvent(String platform, String type, String openId, String unionId, String nickname, String from) {
        this.platform = platform;
        this.type = type;
        this.openId = openId;
        this.unionId = unionId;
        this.nickname = nickname;
        this.from = from;
    }

    public String getPlatform() {
        return platform;
    }

    public String getType() {
        return type;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    /**
     * Returns unionId; there is no separate token field.
     */
    public String getAccessToken() {
        return unionId;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Returns nickname.
     */
    public String getUsername() {
        return nickname;
    }

    public String getFrom() {
        return from;
    }
}
