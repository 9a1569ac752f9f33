// Part of the server stand-in for tests and local runs: file dispatch (inbox, sent, detail, reply, forward, attachments).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import static stubserver.StubServer.num;
import static stubserver.StubServer.str;

/**
 * fileSends: {id (sendId), createUserId, fileTitle, detailInfo, sendDate, attachs [{filePath, fileName, content (text)
 * or data (an upload's bytes, Base64)}],
 * receivers [{recFileId, userId, isRead, isReply, replyContent}]}.
 */
final class FiledpApi {

    private final StubServer s;

    private FiledpApi(StubServer s) { this.s = s; }

    static void register(StubServer s) {
        FiledpApi f = new FiledpApi(s);
        s.action("get_filedp_list", true, f::inbox);
        s.action("get_send_filedp_list", true, f::sent);
        s.action("get_filedp_show", true, f::show);
        s.action("get_send_filedp_show", true, f::showSent);
        s.action("recReply", true, f::reply);
        s.action("forwardFile", true, f::forward);
        s.action("sendFile", true, f::send);
        s.route("/files/filedp/*", false, f::file);
        s.counter("filedp", session -> {
            int n = 0;
            for (JsonObject[] sr : f.received(session.userId)) if (num(sr[1], "isRead") == 0) n++;
            return n;
        });
    }

