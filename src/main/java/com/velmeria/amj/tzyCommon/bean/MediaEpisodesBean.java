/*
 * One episode or comic chapter, with its play addresses and the line it belongs to. Server fields
 * come from the API. lastPlayGroup, lastPlayIndex and choose are set locally and stay 0 or false
 * until code sets them. They are not transient, so this local record travels with the object when
 * it is serialized.
 */
package com.velmeria.amj.tzyCommon.bean;

import java.io.Serializable;

/**
 * 影片的一集（漫画的一话）
 */
public class MediaEpisodesBean implements Serializable {

    public int id;
    public String name;
    /** 线路 */
    public int episodeGroup;
    public String episodeGroupName;
    public String episodeNum;
    public String playUrl;
    public String h5PlayUrl;
    public String pcPlayUrl;
    public String serverChangeUrl;
    public int status;
    public boolean showMosaic;
    /** 本地记录：上次播放的线路 */
    public int lastPlayGroup;
    /** 本地记录：上次播放的位置 */
    public int lastPlayIndex;
    /** 本地记录：当前选中 */
    public boolean choose;

    public int getEpisodeGroup() {
        return episodeGroup;
    }

    public String getEpisodeGroupName() {
        return episodeGroupName;
    }

    public String getEpisodeNum() {
        return episodeNum;
    }

    public String getH5PlayUrl() {
        return h5PlayUrl;
    }

    public int getId() {
        return id;
    }

    public int getLastPlayGroup() {
        return lastPlayGroup;
    }

    public int getLastPlayIndex() {
        return lastPlayIndex;
    }

    public String getName() {
        return name;
    }

    public String getPcPlayUrl() {
        return pcPlayUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getServerChangeUrl() {
        return serverChangeUrl;
    }

    public int getStatus() {
        return status;
    }

    public boolean isShowMosaic() {
        return showMosaic;
    }

    /**
     * choose has a setter but no getter; read the public field directly.
     */
    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    /**
     * The setters for episodeGroup, episodeNum and h5PlayUrl let code overwrite server values
     * after parsing; the other server fields have none.
     */
    public void setEpisodeGroup(int episodeGroup) {
        this.episodeGroup = episodeGroup;
    }

    public void setEpisodeNum(String episodeNum) {
        this.episodeNum = episodeNum;
    }

    public void setH5PlayUrl(String h5PlayUrl) {
        this.h5PlayUrl = h5PlayUrl;
    }

    public void setLastPlayGroup(int lastPlayGroup) {
        this.lastPlayGroup = lastPlayGroup;
    }

    public void setLastPlayIndex(int lastPlayIndex) {
        this.lastPlayIndex = lastPlayIndex;
    }
}
