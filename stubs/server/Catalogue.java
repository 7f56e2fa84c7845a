// Stand-in for the app's own server (see ApiServer): the media, comics, news and short videos of
// catalogue.json with filters, search, paging, play URLs and play records worked out from each
// request; also serves the files/ paths (posters, playlists, play pages) the answers point at.
package server;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Catalogue {

    /** A 1x1 grey PNG answered for every poster and page image */
    static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGOI7r0JAAMIAcLcikvCAAAAAElFTkSuQmCC");
    static final String M3U8_REGULAR = "src=\"(http[^\"]+\\.m3u8)\"";

    final JSONObject json;
    final List<JSONObject> media = new ArrayList<>();
    final List<JSONObject> playRecords = new ArrayList<>();
    final JSONObject playStats = new JSONObject();

    Catalogue() throws IOException {
        try (InputStream in = Catalogue.class.getResourceAsStream("/server/catalogue.json")) {
            json = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // What the catalogue leaves out is made from the ids.
        for (JSONObject item : objects(json.getJSONArray("media"))) {
            int id = item.getIntValue("id");
            item.putIfAbsent("original", 2);
            item.putIfAbsent("status", 1);
            item.put("title", item.getString("name"));
            item.put("posterImageUrlOpt", "files/poster/" + id + ".png");
            item.put("posterImageHorizUrlOpt", "files/poster/" + id + "_h.png");
            item.put("h5Url", "files/h5/" + id + ".html");
            JSONArray episodes = item.getJSONArray("episodes");
            item.put("episodeNum", episodes.size());
            for (JSONObject episode : objects(episodes)) {
                String path = id + "/" + episode.getIntValue("id");
                episode.put("episodeGroup", 1);
                episode.put("episodeGroupName", "线路1");
                // the episode's number; the app writes 第…集 / 第…话 around it
                episode.put("episodeNum", String.valueOf(episodes.indexOf(episode) + 1));
                episode.put("status", 1);
                episode.put("playUrl", "files/video/" + path + ".m3u8");
                episode.put("h5PlayUrl", "files/h5/" + path + ".html");
            }
            media.add(item);
        }
    }

    /** The answer to one request, or null for an unknown path */
    Object answer(String path, JSONObject p, JSONObject user) {
        switch (path) {
            case "api/media/detail":
                JSONObject item = item(p.getIntValue("movieId"));
                return item == null ? ApiServer.fail(ApiServer.NOT_FOUND, "影片不存在") : ApiServer.ok(brief(item, p));
            case "api/media/playUrl":
                return playUrl(p, user);
            case "api/media/parseM3u8":
                Matcher matcher = Pattern.compile("(https?://[^\"'\\s<>]+\\.m3u8)").matcher(ApiServer.str(p, "originalData"));
                if (!matcher.find()) {
                    return ApiServer.fail(ApiServer.NOT_FOUND, "未找到播放地址");
                }
                JSONObject parsed = new JSONObject();
                parsed.put("skipPlayType", 1);
                parsed.put("finalPlayUrl", matcher.group(1));
                return ApiServer.ok(parsed);
            case "api/media/playRecord":
                JSONObject played = item(p.getIntValue("mediaId"));
                if (played == null) {
                    return ApiServer.fail(ApiServer.NOT_FOUND, "影片不存在");
                }
                played.put("playTimes", played.getIntValue("playTimes") + 1);
                JSONObject record = new JSONObject(p);
                record.put("userId", user == null ? 0 : user.getIntValue("id"));
                playRecords.add(record);
                return ApiServer.ok(null);
            case "api/media/playStats":
                for (String key : new String[]{"playMedia", "playWeb", "playComic", "authFail", "playError"}) {
                    Object value = p.get(key);
                    int count = value instanceof Boolean ? ((Boolean) value ? 1 : 0) : value instanceof Number ? ((Number) value).intValue() : 0;
                    playStats.put(key, playStats.getIntValue(key) + count);
                }
                return ApiServer.ok(new JSONObject(playStats));
            case "api/media/list":
                return ApiServer.ok(startOver(filter(p), p));
            case "api/media/vip":
                // VIP大会员剧: the VIP media only
                List<JSONObject> vip = new ArrayList<>();
                for (JSONObject candidate : filter(p)) {
                    if (candidate.getBooleanValue("vip")) {
                        vip.add(candidate);
                    }
                }
                return ApiServer.ok(startOver(vip, p));
            case "api/media/search":
                return search(p);
            case "api/media/suggest":
                String keyword = ApiServer.str(p, "keyword").trim();
                List<JSONObject> suggestions = new ArrayList<>();
                for (JSONObject candidate : filter(p)) {
                    if (!keyword.isEmpty() && matches(candidate, keyword, "name", "alias") && suggestions.size() < size(p, 12)) {
                        suggestions.add(brief(candidate, p));
                    }
                }
                return ApiServer.ok(suggestions);
            case "api/media/stars":
                return ApiServer.ok(page(stars(filter(p)), p));
            case "api/media/banners":
                List<JSONObject> banners = new ArrayList<>();
                for (JSONObject candidate : filter(p)) {
                    if (candidate.getBooleanValue("banner")) {
                        banners.add(brief(candidate, p));
                    }
                }
                return ApiServer.ok(banners);
            case "api/media/top":
                p.put("sortField", "play_times");
                return ApiServer.ok(page(filter(p), p).get("list"));
            case "api/media/themes":
                return ApiServer.ok(page(themes(filter(p), p), p).get("list"));
            case "api/media/categories":
                return categories(p);
            case "api/media/category":
                JSONObject answer = new JSONObject();
                answer.put("data", slice(category(ApiServer.str(p, "category_id"), p), p.getIntValue("offset"), size(p.getIntValue("limits"), 6), p));
                return answer;
            case "api/video/short":
                return shortVideos(p);
            case "api/news/list":
                List<JSONObject> news = new ArrayList<>();
                for (JSONObject article : objects(json.getJSONArray("news"))) {
                    JSONObject brief = new JSONObject(article);
                    brief.remove("artContent");
                    news.add(brief);
                }
                // The app asks for a random page of a large feed (1 to 4444).
                JSONObject newsList = new JSONObject();
                newsList.put("list", startOver(news, p).get("list"));
                return ApiServer.ok(newsList);
            case "api/news/detail":
                for (JSONObject article : objects(json.getJSONArray("news"))) {
                    if (article.getIntValue("artId") == p.getIntValue("artId")) {
                        return ApiServer.ok(article);
                    }
                }
                return ApiServer.fail(ApiServer.NOT_FOUND, "文章不存在");
            default:
                return path.startsWith("files/") ? file(path) : null;
        }
    }

    /** The elements themselves, so that changes stay in the catalogue */
    static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    JSONObject item(int id) {
        for (JSONObject item : media) {
            if (item.getIntValue("id") == id) {
                return item;
            }
        }
        return null;
    }

    /** A copy without episodes unless withEpisodes, and without desc when withDesc is false */
    static JSONObject brief(JSONObject item, JSONObject p) {
        JSONObject brief = new JSONObject(item);
        if (!p.getBooleanValue("withEpisodes")) {
            brief.remove("episodes");
        }
        if (!p.getBooleanValue("withDesc", true)) {
            brief.remove("desc");
        }
        return brief;
    }

    static int size(JSONObject p, int fallback) {
        return size(p.getIntValue("pageSize"), fallback);
    }

    static int size(int size, int fallback) {
        return size > 0 ? size : fallback;
    }

    static boolean matches(JSONObject item, String keyword, String... keys) {
        for (String key : keys) {
            if (ApiServer.str(item, key).toLowerCase().contains(keyword.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /** Media of the type (or appPackage), region, theme and tag asked for, sorted by sortField */
    List<JSONObject> filter(JSONObject p) {
        Integer byPackage = json.getJSONObject("packages").getInteger(ApiServer.str(p, "appPackage"));
        int type = byPackage != null ? byPackage : p.getIntValue("type");
        String region = ApiServer.str(p, "region");
        String theme = ApiServer.str(p, "theme");
        String tag = ApiServer.str(p, "tag");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject item : media) {
            if ((type == 0 || item.getIntValue("type") == type)
                    && (region.isEmpty() || region.equals("全部") || region.equals(item.getString("region")))
                    && (theme.isEmpty() || theme.equals(item.getString("theme")))
                    && (tag.isEmpty() || matches(item, tag, "tag"))) {
                list.add(item);
            }
        }
        // play_times sorts by playTimes, highest first
        String sortField = ApiServer.str(p, "sortField");
        if (!sortField.isEmpty()) {
            Matcher matcher = Pattern.compile("_(\\w)").matcher(sortField);
            StringBuilder key = new StringBuilder();
            while (matcher.find()) {
                matcher.appendReplacement(key, matcher.group(1).toUpperCase());
            }
            String field = matcher.appendTail(key).toString();
            list.sort(Comparator.comparing((JSONObject item) -> ApiServer.str(item, field),
                    Comparator.comparing(String::length).thenComparing(Comparator.naturalOrder())).reversed());
        }
        return list;
    }

    /** One page (pageNum from 1, pageSize) as an AmjDetailListBean */
    static JSONObject page(List<JSONObject> list, JSONObject p) {
        int pageNum = Math.max(1, p.getIntValue("pageNum", 1));
        int pageSize = size(p, 12);
        int from = Math.min((pageNum - 1) * pageSize, list.size());
        JSONObject page = new JSONObject();
        page.put("list", slice(list, from, pageSize, p));
        page.put("total", list.size());
        page.put("nextPage", pageNum + 1);
        page.put("firstPage", pageNum == 1);
        page.put("lastPage", from + pageSize >= list.size());
        return page;
    }

    /** As page, but past the last page the list starts over; the flags and nextPage describe the page asked for */
    static JSONObject startOver(List<JSONObject> list, JSONObject p) {
        JSONObject again = new JSONObject(p);
        int pages = Math.max(1, (list.size() + size(p, 12) - 1) / size(p, 12));
        again.put("pageNum", (Math.max(1, p.getIntValue("pageNum", 1)) - 1) % pages + 1);
        JSONObject page = page(list, p);
        page.put("list", page(list, again).get("list"));
        return page;
    }

    static List<JSONObject> slice(List<JSONObject> list, int from, int count, JSONObject p) {
        List<JSONObject> slice = new ArrayList<>();
        for (int i = Math.max(from, 0); i < list.size() && slice.size() < count; i++) {
            slice.add(brief(list.get(i), p));
        }
        return slice;
    }

    /** Name, alias, cast and tags hold the keyword; a depth search also reads desc, director and writer */
    JSONObject search(JSONObject p) {
        String keyword = ApiServer.str(p, "keyword").trim();
        if (keyword.isEmpty()) {
            return ApiServer.fail(ApiServer.PARAM_ERROR, "请输入搜索内容");
        }
        boolean depth = p.getBooleanValue("withDepth");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject item : filter(p)) {
            if (matches(item, keyword, "name", "alias", "starring", "tag")
                    || depth && matches(item, keyword, "desc", "director", "scriptWriter")) {
                found.add(item);
            }
        }
        // Nothing found: the most played instead, marked faker.
        boolean faker = found.isEmpty();
        if (faker) {
            p.put("sortField", "play_times");
            found = filter(p);
        }
        JSONObject page = page(found, p);
        page.put("depth", depth);
        page.put("faker", faker);
        return ApiServer.ok(page);
    }

    /** Every actor of the media, most played first */
    static List<JSONObject> stars(List<JSONObject> list) {
        Map<String, JSONObject> stars = new LinkedHashMap<>();
        for (JSONObject item : list) {
            for (String name : ApiServer.str(item, "starring").split(",")) {
                if (name.isEmpty()) {
                    continue;
                }
                JSONObject star = stars.get(name);
                if (star == null) {
                    star = new JSONObject();
                    star.put("id", stars.size() + 1);
                    star.put("name", name);
                    star.put("title", name);
                    star.put("starName", name);
                    star.put("actorStar", true);
                    star.put("posterImageUrlOpt", item.getString("posterImageUrlOpt"));
                    stars.put(name, star);
                }
                star.put("playTimes", star.getIntValue("playTimes") + item.getIntValue("playTimes"));
            }
        }
        List<JSONObject> result = new ArrayList<>(stars.values());
        result.sort(Comparator.comparing((JSONObject star) -> star.getIntValue("playTimes")).reversed());
        return result;
    }

    /** One AmjDetailListBean per theme, each with its first six media */
    static List<JSONObject> themes(List<JSONObject> list, JSONObject p) {
        Map<String, List<JSONObject>> themes = new LinkedHashMap<>();
        for (JSONObject item : list) {
            themes.computeIfAbsent(ApiServer.str(item, "theme"), theme -> new ArrayList<>()).add(item);
        }
        List<JSONObject> groups = new ArrayList<>();
        for (Map.Entry<String, List<JSONObject>> entry : themes.entrySet()) {
            JSONObject first = new JSONObject();
            first.put("pageSize", 6);
            JSONObject group = page(entry.getValue(), first);
            group.put("theme", entry.getKey());
            // after the group's last page comes its first (换一换 cycles)
            if (group.getBooleanValue("lastPage")) {
                group.put("nextPage", 1);
            }
            groups.add(group);
        }
        return groups;
    }

    List<JSONObject> category(String categoryId, JSONObject p) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject category : objects(json.getJSONArray("categories"))) {
            if (category.getString("categoryId").equals(categoryId)) {
                for (JSONObject item : filter(p)) {
                    if (matches(item, category.getString("tag"), "tag")) {
                        list.add(item);
                    }
                }
            }
        }
        return list;
    }

    /** A CommentPageBean: each category with its first limits media */
    JSONObject categories(JSONObject p) {
        JSONArray data = new JSONArray();
        for (JSONObject category : objects(json.getJSONArray("categories"))) {
            JSONObject entry = new JSONObject();
            entry.put("title", category.getString("title"));
            entry.put("categoryId", category.getString("categoryId"));
            entry.put("pageInfo", slice(category(category.getString("categoryId"), p), p.getIntValue("offset"), size(p.getIntValue("limits"), 6), p));
            data.add(entry);
        }
        JSONObject answer = new JSONObject();
        answer.put("data", data);
        return answer;
    }

    /** A ConvertM3u8Bean for one episode: its URL, its pages for a comic, or a page to read the URL from */
    JSONObject playUrl(JSONObject p, JSONObject user) {
        JSONObject item = item(p.getIntValue("movieId"));
        JSONObject episode = null;
        for (JSONObject candidate : item == null ? new ArrayList<JSONObject>() : objects(item.getJSONArray("episodes"))) {
            if (candidate.getIntValue("id") == p.getIntValue("episodeId")) {
                episode = candidate;
            }
        }
        if (episode == null) {
            return ApiServer.fail(ApiServer.NOT_FOUND, "剧集不存在");
        }
        JSONObject bean = new JSONObject();
        // VIP media play only for VIP users.
        if (item.getBooleanValue("vip") && (user == null || !user.getBooleanValue("vipHonour"))) {
            bean.put("accessBan", true);
            return ApiServer.ok(bean);
        }
        String path = item.getIntValue("id") + "/" + episode.getIntValue("id");
        // How the app plays it: 1 in its player, 3 a web page, 4 a landscape web page, 5 the
        // browser (an episode's "skip"), 6 a comic's pictures.
        int skip = item.getIntValue("type") == 100 ? 6 : episode.getIntValue("skip", 1);
        bean.put("skipPlayType", skip);
        if (skip >= 3 && skip <= 5) {
            bean.put("finalPlayUrl", episode.getString("h5PlayUrl"));
        } else if (item.getIntValue("type") == 100) {
            JSONArray pages = new JSONArray();
            for (int i = 1; i <= episode.getIntValue("pages"); i++) {
                JSONObject picture = new JSONObject();
                picture.put("picUrl", "files/comic/" + path + "/" + i + ".png");
                pages.add(picture);
            }
            bean.put("comicPicList", pages);
        } else if (episode.containsKey("parse")) {
            JSONObject params = new JSONObject();
            params.put("urlExchangeM3u8ForAll", "files/page/" + path + ".html");
            params.put("headerUrlMap", JSONObject.of("Accept", "text/html"));
            params.put("m3u8Regular", M3U8_REGULAR);
            params.put("needServerParse", "server".equals(episode.getString("parse")));
            bean.put("amjPlayUrlParams", params);
        } else {
            bean.put("finalPlayUrl", episode.getString("playUrl"));
        }
        return ApiServer.ok(bean);
    }

    /** A SixShortVideo page; sign is the MD5 of appid, tm and one of the appid's keys (its callers sign with different ones) */
    JSONObject shortVideos(JSONObject p) {
        JSONArray keys = json.getJSONObject("shortVideoApps").getJSONArray(ApiServer.str(p, "appid"));
        JSONObject answer = new JSONObject();
        if (keys == null || keys.stream().noneMatch(key -> ApiServer.md5(ApiServer.str(p, "appid") + ApiServer.str(p, "tm") + key).equals(p.getString("sign")))) {
            answer.put("msg", "签名错误");
            return answer;
        }
        List<JSONObject> videos = new ArrayList<>();
        for (JSONObject video : objects(json.getJSONArray("shortVideos"))) {
            video.put("sixRoomRes", true);
            video.put("posterImageUrlOpt", "files/short/" + video.getIntValue("id") + ".png");
            // Short videos open as web pages.
            video.put("playUrl", "files/h5/short/" + video.getIntValue("id") + ".html");
            video.put("gotoUrl", video.getString("playUrl"));
            videos.add(video);
        }
        int page = Math.max(1, p.getIntValue("page", 1));
        JSONObject content = new JSONObject();
        content.put("list", slice(videos, (page - 1) * 3, 3, p));
        content.put("totalPage", (videos.size() + 2) / 3);
        content.put("page", String.valueOf(page));
        answer.put("content", content);
        return answer;
    }

    /** files/: posters and pictures, playlists, play pages holding an episode's playlist URL, the update package */
    static Object file(String path) {
        if (path.endsWith(".png")) {
            return PNG;
        }
        if (path.endsWith(".apk")) {
            // the app's update package (catalogue "app"): a placeholder of 64 KiB
            return new byte[64 * 1024];
        }
        if (path.endsWith(".m3u8")) {
            return "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXT-X-ENDLIST\n".getBytes(StandardCharsets.UTF_8);
        }
        if (path.startsWith("files/page/")) {
            return "<html><body><video src=\"files/video/" + path.substring(11).replace(".html", ".m3u8") + "\"></video></body></html>";
        }
        return path.endsWith(".html") ? "<html><body>" + path + "</body></html>" : null;
    }
}
