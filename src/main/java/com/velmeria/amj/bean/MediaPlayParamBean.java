package com.velmeria.amj.bean;

import java.io.Serializable;

/**
 * 打开详情（播放）页的参数：影片 id、片名、来源（original：2 详情页，4 H5 页）
 */
public class MediaPlayParamBean implements Serializable {

    /**
     * Serializable without a serialVersionUID, so changing its fields changes its serialized form.
     */
    public int mMovieId;
    public String mMovieName;
    public int mOriginal;
}
