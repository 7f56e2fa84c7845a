/*
 * Holds two server flags read through getters; both stay false until a value is set.
 */
package com.velmeria.amj.bean;

/**
 * 广告展示控制：enable 为总开关；singleDialog 时 banner 与插屏每次只展示其一
 */
public class AdControllerModel {

    public boolean enable;
    public boolean singleDialog;

    public boolean isEnable() {
        return enable;
    }

    public boolean isSingleDialog() {
        return singleDialog;
    }
}
