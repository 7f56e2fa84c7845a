/*
 * One server flag, read through its getter, that shows or hides the cooperation input.
 */
package com.velmeria.amj.bean;

/**
 * 会员问卷配置：是否显示“合作”输入
 */
public class SelectVipModel {

    public boolean showWorkTogether;

    public boolean isShowWorkTogether() {
        return showWorkTogether;
    }
}
