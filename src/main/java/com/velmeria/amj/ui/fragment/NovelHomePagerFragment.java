/*
 * Gives each BaseFragment hook an empty body and answers false to shouldReload, so the page adds
 * no view, listener or data work of its own.
 */
package com.velmeria.amj.ui.fragment;

import com.velmeria.amj.basic.BaseFragment;

/**
 * 小说频道首页，HomeNovelActivity 的页面：页头的搜索栏（打开搜索页）、我的菜单（在小说首页里打开
 * 侧边菜单）与通知条都由 BaseFragment 处理，页面本身不请求数据。
 */
public class NovelHomePagerFragment extends BaseFragment {

    @Override
    public void initViews() {
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void loadData() {
    }

    @Override
    public boolean shouldReload() {
        return false;
    }
}
