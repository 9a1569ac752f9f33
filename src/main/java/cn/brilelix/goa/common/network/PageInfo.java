/*
 * Tracks list paging; isLoadingLastPage is true once pageIndex reaches pageCount, e.g. index 1 of
 * count 1.
 */
package cn.brilelix.goa.common.network;

public class PageInfo {
    public int pageCount = 1;
    public int pageIndex = 0;
    public boolean isNewRequest = true;

    public boolean isLoadingLastPage() {
        return pageIndex >= pageCount;
    }

    @Override
    public String toString() {
        return pageIndex + ", " + pageCount;
    }
}
