/*
 * Event payload that carries only the name of the page that opened the menu.
 */
package com.velmeria.amj.bean;

/**
 * 打开“我的”菜单事件（OPEN_MINE_MENU），带上发起的页面名
 */
public class MineMenuBusBean {

    public String pageName;

    public MineMenuBusBean(String pageName) {
        this.pageName = pageName;
    }
}
