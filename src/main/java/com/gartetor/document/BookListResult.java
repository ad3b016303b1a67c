package com.gartetor.document;

/**
 * One page of a paged list as the server describes it: the page number, its size, the number of
 * pages and of all items.
 */
public class BookListResult {
    /**
     * Every field stays 0 until set, so an unfilled result reads as page 0 of 0 pages.
     */
    private int page;
    private int pageSize;
    private int pageCount;
    private int allCount;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }
}
