/*
 * One page of AmjDetailBean results with its paging state. nextPage is the page to request next,
 * and firstPage and lastPage mark the ends of the result set.
 */
package com.velmeria.amj.tzyCommon.bean;

import java.util.List;

/**
 * 分页的影片列表；主题列表里每组带 theme
 */
public class AmjDetailListBean {

    public String theme;
    public List<AmjDetailBean> list;
    public int total;
    /** 下一次请求的页码 */
    public int nextPage;
    public boolean firstPage;
    public boolean lastPage;
    /** 深度搜索的结果 */
    public boolean depth;
    /** 没有匹配时返回的推荐结果 */
    public boolean faker;

    public List<AmjDetailBean> getList() {
        return list;
    }

    public int getNextPage() {
        return nextPage;
    }

    public String getTheme() {
        return theme;
    }

    public int getTotal() {
        return total;
    }

    public boolean isDepth() {
        return depth;
    }

    public boolean isFaker() {
        return faker;
    }

    public boolean isFirstPage() {
        return firstPage;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    /**
     * The only setter here; it lets code overwrite the server's nextPage before the next request.
     */
    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }
}
