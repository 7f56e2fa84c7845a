/*
 * Stand-in for the XUpdate library (com.xuexiang.xupdate), which no registry serves: the settings
 * of its set-up, under the name the app uses. The app changes none, so the prompt's plain
 * behaviour applies. See README, Stand-ins.
 */
package com.xuexiang.xupdate.easy.config;

public class UpdateConfig {
}
