/*
 * Holds one film, comic or star entry as the list and detail APIs return it, in public fields with
 * matching getters, so a field's name decides which JSON key fills it. It is Serializable, and so
 * is each MediaEpisodesBean in episodes. The whole object, episodes included, can therefore be
 * serialized, for example into an Intent extra. Only actorStar and sixRoomRes have setters; other
 * fields change only by direct assignment.
 */
package com.velmeria.amj.tzyCommon.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一部影片、漫画或明星的信息，列表和详情接口共用
 */
public class AmjDetailBean implements Serializable {

    /** 影片 id */
    public int id;
    public String name;
    public String nameSub;
    public String title;
    public String alias;
    /** 一句话简介 */
    public String aword;
    public String desc;
    public String director;
    public String scriptWriter;
    public String starring;
    /** 明星列表里的明星名 */
    public String starName;
    public String language;
    public String region;
    public String premiereTime;
    public String seasonNum;
    /** 总集数 */
    public int episodeNum;
    /** 评分 */
    public String movieMark;
    public int playTimes;
    public int searchTimes;
    public String tag;
    /** 类型：1 电影，2 电视剧，4 动漫，100 漫画 ... */
    public int type;
    /** 来源：2 详情页，4 H5 页 */
    public int original;
    public int status;
    public String episodeGroupBan;
    public String h5Url;
    public String playUrl;
    /** 短视频条目打开的网页 */
    public String gotoUrl;
    /**
     * Vertical poster; BannerAdapter uses it only when posterImageHorizUrlOpt is null or empty.
     */
    public String posterImageUrlOpt;
    /**
     * Horizontal poster, the first choice for a banner page.
     */
    public String posterImageHorizUrlOpt;
    /** 会员影片 */
    public boolean vip;
    /** 明星条目，点击后按明星名搜索 */
    public boolean actorStar;
    /** 短视频条目 */
    public boolean sixRoomRes;
    /** 分集，withEpisodes 为 true 时返回 */
    public List<MediaEpisodesBean> episodes;

    public String getAlias() {
        return alias;
    }

    public String getAword() {
        return aword;
    }

    public String getDesc() {
        return desc;
    }

    public String getDirector() {
        return director;
    }

    public String getEpisodeGroupBan() {
        return episodeGroupBan;
    }

    /**
     * Returns 0 when the response had no episodeNum, the default for an int field.
     */
    public int getEpisodeNum() {
        return episodeNum;
    }

    /**
     * Null when the response carried no episodes, since nothing here sets a default list.
     */
    public List<MediaEpisodesBean> getEpisodes() {
        return episodes;
    }

    public String getH5Url() {
        return h5Url;
    }

    public int getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public String getMovieMark() {
        return movieMark;
    }

    public String getName() {
        return name;
    }

    public String getNameSub() {
        return nameSub;
    }

    public int getOriginal() {
        return original;
    }

    public int getPlayTimes() {
        return playTimes;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getGotoUrl() {
        return gotoUrl;
    }

    public String getPosterImageHorizUrlOpt() {
        return posterImageHorizUrlOpt;
    }

    public String getPosterImageUrlOpt() {
        return posterImageUrlOpt;
    }

    public String getPremiereTime() {
        return premiereTime;
    }

    public String getRegion() {
        return region;
    }

    public String getScriptWriter() {
        return scriptWriter;
    }

    public int getSearchTimes() {
        return searchTimes;
    }

    public String getSeasonNum() {
        return seasonNum;
    }

    public String getStarName() {
        return starName;
    }

    public String getStarring() {
        return starring;
    }

    public int getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isActorStar() {
        return actorStar;
    }

    public boolean isSixRoomRes() {
        return sixRoomRes;
    }

    public boolean isVip() {
        return vip;
    }

    /**
     * One of only two setters; it lets code mark an entry as a star entry after parsing.
     */
    public void setActorStar(boolean actorStar) {
        this.actorStar = actorStar;
    }

    /**
     * Like setActorStar, this changes a flag after parsing; the server fields have no setters.
     */
    public void setSixRoomRes(boolean sixRoomRes) {
        this.sixRoomRes = sixRoomRes;
    }
}
