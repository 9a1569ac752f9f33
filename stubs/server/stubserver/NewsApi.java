// Part of the server stand-in for tests and local runs: forum (sections, threads, replies), leader
// pages (columns, news, resumes), magazines and shared party/government information.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.num;
import static stubserver.StubServer.str;

/**
 * Forum sections have typeId 0 (a unit's own, by unitId) or 1 (public); the client's tab 2 (other
 * units) shows the typeId 0 sections of the other units. Relative links (videoLink, leaderImg) are
 * answered as URLs on this server.
 */
final class NewsApi {

    private final StubServer s;

    private NewsApi(StubServer s) { this.s = s; }

    static void register(StubServer s) {
        NewsApi n = new NewsApi(s);
        s.action("get_bbs", true, n::bbs);
        s.action("get_bbs_show", true, n::thread);
        s.action("save_reply", true, n::saveReply);
        s.action("get_leadernews", true, n::columns);
        s.action("get_leadernews_list", true, n::newsList);
        s.action("get_leadernews_show", true, n::newsShow);
        s.action("get_magazines", true, r -> s.ok(s.page(n.rows("magazines", "content"), r)));
        s.action("get_infos", true, r -> s.ok(s.page(n.rows("infos", "infoContent"), r)));
        s.action("get_info_detail", true, n::info);
    }

    /** The rows of a list, newest first (they are stored oldest first), without the given keys. */
    private List<JsonObject> rows(String name, String... without) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list(name)) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            for (String k : without) o.remove(k);
            out.add(0, o);
        }
        return out;
    }

    private int unitOf(StubServer.Session session) {
        return num(s.organ(session.organId), "unitId");
    }

    private List<JsonObject> threads(int plateId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("bbsThreads")) if (num(e.getAsJsonObject(), "plateId") == plateId) out.add(e.getAsJsonObject());
        return out;
    }

    private String name(int userId) {
        List<JsonObject> posts = s.posts(userId);
        return posts.isEmpty() ? "" : str(posts.get(0), "name");
    }

    /** typeId -> the sections of that tab; plateId (a section id) -> a page of its threads. */
    private Object bbs(StubServer.Req r) {
        JsonArray list = new JsonArray();
        if (!r.p("plateId").isEmpty()) {
            List<JsonObject> threads = threads(r.intP("plateId", -1)), rows = new ArrayList<>();
            threads.sort((a, b) -> str(b, "datetime").compareTo(str(a, "datetime")));
            for (JsonObject t : threads) {
                rows.add(s.obj("id", num(t, "id"), "title", str(t, "title"), "moderator", name(num(t, "createUserId")),
                        "postcount", String.valueOf(t.getAsJsonArray("replies").size())));
            }
            JsonObject page = s.page(rows, r);
            page.add("list", page.remove("data"));
            return s.ok(page);
        }
        int type = r.intP("typeId", 0), unit = unitOf(r.session);
        for (JsonElement e : s.list("bbsSections")) {
            JsonObject sec = e.getAsJsonObject();
            boolean own = num(sec, "typeId") == 0 && num(sec, "unitId") == unit;
            boolean in = type == 0 ? own : type == 1 ? num(sec, "typeId") == 1 : num(sec, "typeId") == 0 && !own;
            if (in) {
                list.add(s.obj("id", num(sec, "id"), "title", str(sec, "title"), "moderator", str(sec, "moderator"),
                        "postcount", String.valueOf(threads(num(sec, "id")).size())));
            }
        }
        return s.ok(s.obj("list", list));
    }

    private JsonObject threadById(int id) {
        for (JsonElement e : s.list("bbsThreads")) if (num(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        return null;
    }

    /** The post and a page of its replies, newest first. */
    private Object thread(StubServer.Req r) {
        JsonObject t = threadById(r.intP("postId", -1));
        if (t == null) return s.fail("帖子不存在");
        List<JsonObject> replies = new ArrayList<>();
        for (JsonElement e : t.getAsJsonArray("replies")) {
            JsonObject rp = e.getAsJsonObject();
            replies.add(0, s.obj("createUserName", name(num(rp, "createUserId")), "content", str(rp, "content"), "datetime", str(rp, "datetime")));
        }
        JsonObject params = s.obj("createUserName", name(num(t, "createUserId")), "title", str(t, "title"),
                "content", str(t, "content"), "datetime", str(t, "datetime"), "userImg", s.downLoadIp() + "/docs/avatar-" + num(t, "createUserId") + ".png");
        return s.ok(s.obj("params", params, "page", s.page(replies, r)));
    }

    private Object saveReply(StubServer.Req r) {
        JsonObject t = threadById(r.intP("postId", -1));
        if (t == null) return s.fail("帖子不存在");
        if (r.p("content").isEmpty()) return s.fail("内容不能为空");
        t.getAsJsonArray("replies").add(s.obj("createUserId", r.session.userId, "content", r.p("content"), "datetime", NoticeApi.now()));
        return s.ok("回复成功", null);
    }

    private Object columns(StubServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.list("leaderColumns")) if (num(e.getAsJsonObject(), "type") == r.intP("typeId", -1)) list.add(e);
        return s.ok(s.obj("list", list));
    }

    private Object newsList(StubServer.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.list("leaderNews")) {
            JsonObject n = e.getAsJsonObject();
            if (num(n, "type") == r.intP("type", -1) && num(n, "columnId") == r.intP("id", -1)) {
                rows.add(0, s.obj("infoId", num(n, "infoId"), "infoTitle", str(n, "infoTitle"), "publishDate", str(n, "publishDate")));
            }
        }
        return s.ok(s.page(rows, r));
    }

    private String link(String relative) {
        return relative.isEmpty() ? "" : s.downLoadIp() + "/" + relative;
    }

    /** infoId -> one news item of the column typeId; no infoId -> the resume of the leader of type. */
    private Object newsShow(StubServer.Req r) {
        if (r.p("infoId").isEmpty()) {
            for (JsonElement e : s.list("leaders")) {
                JsonObject l = e.getAsJsonObject().deepCopy();
                if (num(l, "type") == r.intP("type", -1)) {
                    l.addProperty("leaderImg", link(str(l, "leaderImg")));
                    return s.ok(l);
                }
            }
            return s.fail("没有该领导");
        }
        for (JsonElement e : s.list("leaderNews")) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            if (num(n, "infoId") == r.intP("infoId", -1) && num(n, "columnId") == r.intP("typeId", -1)) {
                n.addProperty("imgLink", link(str(n, "imgLink")));
                n.addProperty("videoLink", link(str(n, "videoLink")));
                return s.ok(n);
            }
        }
        return s.fail("信息不存在");
    }

    private Object info(StubServer.Req r) {
        for (JsonElement e : s.list("infos")) if (num(e.getAsJsonObject(), "infoId") == r.intP("infoId", -1)) return s.ok(e);
        return s.fail("信息不存在");
    }
}
