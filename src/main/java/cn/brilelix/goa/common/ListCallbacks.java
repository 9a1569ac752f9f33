package cn.brilelix.goa.common;

/**
 * A list row was chosen: its type and its ids.
 */
public interface ListCallbacks {
    /**
     * BulletinListAdapter sends an empty type, with the receiveId then the position as ids.
     */
    void onItemSelected(String type, int... ids);
}
