/*
 * Models one thread as read from the server: params carries the opening post with its author, HTML
 * content, time and user image, and page wraps the list of replies. Every field is private, with a
 * getter and no setter.
 */
package cn.brilelix.goa.bbs.model;

import cn.brilelix.goa.model.BaseModel;

import java.util.List;

/**
 * A thread: the post (params) and its replies (page.data).
 */
public class BbsThreadItem extends BaseModel {

    private Params params;
    private Page page;

    public Params getParams() {
        return params;
    }

    public Page getPage() {
        return page;
    }

    public static class Params {

        private String createUserName;
        private String content;
        private String datetime;
        private String userImg;

        public String getCreateUserName() {
            return createUserName;
        }

        public String getContent() {
            return content;
        }

        public String getDatetime() {
            return datetime;
        }

        public String getUserImg() {
            return userImg;
        }
    }

    public static class Page {

        /**
         * When this list is null, ThreadDetailListAdapter shows it as empty.
         */
        private List<Reply> data;

        public List<Reply> getData() {
            return data;
        }
    }

    /**
     * Holds the same fields as Params, minus the user image.
     */
    public static class Reply {

        private String createUserName;
        private String content;
        private String datetime;

        public String getCreateUserName() {
            return createUserName;
        }

        public String getContent() {
            return content;
        }

        public String getDatetime() {
            return datetime;
        }
    }
}
