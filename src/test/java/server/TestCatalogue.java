package server;

import com.alibaba.fastjson2.JSONObject;

/**
 * Adds a media item to the running stand-in's catalogue as given, without what the catalogue
 * file's items are filled with (an item without episodes stays without them).
 */
public class TestCatalogue {

    public static void addMedia(JSONObject item) {
        ApiServer.catalogue.media.add(item);
    }
}
