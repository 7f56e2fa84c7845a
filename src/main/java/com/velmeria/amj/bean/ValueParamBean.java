/*
 * Each row carries its own click listener, so a row's click action travels with its data.
 */
package com.velmeria.amj.bean;

import android.view.View;

/**
 * 弹出选择列表（倍速、线路）的一项：显示的文字、选中后显示的文字、下标、是否选中与点击事件
 */
public class ValueParamBean {

    public String valueParamStr;
    public String valueParamStrClick;
    public int position;
    public boolean isSelected;
    public View.OnClickListener listener;
}
