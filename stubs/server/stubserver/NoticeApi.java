// Part of the server stand-in for tests and local runs: notices and announcements (categories,
// lists by tab, detail, reply, forward, approve, audit, invalidate, read log, documents).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.num;
import static stubserver.StubServer.str;

/**
 * A notice lists its receivers {receivedId, userId, code, isRead, isReply...}, the approvals asked
 * of users {approveId, receivedId, userId, isApprove 1 pending / 2 done}, its audits {auditId,
 * userId, auditStatus 0 pending / 1 done} and its approval history (records).
 */
final class NoticeApi {

    private final StubServer s;

    private NoticeApi(StubServer s) { this.s = s; }

    static void register(StubServer s) {
        NoticeApi n = new NoticeApi(s);
        s.action("get_notice", true, n::categories);
        s.action("get_notice_list", true, n::list);
        s.action("get_notice_show", true, n::show);
        s.action("get_by_id_read", true, n::sent);
        s.route("/mobile/notice/meetingReply", true, r -> n.reply(r, true));
        s.route("/mobile/notice/otherReply", true, r -> n.reply(r, false));
        s.route("/mobile/notice/personalForward", true, n::forward);
        s.route("/noticeReceive/saveApprove", true, n::saveApprove);
        s.action("get_notice_approve", true, n::approve);
        s.action("get_notice_approve_record", true, n::records);
        s.action("get_notice_audit", true, n::audit);
        s.action("make_invalid", true, n::invalidate);
        s.route("/mobile/sendToDoc", true, n::toDoc);
        s.action("get_deal_situation", true, n::readLog);
        s.route("/files/docs/*", false, n::doc);
        s.counter("notice", session -> {
            int c = 0;
            for (JsonObject[] nr : n.received(session.userId, null)) if (num(nr[1], "isRead") == 0) c++;
            return c + n.pending(session.userId, "approvals", "isApprove", 1).size() + n.pending(session.userId, "audits", "auditStatus", 0).size();
        });
    }

