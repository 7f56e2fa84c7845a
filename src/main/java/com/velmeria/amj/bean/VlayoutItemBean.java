package com.velmeria.amj.bean;

/**
 * vlayout 区块里的一项；筛选区块只有一项，内容由它的 adapter 画出
 */
public class VlayoutItemBean {
}
