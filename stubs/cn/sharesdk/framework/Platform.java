// Stand-in for ShareSDK's Platform (cn.sharesdk.framework): a named share target and its parameters, written from this app's callers.
package cn.sharesdk.framework;

/** 分享平台。 */
public class Platform {

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** 分享内容。 */
    public static class ShareParams {
        private String title;
        private String text;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