    static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); }

    private List<JsonObject> notices() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("notices")) out.add(e.getAsJsonObject());
        return out;
    }

    /** Pairs {notice, entry} of the user's entries under key (receivers, approvals, audits). */
    private List<JsonObject[]> entries(int userId, String key) {
        List<JsonObject[]> out = new ArrayList<>();
        for (JsonObject n : notices()) {
            for (JsonElement e : n.getAsJsonArray(key)) {
                if (num(e.getAsJsonObject(), "userId") == userId) out.add(new JsonObject[] {n, e.getAsJsonObject()});
            }
        }
        return out;
    }

    /** The user's received notices of one category code (all codes when null). */
    private List<JsonObject[]> received(int userId, String code) {
        List<JsonObject[]> out = new ArrayList<>();
        for (JsonObject[] nr : entries(userId, "receivers")) if (code == null || str(nr[1], "code").equals(code)) out.add(nr);
        return out;
    }

    private List<JsonObject[]> pending(int userId, String key, String flag, int value) {
        List<JsonObject[]> out = new ArrayList<>();
        for (JsonObject[] ne : entries(userId, key)) if (num(ne[1], flag) == value) out.add(ne);
        return out;
    }

    private JsonObject[] entry(StubServer.Req r, String key, String idKey) {
        for (JsonObject[] ne : entries(r.session.userId, key)) if (num(ne[1], idKey) == r.intP(idKey, -1)) return ne;
        return null;
    }

    private JsonObject receiverOf(int receivedId) {
        for (JsonObject n : notices()) {
            for (JsonElement e : n.getAsJsonArray("receivers")) if (num(e.getAsJsonObject(), "receivedId") == receivedId) return n;
        }
        return null;
    }

    /** The creator's name, organ and unit, from the creator's first post. */
    private JsonObject creator(int userId) {
        List<JsonObject> posts = s.posts(userId);
        JsonObject p = posts.isEmpty() ? null : posts.get(0);
        JsonObject o = s.organ(num(p, "organId"));
        return s.obj("createPersonName", str(p, "name"), "createOrganName", str(o, "name"), "createUnitName", str(s.unit(num(o, "unitId")), "name"));
    }

    private Object categories(StubServer.Req r) {
        int userId = r.session.userId;
        JsonArray list = new JsonArray();
        for (JsonElement e : s.list("noticeCategories")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            String code = str(c, "code");
            int unread = switch (code) {
                case "Notice_Approve" -> pending(userId, "approvals", "isApprove", 1).size();
                case "Notice_audit" -> pending(userId, "audits", "auditStatus", 0).size();
                default -> (int) received(userId, code).stream().filter(nr -> num(nr[1], "isRead") == 0).count();
            };
            c.addProperty("unReadNum", unread);
            list.add(c);
        }
        return s.ok(s.obj("list", list));
    }

    /** A list row: the notice's fields with those of the user's entry (receiver, approval or audit). */
    private JsonObject row(JsonObject n, JsonObject e, String code) {
        JsonObject o = creator(num(n, "createUserId"));
        for (String k : new String[] {"infoId", "title", "noticeType", "createDate", "isInvalid", "invalidReason"}) o.add(k, n.get(k));
        o.addProperty("code", code);
        if (e != null) for (String k : e.keySet()) if (!k.equals("userId")) o.add(k, e.get(k));
        return o;
    }

    private Object list(StubServer.Req r) {
        int userId = r.session.userId;
        String code = r.p("code");
        List<JsonObject> rows = new ArrayList<>();
        if (code.contains("Announce")) {
            for (JsonElement e : s.list("announcements")) {
                JsonObject a = e.getAsJsonObject();
                JsonObject o = creator(num(a, "createUserId"));
                o.add("infoId", a.get("infoId"));
                o.add("title", a.get("title"));
                o.add("createDate", a.get("createDate"));
                rows.add(o);
            }
        } else if (code.equals("Notice_Approve")) {
            // isApprove: 1 pending, 2 done
            for (JsonObject[] ne : pending(userId, "approvals", "isApprove", r.intP("isApprove", 1))) rows.add(row(ne[0], ne[1], code));
        } else if (code.equals("Notice_audit")) {
            // auditStatus: 0 pending, 1 done
            for (JsonObject[] ne : pending(userId, "audits", "auditStatus", r.intP("auditStatus", 0))) rows.add(row(ne[0], ne[1], code));
        } else if (code.equals("Notice_yftz")) {
            // sent notices carry no category code
            for (JsonObject n : notices()) if (num(n, "createUserId") == userId) rows.add(row(n, null, null));
        } else {
            for (JsonObject[] nr : received(userId, code)) rows.add(row(nr[0], nr[1], code));
        }
        rows.sort((a, b) -> str(b, "createDate").compareTo(str(a, "createDate")));
        return s.ok(s.page(rows, r));
    }

    /** The detail: the notice, its document and attachments (no file contents). */
    private JsonObject detail(JsonObject n, String code) {
        JsonObject o = creator(num(n, "createUserId"));
        for (String k : new String[] {"infoId", "title", "noticeType", "createDate", "docPath"}) o.add(k, n.get(k));
        o.addProperty("code", code);
        o.addProperty("hasDoc", str(n, "docPath").isEmpty() ? 0 : 1);
        JsonArray attachs = new JsonArray();
        for (JsonElement e : n.getAsJsonArray("attachs")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.remove("content");
            attachs.add(a);
        }
        o.add("attachs", attachs);
        return o;
    }

    private Object show(StubServer.Req r) {
        String code = r.p("code");
        if (code.contains("Announce")) {
            JsonObject a = null;
            for (JsonElement e : s.list("announcements")) if (num(e.getAsJsonObject(), "infoId") == r.intP("id", -1)) a = e.getAsJsonObject();
            if (a == null) return s.fail("公告不存在");
            JsonObject o = creator(num(a, "createUserId"));
            for (String k : new String[] {"infoId", "title", "createDate", "content"}) o.add(k, a.get(k));
            return s.ok(o);
        }
        JsonObject[] ne = code.equals("Notice_audit") ? entry(r, "audits", "auditId")
                : code.equals("Notice_Approve") ? entry(r, "approvals", "approveId") : entry(r, "receivers", "receivedId");
        if (ne == null || num(ne[0], "infoId") != r.intP("id", -1)) return s.fail("通知不存在");
        if (ne[1].has("isRead") && num(ne[1], "isRead") == 0) {
            ne[1].addProperty("isRead", 1);
            ne[1].addProperty("readDate", now());
        }
        return s.ok(detail(ne[0], code));
    }

    /** A sent notice, shown to its creator. */
    private Object sent(StubServer.Req r) {
        for (JsonObject n : notices()) {
            if (num(n, "infoId") == r.intP("infoId", -1) && num(n, "createUserId") == r.session.userId) return s.ok(detail(n, null));
        }
        return s.fail("通知不存在");
    }

    private Object reply(StubServer.Req r, boolean meeting) {
        JsonObject[] nr = entry(r, "receivers", "receivedId");
        if (nr == null) return s.fail("通知不存在");
        if (num(nr[0], "isInvalid") == 1) return s.fail("通知已作废");
        if ((num(nr[0], "noticeType") == 0) != meeting) return s.fail(meeting ? "不是会议通知" : "会议通知请回复是否参加");
        if (meeting && num(nr[1], "isReply") == 1) return s.fail("已回复");
        nr[1].addProperty("isReply", 1);
        nr[1].addProperty("replyDesc", r.p("replyDesc"));
        if (meeting) nr[1].addProperty("isAttend", r.intP("isAttend", 0));
        return s.ok("回复成功", null);
    }

    private Object forward(StubServer.Req r) {
        JsonObject[] nr = entry(r, "receivers", "receivedId");
        if (nr == null) return s.fail("通知不存在");
        JsonArray persons = JsonParser.parseString(r.p("personVOList").isEmpty() ? "[]" : r.p("personVOList")).getAsJsonArray();
        if (persons.isEmpty()) return s.fail("请选择接收人");
        JsonArray receivers = nr[0].getAsJsonArray("receivers");
        int added = 0;
        for (JsonElement p : persons) {
            int userId = num(p.getAsJsonObject(), "userId");
            if (s.user(userId) == null && s.posts(userId).isEmpty()) continue;
            if (!received(userId, null).stream().filter(x -> x[0] == nr[0]).toList().isEmpty()) continue;
            receivers.add(s.obj("receivedId", nextId("receivers", "receivedId"), "userId", userId, "code", "Notice_personal",
                    "isRead", 0, "readDate", "", "isReply", 0, "replyDesc", "", "isAttend", 0));
            added++;
        }
        nr[1].addProperty("isForward", 1);
        return s.ok("已转发给" + added + "人", null);
    }

    private int nextId(String key, String idKey) {
        int max = 0;
        for (JsonObject n : notices()) for (JsonElement e : n.getAsJsonArray(key)) max = Math.max(max, num(e.getAsJsonObject(), idKey));
        return max + 1;
    }

    private String name(int userId) {
        List<JsonObject> posts = s.posts(userId);
        return posts.isEmpty() ? "" : str(posts.get(0), "name");
    }

    private Object saveApprove(StubServer.Req r) {
        JsonObject[] nr = entry(r, "receivers", "receivedId");
        if (nr == null) return s.fail("通知不存在");
        int to = r.intP("receiveUserId", -1);
        if (s.posts(to).isEmpty()) return s.fail("批示人不存在");
        nr[0].getAsJsonArray("approvals").add(s.obj("approveId", nextId("approvals", "approveId"), "receivedId", num(nr[1], "receivedId"),
                "userId", to, "isApprove", 1, "description", ""));
        nr[0].getAsJsonArray("records").add(s.obj("descriptions", r.p("approveDesc"), "updateDate", now(),
                "createUserName", name(r.session.userId), "operation", "送批"));
        return s.ok("送批成功", null);
    }

    private Object approve(StubServer.Req r) {
        JsonObject[] na = entry(r, "approvals", "approveId");
        if (na == null || num(na[1], "isApprove") != 1) return s.fail("没有待批示的通知");
        if (r.p("description").isEmpty()) return s.fail("批示内容不能为空");
        na[1].addProperty("isApprove", 2);
        na[1].addProperty("description", r.p("description"));
        na[0].getAsJsonArray("records").add(s.obj("descriptions", r.p("description"), "updateDate", now(),
                "createUserName", name(r.session.userId), "operation", "批示"));
        return s.ok("批示成功", null);
    }

    private Object records(StubServer.Req r) {
        JsonObject n = receiverOf(r.intP("receivedId", -1));
        if (n == null) return s.fail("通知不存在");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : n.getAsJsonArray("records")) rows.add(e.getAsJsonObject());
        JsonObject page = s.page(rows, r);
        return s.ok(s.obj("total", rows.size(), "data", page.get("data")));
    }

    private Object audit(StubServer.Req r) {
        JsonObject[] na = entry(r, "audits", "auditId");
        if (na == null || num(na[1], "auditStatus") != 0) return s.fail("没有待审核的通知");
        String result = r.p("auditStatus");
        if (!result.equals("Pass") && !result.equals("Fail")) return s.fail("审核结果无效");
        na[1].addProperty("auditStatus", 1);
        na[1].addProperty("result", result);
        na[1].addProperty("auditOpinion", r.p("auditOpinion"));
        return s.ok(result.equals("Pass") ? "审核通过" : "审核不通过", null);
    }

    private Object invalidate(StubServer.Req r) {
        for (JsonObject n : notices()) {
            if (num(n, "infoId") == r.intP("infoId", -1) && num(n, "createUserId") == r.session.userId) {
                if (num(n, "isInvalid") == 1) return s.fail("通知已作废");
                n.addProperty("isInvalid", 1);
                n.addProperty("invalidReason", r.p("invalidReason"));
                return s.ok("作废成功", null);
            }
        }
        return s.fail("只能作废本人发出的通知");
    }

    private Object toDoc(StubServer.Req r) {
        JsonObject[] nr = entry(r, "receivers", "receivedId");
        if (nr == null || num(nr[0], "infoId") != r.intP("infoId", -1)) return s.fail("通知不存在");
        if (num(nr[1], "toDoc") == 1) return s.fail("已转收文登记");
        nr[1].addProperty("toDoc", 1);
        return s.ok("操作成功", null);
    }

    /** Receivers of a sent notice by read state (readstatus 0 or 1); only its creator may look. */
    private Object readLog(StubServer.Req r) {
        for (JsonObject n : notices()) {
            if (num(n, "infoId") != r.intP("infoId", -1) || num(n, "createUserId") != r.session.userId) continue;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : n.getAsJsonArray("receivers")) {
                JsonObject rc = e.getAsJsonObject();
                if (num(rc, "isRead") != r.intP("readstatus", 0)) continue;
                List<JsonObject> posts = s.posts(num(rc, "userId"));
                JsonObject p = posts.isEmpty() ? null : posts.get(0);
                rows.add(s.obj("receiveUserName", str(p, "name"), "receiveOrganName", str(s.organ(num(p, "organId")), "name"),
                        "readDate", str(rc, "readDate")));
            }
            return s.ok(s.page(rows, r));
        }
        return s.fail("通知不存在");
    }

    /** GET /goa/files/docs/... -> a notice's document or attachment, a magazine, or a file the news, resumes and forum link to. */
    private Object doc(StubServer.Req r) throws IOException {
        String path = r.path.substring("/files/".length());
        for (JsonObject n : notices()) {
            if (str(n, "docPath").equals(path)) return file(str(n, "content"));
            for (JsonElement a : n.getAsJsonArray("attachs")) if (str(a.getAsJsonObject(), "filePath").equals(path)) return file(str(a.getAsJsonObject(), "content"));
        }
        for (JsonElement m : s.list("magazines")) if (str(m.getAsJsonObject(), "fileDownPath").equals(path)) return file(str(m.getAsJsonObject(), "content"));
        List<String> links = new ArrayList<>();
        for (JsonElement e : s.list("leaderNews")) {
            links.add(str(e.getAsJsonObject(), "imgLink"));
            links.add(str(e.getAsJsonObject(), "videoLink"));
        }
        for (JsonElement e : s.list("leaders")) links.add(str(e.getAsJsonObject(), "leaderImg"));
        for (JsonElement e : s.list("bbsThreads")) links.add("docs/avatar-" + num(e.getAsJsonObject(), "createUserId") + ".png");
        if (links.contains(path)) return placeholder(path);
        return new StubServer.Raw(404, "text/plain;charset=UTF-8", ("文件不存在: " + path).getBytes(StandardCharsets.UTF_8));
    }

    /** A linked file the data holds no content for: an image (.png) of one colour, else a short text. */
    private static StubServer.Raw placeholder(String path) throws IOException {
        if (!path.endsWith(".png")) {
            return new StubServer.Raw(200, path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream",
                    ("placeholder: " + path).getBytes(StandardCharsets.UTF_8));
        }
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(new Color(0x5B8DB8));
        g.fillRect(0, 0, 96, 96);
        return new StubServer.Raw(200, "image/png", MeetApi.png(image));
    }

    private static StubServer.Raw file(String content) {
        return new StubServer.Raw(200, "application/msword", content.getBytes(StandardCharsets.UTF_8));
    }
}