    private List<JsonObject> sends() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("fileSends")) out.add(e.getAsJsonObject());
        out.sort(Comparator.comparing((JsonObject o) -> str(o, "sendDate")).reversed());
        return out;
    }

    /** Pairs {send, receiver entry} of the files the user received, newest first. */
    private List<JsonObject[]> received(int userId) {
        List<JsonObject[]> out = new ArrayList<>();
        for (JsonObject f : sends()) {
            for (JsonElement rc : f.getAsJsonArray("receivers")) {
                if (num(rc.getAsJsonObject(), "userId") == userId) out.add(new JsonObject[] {f, rc.getAsJsonObject()});
            }
        }
        return out;
    }

    private String userName(int userId) {
        List<JsonObject> posts = s.posts(userId);
        return posts.isEmpty() ? "" : str(posts.get(0), "name");
    }

    private String receiverNames(JsonObject f) {
        List<String> names = new ArrayList<>();
        for (JsonElement rc : f.getAsJsonArray("receivers")) names.add(userName(num(rc.getAsJsonObject(), "userId")));
        return String.join(",", names);
    }

    private JsonObject row(JsonObject f, JsonObject rc) {
        return s.obj("recFileId", num(rc, "recFileId"), "sendId", num(f, "id"), "fileTitle", str(f, "fileTitle"),
                "createPersonName", userName(num(f, "createUserId")), "sendDate", str(f, "sendDate"),
                "isRead", num(rc, "isRead"), "isReply", num(rc, "isReply"), "recPersonNames", receiverNames(f), "type", 0);
    }

    private JsonObject detail(JsonObject f) {
        JsonArray attachs = new JsonArray();
        for (JsonElement a : f.getAsJsonArray("attachs")) {
            JsonObject at = a.getAsJsonObject();
            attachs.add(s.obj("filePath", str(at, "filePath"), "fileName", str(at, "fileName"),
                    "fileSize", bytes(at).length));
        }
        JsonObject d = s.obj("sendId", num(f, "id"), "fileTitle", str(f, "fileTitle"), "detailInfo", str(f, "detailInfo"),
                "createPersonName", userName(num(f, "createUserId")), "sendDate", str(f, "sendDate"),
                "recPersonNames", receiverNames(f));
        d.add("attachs", attachs);
        return d;
    }

    private Object inbox(StubServer.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject[] sr : received(r.session.userId)) rows.add(row(sr[0], sr[1]));
        return s.ok(s.page(rows, r));
    }

    private Object sent(StubServer.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : sends()) {
            if (num(f, "createUserId") == r.session.userId) rows.add(row(f, new JsonObject()));
        }
        return s.ok(s.page(rows, r));
    }

    private JsonObject[] receivedOne(StubServer.Req r) {
        for (JsonObject[] sr : received(r.session.userId)) {
            if (num(sr[1], "recFileId") == r.intP("recFileId", -1)) return sr;
        }
        return null;
    }

    private Object show(StubServer.Req r) {
        JsonObject[] sr = receivedOne(r);
        if (sr == null) return s.fail("没有该文件: " + r.p("recFileId"));
        sr[1].addProperty("isRead", 1);
        return s.ok(detail(sr[0]));
    }

    private Object showSent(StubServer.Req r) {
        JsonObject f = StubServer.byId(s.list("fileSends"), r.intP("sendId", -1));
        if (f == null || num(f, "createUserId") != r.session.userId) return s.fail("没有该文件: " + r.p("sendId"));
        return s.ok(detail(f));
    }

    private Object reply(StubServer.Req r) {
        JsonObject[] sr = receivedOne(r);
        if (sr == null) return s.fail("没有该文件: " + r.p("recFileId"));
        if (r.p("replyContent").isEmpty()) return s.fail("回复内容不能为空");
        sr[1].addProperty("isReply", 1);
        sr[1].addProperty("replyContent", r.p("replyContent"));
        return s.ok("回复成功", null);
    }

    /** The creator or a receiver sends the file on to the chosen users that don't have it yet. */
    private Object forward(StubServer.Req r) {
        JsonObject f = StubServer.byId(s.list("fileSends"), r.intP("sendId", -1));
        boolean mayForward = f != null && num(f, "createUserId") == r.session.userId;
        for (JsonObject[] sr : received(r.session.userId)) mayForward |= sr[0] == f;
        if (!mayForward) return s.fail("没有该文件: " + r.p("sendId"));
        JsonArray chosen;
        try {
            chosen = JsonParser.parseString(r.p("receivers")).getAsJsonArray();
        } catch (RuntimeException e) {
            return s.fail("接收人不正确");
        }
        int next = 0, added = 0;
        for (JsonElement e : s.list("fileSends")) {
            for (JsonElement rc : e.getAsJsonObject().getAsJsonArray("receivers")) next = Math.max(next, num(rc.getAsJsonObject(), "recFileId"));
        }
        JsonArray receivers = f.getAsJsonArray("receivers");
        for (JsonElement c : chosen) {
            int userId = num(c.getAsJsonObject(), "userId");
            boolean has = s.posts(userId).isEmpty();
            for (JsonElement rc : receivers) has |= num(rc.getAsJsonObject(), "userId") == userId;
            if (has) continue;
            receivers.add(s.obj("recFileId", ++next, "userId", userId, "isRead", 0, "isReply", 0));
            added++;
        }
        return added == 0 ? s.fail("请选择新的接收人") : s.ok("转发成功", null);
    }

    /** A new file to the chosen users, with the uploaded file (field "file") as its attachment. */
    private Object send(StubServer.Req r) {
        if (r.p("fileTitle").isEmpty()) return s.fail("标题不能为空");
        JsonArray chosen;
        try {
            chosen = JsonParser.parseString(r.p("receivers")).getAsJsonArray();
        } catch (RuntimeException e) {
            return s.fail("接收人不正确");
        }
        JsonArray arr = s.list("fileSends");
        int id = 0, next = 0;
        for (JsonElement e : arr) {
            id = Math.max(id, num(e.getAsJsonObject(), "id"));
            for (JsonElement rc : e.getAsJsonObject().getAsJsonArray("receivers")) next = Math.max(next, num(rc.getAsJsonObject(), "recFileId"));
        }
        JsonArray receivers = new JsonArray();
        for (JsonElement c : chosen) {
            int userId = num(c.getAsJsonObject(), "userId");
            if (!s.posts(userId).isEmpty()) receivers.add(s.obj("recFileId", ++next, "userId", userId, "isRead", 0, "isReply", 0));
        }
        if (receivers.isEmpty()) return s.fail("请选择接收人");
        JsonArray attachs = new JsonArray();
        if (r.files.containsKey("file")) {
            attachs.add(s.obj("filePath", "filedp/" + (id + 1) + "-" + r.p("file"), "fileName", r.p("file"),
                    "data", Base64.getEncoder().encodeToString(r.files.get("file"))));
        }
        JsonObject f = s.obj("id", id + 1, "createUserId", r.session.userId, "fileTitle", r.p("fileTitle"),
                "detailInfo", r.p("detailInfo"), "sendDate", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        f.add("attachs", attachs);
        f.add("receivers", receivers);
        arr.add(f);
        return s.ok("发送成功", null);
    }

    /** An attachment's bytes: as uploaded, or its text. */
    private static byte[] bytes(JsonObject attach) {
        return attach.has("data") ? Base64.getDecoder().decode(str(attach, "data")) : str(attach, "content").getBytes(StandardCharsets.UTF_8);
    }

    /** GET /goa/files/filedp/&lt;name&gt; -> an attachment's stored content. */
    private Object file(StubServer.Req r) {
        String path = r.path.substring("/files/".length());
        for (JsonElement e : s.list("fileSends")) {
            for (JsonElement a : e.getAsJsonObject().getAsJsonArray("attachs")) {
                if (str(a.getAsJsonObject(), "filePath").equals(path)) {
                    return new StubServer.Raw(200, "application/octet-stream", bytes(a.getAsJsonObject()));
                }
            }
        }
        return new StubServer.Raw(404, "text/plain;charset=UTF-8", ("文件不存在: " + path).getBytes(StandardCharsets.UTF_8));
    }
}
