/*
 * Holds the update-check result: needUpdate says whether to act, and the new version's details
 * arrive as an unparsed JSON string.
 */
package com.velmeria.amj.bean;

/**
 * 检查更新的结果
 */
public class AppUpdateBean {

    public boolean needUpdate;
    /** 新版本信息（JSON） */
    public String appUpdateJson;

    public String getAppUpdateJson() {
        return appUpdateJson;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }
}
