package cn.brilelix.goa.bbs.model;

import cn.brilelix.goa.model.BaseModel;

import java.util.List;

/**
 * A forum section (版块), or, in a section's list, one of its threads: its title, moderator (the
 * thread's author) and post count (the thread's reply count).
 */
public class BbsSectionItem extends BaseModel {

    private int id;
    private String title;
    private String moderator;
    /**
     * Kept as text and shown as given.
     */
    private String postcount;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getModerator() {
        return moderator;
    }

    public String getPostcount() {
        return postcount;
    }

    /**
     * The "data" object of a page reply: its rows and the total page count, which ends paging in
     * ThreadListActivity.
     */
    public static class FeedRequestData {
        public List<BbsSectionItem> list;
        public int pageCount;
    }
}
