/*
 * Stand-in for the Umeng SDK (com.umeng), an analytics and remote config service that is not
 * rebuilt: remote config. Nothing is fetched (no network), so the values are
 * the defaults the app hands it: an XML resource of <entry><key>..</key><value>..</value></entry>
 * items, read with the resources of the context that UMConfigure keeps. See README, Stand-ins.
 */
package com.umeng.cconfig;

import android.content.res.XmlResourceParser;

import com.umeng.cconfig.listener.OnConfigStatusChangedListener;
import com.umeng.commonsdk.UMConfigure;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class UMRemoteConfig {

    public static final UMRemoteConfig instance = new UMRemoteConfig();

    public RemoteConfigSettings settings;
    public int defaultsResId;
    /** Read from defaultsResId on the first question. */
    public Map<String, String> values;
    public OnConfigStatusChangedListener listener;

    public static UMRemoteConfig getInstance() {
        return instance;
    }

    public void setConfigSettings(RemoteConfigSettings settings) {
        this.settings = settings;
    }

    public void setDefaults(int xmlResId) {
        defaultsResId = xmlResId;
        values = null;
    }

    public void setOnNewConfigfecthed(OnConfigStatusChangedListener listener) {
        this.listener = listener;
    }

    /** Nothing fetched to put in force: the values stay the defaults. */
    public void activeFetchConfig() {
        if (listener != null) {
            listener.onActiveComplete();
        }
    }

    /** The value under key, or null when the defaults have none (or were not handed yet). */
    public synchronized String getConfigValue(String key) {
        if (values == null && defaultsResId != 0 && UMConfigure.context != null) {
            values = readDefaults(defaultsResId);
        }
        return values == null ? null : values.get(key);
    }

    public static Map<String, String> readDefaults(int xmlResId) {
        Map<String, String> result = new HashMap<>();
        XmlResourceParser parser = UMConfigure.context.getResources().getXml(xmlResId);
        try {
            String key = null;
            StringBuilder text = new StringBuilder();
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    text.setLength(0);
                } else if (event == XmlPullParser.TEXT) {
                    text.append(parser.getText());
                } else if (event == XmlPullParser.END_TAG && "key".equals(parser.getName())) {
                    key = text.toString().trim();
                } else if (event == XmlPullParser.END_TAG && "value".equals(parser.getName()) && key != null) {
                    result.put(key, text.toString().trim());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("bad remote config defaults " + xmlResId, e);
        } finally {
            parser.close();
        }
        return result;
    }
}
