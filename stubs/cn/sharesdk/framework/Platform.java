// Stand-in for ShareSDK's Platform (the share and sign-in services are not run here): a share
// (share) or a sign-in (authorize, showUser) on any platform answers onCancel, as when the user
// backs out, so nothing is shared and nobody is signed in.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_WXMINIPROGRAM = 11;

    /** What to share. */
    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        private String string(String key) {
            Object value = params.get(key);
            return value == null ? null : value.toString();
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public String getText() {
            return string("text");
        }

        public void setTitle(String title) {
            params.put("title", title);
        }

        public String getTitle() {
            return string("title");
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public String getTitleUrl() {
            return string("titleUrl");
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public String getUrl() {
            return string("url");
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public String getImageUrl() {
            return string("imageUrl");
        }

        public void setImagePath(String imagePath) {
            params.put("imagePath", imagePath);
        }

        public String getImagePath() {
            return string("imagePath");
        }

        public void setImageData(Bitmap imageData) {
            params.put("imageData", imageData);
        }

        public void setSite(String site) {
            params.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }

        public void setWxUserName(String userName) {
            params.put("wxUserName", userName);
        }

        public void setWxPath(String path) {
            params.put("wxPath", path);
        }

        public void setWxMiniProgramType(int type) {
            params.put("wxMiniProgramType", type);
        }
    }

    private final String name;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        // The params are never read, so what they hold has no effect here. ShareSDK's platforms
        // share the content the params describe.
        cancelled(ACTION_SHARE);
    }

    /** Signs in on this platform: answers cancelled. */
    public void authorize() {
        cancelled(ACTION_AUTHORIZING);
    }

    /** Signs in and fetches the user's profile: answers cancelled. */
    public void showUser(String account) {
        cancelled(ACTION_USER_INFOR);
    }

    private void cancelled(int action) {
        // With no listener set, share, authorize and showUser do nothing at all.
        if (listener != null) {
            listener.onCancel(this, action);
        }
    }
}
