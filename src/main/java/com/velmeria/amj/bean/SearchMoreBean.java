/*
 * Three plain flags that describe the state of the search footer row.
 */
package com.velmeria.amj.bean;

/**
 * 搜索结果底部"更多"一行：当前是否深度搜索、是否第一页、是否最后一页
 */
public class SearchMoreBean {

    public boolean isDepthSearch;
    public boolean isFistPage;
    public boolean isLastPage;
}
