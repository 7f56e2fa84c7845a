/*
 * Stand-in for the XUpdate library (com.xuexiang.xupdate), which no registry serves: the new
 * version that the app found, parsed by the app with fastjson2 from its server'"'"'s update JSON, e.g.
 * {"versionName":"1.2.0","updateContent":"...","downloadUrl":"http://127.0.0.1:8080/app.apk",
 * "force":false}. See README, Stand-ins.
 */
package com.xuexiang.xupdate.entity;

public class UpdateEntity {

    public String versionName;
    public String updateContent;
    public String downloadUrl;
    /** A forced update offers no way to put it off. */
    public boolean force;
}
