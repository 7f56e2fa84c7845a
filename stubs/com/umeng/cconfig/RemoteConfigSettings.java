/*
 * Stand-in for the Umeng SDK (com.umeng), an analytics and remote config service that is not
 * rebuilt: the remote config settings. See README, Stand-ins.
 */
package com.umeng.cconfig;

public class RemoteConfigSettings {

    public boolean autoUpdateModeEnabled;

    public static class Builder {

        public final RemoteConfigSettings settings = new RemoteConfigSettings();

        public Builder setAutoUpdateModeEnabled(boolean enabled) {
            settings.autoUpdateModeEnabled = enabled;
            return this;
        }

        public RemoteConfigSettings build() {
            return settings;
        }
    }
}
