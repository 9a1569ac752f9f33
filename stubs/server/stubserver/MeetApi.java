// Part of the server stand-in for tests and local runs: schedule, my meetings, meeting management (lists and hub), attendance (kqgl).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static stubserver.StubServer.num;
import static stubserver.StubServer.str;

/**
 * schedules: {id, userId, title, item, startDate, endDate, isPublic, grade}; a user sees own and public ones.
 * govMeetings: {id, title, startTime, meetRoom, meetStatus RELEASE|FINISH, unitId (holding unit), createUserId (sender),
 * attendees [userId], issues [...], signs [{userId, meetingId, isSign, name, signDate}], qrCode (its path; the image is drawn
 * from the meeting)}.
 * meetingReceives: {id, meetingId, originalId, receiveType 0 a user's (userId) | 1 a unit's (unitId), isReply, isGo, content,
 * isLeave, leaveContent, backIds}; a list row's isTimeOut is 1 once the meeting is finished, else 2 (a leave may follow a reply).
 * meetingAudits: {id, meetingId, type APPROVE|AUDIT, userId (auditor), content, status 0 open, 1 done/passed, 2 refused, opinion}.
 * attendApplies: {id, personId (applicant post), type, start, end, reason, auditorId (userId), auditor, state}
 * with state 0 pending, 1 passed, 2 refused, 3 draft.
 */
final class MeetApi {

    private static final DateTimeFormatter SCHEDULE_TIME = DateTimeFormatter.ofPattern("y-M-d H:m");
    private static final DateTimeFormatter APPLY_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final StubServer s;

    private MeetApi(StubServer s) { this.s = s; }

    static void register(StubServer s) {
        MeetApi m = new MeetApi(s);
        s.action("get_scheduler", true, m::schedules);
        s.action("save_scheduler", true, m::saveSchedule);
        s.route("/mobile/govMeet/getUserPage", true, m::meetings);
        s.route("/mobile/govMeet/getGovMeeting", true, m::meeting);
        s.route("/mobile/meeting/loadDoc", true, r -> m.meetingPath(r, "doc"));
        s.route("/mobile/meeting/qrcodeView", true, r -> m.meetingPath(r, "qrCode"));
        s.route("/mobile/meeting/getMaterials", true, m::materials);
        s.route("/mobile/meeting/saveSign", true, m::sign);
        s.route("/files/meeting/*", false, m::meetingFile);
        s.route("/mobile/meetingReceive/getUserPage", true, r -> m.receives(r, false));
        s.route("/mobile/meetingReceive/getUnitPage", true, r -> m.receives(r, true));
        s.route("/mobile/meetAudit/getPage", true, m::audits);
        s.route("/mobile/meetingPublish/getPage", true, r -> m.heldMeetings(r, false));
        s.route("/mobile/meetingSend/getPage", true, r -> m.heldMeetings(r, true));
        s.route("/mobile/meetingReceive/saveReview", true, m::review);
        s.route("/mobile/meetingReceive/saveLeave", true, m::leave);
        s.route("/mobile/meetingReceive/saveUnitForWard", true, m::forward);
        s.route("/mobile/meetingReceive/saveToAduit", true, m::toAudit);
        s.route("/mobile/meetingReceive/getUserList", true, m::receivers);
        s.route("/mobile/meetingReceive/saveBack", true, m::saveBack);
        s.route("/mobile/meetAudit/saveApprove", true, r -> m.audit(r, "APPROVE"));
        s.route("/mobile/meetAudit/saveAduit", true, r -> m.audit(r, "AUDIT"));
        s.route("/work/attend/getMenu", true, r -> s.ok(s.list("attendMenu")));
        s.route("/work/attend/adjustment/locationInfo", true, m::locationPage);
        s.route("/work/attend/adjustment/getLocationList", true, m::locations);
        s.route("/work/attend/apply/addApply", true, m::addApply);
        s.route("/work/attend/apply/getApplyById", true, m::apply);
        s.route("/work/attend/apply/getWorkAttendApplyPage", true, r -> m.applies(r, false));
        s.route("/work/attend/apply/getWorkAttendApplyCheckPage", true, r -> m.applies(r, true));
        s.route("/work/attend/check/checkPass", true, r -> m.check(r, 1));
        s.route("/work/attend/check/checkUnPass", true, r -> m.check(r, 2));
        s.counter("mymetting", session -> {
            int n = 0;
            for (JsonObject g : m.meetingsOf(session.userId)) if (str(g, "meetStatus").equals("RELEASE")) n++;
            return n;
        });
        s.counter("meetingmgr", session -> {
            int n = 0;
            for (JsonElement e : s.list("meetingReceives")) {
                JsonObject rc = e.getAsJsonObject();
                if (num(rc, "receiveType") == 0 && num(rc, "userId") == session.userId && num(rc, "isReply") == 0) n++;
            }
            for (JsonElement e : s.list("meetingAudits")) {
                if (num(e.getAsJsonObject(), "userId") == session.userId && num(e.getAsJsonObject(), "status") == 0) n++;
            }
            return n;
        });
        s.counter("kqgl", session -> {
            int n = 0;
            for (JsonElement e : s.list("attendApplies")) {
                JsonObject a = e.getAsJsonObject();
                if (num(a, "auditorId") == session.userId && num(a, "state") == 0) n++;
            }
            return n;
        });
    }

    private static int nextId(JsonArray arr) {
        int max = 0;
        for (JsonElement e : arr) max = Math.max(max, num(e.getAsJsonObject(), "id"));
        return max + 1;
    }

    // ---------------------------------------------------------------- schedule

    private Object schedules(StubServer.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.list("schedules")) {
            JsonObject o = e.getAsJsonObject();
            if (num(o, "userId") == r.session.userId || num(o, "isPublic") == 1) rows.add(o);
        }
        rows.sort(Comparator.comparing((JsonObject o) -> LocalDateTime.parse(str(o, "startDate"), SCHEDULE_TIME)).reversed());
        return s.ok(s.page(rows, r));
    }

    private Object saveSchedule(StubServer.Req r) {
        if (r.p("title").isEmpty() || r.p("item").isEmpty()) return s.fail("主题和事项不能为空");
        LocalDateTime start, end;
        try {
            start = LocalDateTime.parse(r.p("startDate"), SCHEDULE_TIME);
            end = LocalDateTime.parse(r.p("endDate"), SCHEDULE_TIME);
        } catch (DateTimeParseException e) {
            return s.fail("时间格式不正确: " + r.p("startDate") + " / " + r.p("endDate"));
        }
        if (end.isBefore(start)) return s.fail("结束时间不能早于开始时间");
        JsonArray arr = s.list("schedules");
        arr.add(s.obj("id", nextId(arr), "userId", r.session.userId, "title", r.p("title"), "item", r.p("item"),
                "startDate", r.p("startDate"), "endDate", r.p("endDate"), "isPublic", r.intP("isPublic", 0),
                "grade", r.intP("grade", 0)));
        return s.ok("日程创建成功", null);
    }

    // ---------------------------------------------------------------- my meetings

    private List<JsonObject> meetingsOf(int userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("govMeetings")) {
            JsonObject g = e.getAsJsonObject();
            for (JsonElement a : g.getAsJsonArray("attendees")) if (a.getAsInt() == userId) out.add(g);
        }
        return out;
    }

    private JsonObject meetingRow(JsonObject g) {
        return s.obj("meetingId", num(g, "id"), "title", str(g, "title"), "startTime", str(g, "startTime"),
                "meetRoom", str(g, "meetRoom"), "meetStatus", str(g, "meetStatus"));
    }

    private Object meetings(StubServer.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : meetingsOf(r.session.userId)) {
            if (r.p("isFinish").isEmpty() || r.p("isFinish").equals(str(g, "meetStatus"))) rows.add(meetingRow(g));
        }
        rows.sort(Comparator.comparing((JsonObject o) -> str(o, "startTime")).reversed());
        return s.ok(s.page(rows, r));
    }

    private Object meeting(StubServer.Req r) {
        JsonObject g = myMeeting(r, "id");
        if (g == null) return s.fail("没有该会议: " + r.p("id"));
        JsonObject d = s.obj("eo", meetingRow(g));
        d.add("issues", g.get("issues"));
        return s.ok(d);
    }

    // ---------------------------------------------------------------- meeting hub

    /** The meeting, when one of the user's lists shows it: attended, received, submitted to the user, held by the unit or sent. */
    private JsonObject myMeeting(StubServer.Req r, String key) {
        JsonObject g = StubServer.byId(s.list("govMeetings"), r.intP(key, -1));
        if (g == null) return null;
        boolean listed = meetingsOf(r.session.userId).contains(g) || num(g, "unitId") == unitOf(r.session)
                || num(g, "createUserId") == r.session.userId;
        for (JsonElement e : s.list("meetingReceives")) {
            listed |= num(e.getAsJsonObject(), "meetingId") == num(g, "id") && mine(e.getAsJsonObject(), r.session);
        }
        for (JsonElement e : s.list("meetingAudits")) {
            listed |= num(e.getAsJsonObject(), "meetingId") == num(g, "id") && num(e.getAsJsonObject(), "userId") == r.session.userId;
        }
        return listed ? g : null;
    }

    /** loadDoc / qrcodeView: the meeting's file path, or null when it has none. */
    private Object meetingPath(StubServer.Req r, String field) {
        JsonObject g = myMeeting(r, "meetingId");
        if (g == null) return s.fail("没有该会议: " + r.p("meetingId"));
        return s.ok(g.has(field) ? str(g, field) : null);
    }

    private Object materials(StubServer.Req r) {
        JsonObject g = myMeeting(r, "meetingId");
        if (g == null) return s.fail("没有该会议: " + r.p("meetingId"));
        JsonArray out = new JsonArray();
        if (g.has("materials")) for (JsonElement e : g.getAsJsonArray("materials")) {
            JsonObject a = e.getAsJsonObject();
            out.add(s.obj("fileName", str(a, "fileName"), "filePath", str(a, "filePath"), "fileSize", num(a, "fileSize")));
        }
        return s.ok(out);
    }

    /** GET /goa/files/meeting/... -> a meeting's notice document, material or QR code (a PNG of its row). */
    private Object meetingFile(StubServer.Req r) throws Exception {
        String path = r.path.substring("/files/".length());
        for (JsonElement e : s.list("govMeetings")) {
            JsonObject g = e.getAsJsonObject();
            if (path.equals(str(g, "qrCode"))) return new StubServer.Raw(200, "image/png", qrCode(s.gson.toJson(meetingRow(g))));
            if (path.equals(str(g, "doc"))) return new StubServer.Raw(200, "application/msword", str(g, "docContent").getBytes(StandardCharsets.UTF_8));
            if (g.has("materials")) for (JsonElement a : g.getAsJsonArray("materials")) {
                if (path.equals(str(a.getAsJsonObject(), "filePath"))) {
                    return new StubServer.Raw(200, "application/msword", str(a.getAsJsonObject(), "content").getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        return new StubServer.Raw(404, "text/plain;charset=UTF-8", ("文件不存在: " + path).getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] qrCode(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300, Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
        BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
        }
        return png(image);
    }

    /** An image as the bytes of a PNG file. */
    static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private Object sign(StubServer.Req r) {
        JsonObject g = myMeeting(r, "meetingId");
        if (g == null || !meetingsOf(r.session.userId).contains(g)) return s.fail("没有该会议: " + r.p("meetingId"));
        if (str(g, "meetStatus").equals("FINISH")) return s.fail("会议已结束");
        JsonArray signs = g.getAsJsonArray("signs");
        for (JsonElement e : signs) if (num(e.getAsJsonObject(), "userId") == r.session.userId) return s.fail("您已签到");
        JsonObject sg = s.obj("userId", r.session.userId, "meetingId", num(g, "id"), "isSign", 1,
                "name", str(s.post(r.session.userId, r.session.organId), "name"),
                "signDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        signs.add(sg);
        return s.ok("签到成功", sg);
    }

    private int unitOf(StubServer.Session session) {
        return num(s.organ(session.organId), "unitId");
    }

    /** A user's receive row is the user's; a unit's is the current unit's. */
    private boolean mine(JsonObject rc, StubServer.Session session) {
        return num(rc, "receiveType") == 1 ? num(rc, "unitId") == unitOf(session) : num(rc, "userId") == session.userId;
    }

    /** The receive row, when it is the current user's or unit's. */
    private JsonObject myReceive(StubServer.Req r) {
        JsonObject rc = StubServer.byId(s.list("meetingReceives"), r.intP("receiveId", -1));
        return rc != null && mine(rc, r.session) ? rc : null;
    }

    /** A meeting list row: the meeting's fields of Meeting, and the given ones. */
    private JsonObject listRow(JsonObject g, Object... kv) {
        JsonObject o = s.obj(kv);
        o.addProperty("meetingId", num(g, "id"));
        o.addProperty("meetingName", str(g, "title"));
        o.addProperty("startTime", str(g, "startTime"));
        o.addProperty("meetingStatus", str(g, "meetStatus"));
        o.addProperty("unitName", str(s.unit(num(g, "unitId")), "name"));
        return o;
    }

    private Object newestFirst(List<JsonObject> rows, StubServer.Req r) {
        rows.sort(Comparator.comparing((JsonObject o) -> str(o, "startTime")).reversed());
        return s.ok(s.page(rows, r));
    }

    /** The user's meeting notices, or (unit) the current unit's that wait for the feedback of who attends. */
    private Object receives(StubServer.Req r, boolean unit) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.list("meetingReceives")) {
            JsonObject rc = e.getAsJsonObject();
            if ((num(rc, "receiveType") == 1) != unit || !mine(rc, r.session) || !str(rc, "backIds").isEmpty()) continue;
            JsonObject g = StubServer.byId(s.list("govMeetings"), num(rc, "meetingId"));
            rows.add(listRow(g, "receiveId", num(rc, "id"), "originalId", num(rc, "originalId"), "receiveType", num(rc, "receiveType"),
                    "isReply", num(rc, "isReply"), "isLeave", num(rc, "isLeave"), "isTimeOut", str(g, "meetStatus").equals("FINISH") ? 1 : 2));
        }
        return newestFirst(rows, r);
    }

    /** The meetings submitted to the user that wait for an approval (type APPROVE) or an audit (AUDIT). */
    private Object audits(StubServer.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.list("meetingAudits")) {
            JsonObject a = e.getAsJsonObject();
            if (num(a, "userId") == r.session.userId && num(a, "status") == 0) {
                rows.add(listRow(StubServer.byId(s.list("govMeetings"), num(a, "meetingId")), "auditId", num(a, "id"), "type", str(a, "type")));
            }
        }
        return newestFirst(rows, r);
    }

    /** The meetings the current unit holds (published), or (sent) that the user sent. */
    private Object heldMeetings(StubServer.Req r, boolean sent) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.list("govMeetings")) {
            JsonObject g = e.getAsJsonObject();
            if (sent ? num(g, "createUserId") == r.session.userId : num(g, "unitId") == unitOf(r.session)) rows.add(listRow(g));
        }
        return newestFirst(rows, r);
    }

    private Object review(StubServer.Req r) {
        JsonObject rc = myReceive(r);
        if (rc == null) return s.fail("没有该会议通知: " + r.p("receiveId"));
        if (num(rc, "isReply") == 1) return s.fail("已回复");
        int isGo = r.intP("isGo", -1);
        if (isGo != 0 && isGo != 1) return s.fail("isGo 不正确: " + r.p("isGo"));
        if (isGo == 1 && r.p("content").isEmpty()) return s.fail("请填写不参加会议原因");
        rc.addProperty("isReply", 1);
        rc.addProperty("isGo", isGo);
        rc.addProperty("content", r.p("content"));
        return s.ok("反馈成功", null);
    }

    private Object leave(StubServer.Req r) {
        JsonObject rc = myReceive(r);
        if (rc == null) return s.fail("没有该会议通知: " + r.p("receiveId"));
        if (num(rc, "isReply") != 1 || num(rc, "isLeave") == 1) return s.fail("不能请假");
        if (r.p("content").isEmpty()) return s.fail("请假事由不能为空");
        rc.addProperty("isLeave", 1);
        rc.addProperty("leaveContent", r.p("content"));
        return s.ok("请假成功", null);
    }

    /** The users of a JSON array of chosen users [{userId, ...}]; empty when none are known. */
    private List<Integer> chosenUsers(String json) {
        List<Integer> out = new ArrayList<>();
        try {
            for (JsonElement e : com.google.gson.JsonParser.parseString(json).getAsJsonArray()) {
                int id = num(e.getAsJsonObject(), "userId");
                if (!s.posts(id).isEmpty()) out.add(id);
            }
        } catch (RuntimeException e) {
            out.clear();
        }
        return out;
    }

    /** Each chosen user gets a receive row of the meeting (and attends it), forwarded from receiveId. */
    private Object forward(StubServer.Req r) {
        JsonObject rc = myReceive(r);
        if (rc == null || num(rc, "meetingId") != r.intP("meetId", -1)) return s.fail("没有该会议通知: " + r.p("receiveId"));
        List<Integer> users = chosenUsers(r.p("forwardUser"));
        if (users.isEmpty()) return s.fail("请选择接收人");
        JsonArray arr = s.list("meetingReceives");
        JsonObject g = StubServer.byId(s.list("govMeetings"), num(rc, "meetingId"));
        for (int u : users) {
            arr.add(s.obj("id", nextId(arr), "meetingId", num(rc, "meetingId"), "originalId", num(rc, "id"), "receiveType", 0, "userId", u,
                    "isReply", 0, "isGo", -1, "content", "", "isLeave", 0, "leaveContent", "", "backIds", ""));
            if (!g.getAsJsonArray("attendees").contains(new com.google.gson.JsonPrimitive(u))) g.getAsJsonArray("attendees").add(u);
        }
        return s.ok("转发成功", null);
    }

    /** Submits the meeting to the chosen user for approval. */
    private Object toAudit(StubServer.Req r) {
        JsonObject rc = myReceive(r);
        if (rc == null || num(rc, "meetingId") != r.intP("meetingId", -1)) return s.fail("没有该会议通知: " + r.p("receiveId"));
        List<Integer> users = chosenUsers(r.p("auditUser"));
        if (users.isEmpty()) return s.fail("请选择接收人");
        JsonArray arr = s.list("meetingAudits");
        arr.add(s.obj("id", nextId(arr), "meetingId", num(rc, "meetingId"), "type", "APPROVE", "userId", users.get(0),
                "content", r.p("auditContent"), "status", 0, "opinion", ""));
        return s.ok("呈批成功", null);
    }

    /** The receivers of one original notice: [{receiveId, receiveUserName}]. */
    private Object receivers(StubServer.Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("meetingReceives")) {
            JsonObject rc = e.getAsJsonObject();
            if (num(rc, "originalId") == r.intP("originalId", -1) && num(rc, "receiveType") == 0) {
                out.add(s.obj("receiveId", num(rc, "id"), "receiveUserName", str(s.posts(num(rc, "userId")).get(0), "name")));
            }
        }
        return s.ok(out);
    }

    /** Feeds back which receivers (ids "3,7,9", all of the same original notice) attend. */
    private Object saveBack(StubServer.Req r) {
        JsonObject rc = myReceive(r);
        if (rc == null) return s.fail("没有该会议通知: " + r.p("receiveId"));
        for (String id : r.p("ids").split(",")) {
            JsonObject o = id.matches("\\d+") ? StubServer.byId(s.list("meetingReceives"), Integer.parseInt(id)) : null;
            if (o == null || num(o, "originalId") != num(rc, "originalId")) return s.fail("参会人员不正确: " + id);
        }
        rc.addProperty("backIds", r.p("ids"));
        return s.ok("反馈成功", null);
    }

    /** saveApprove (APPROVE: done) or saveAduit (AUDIT: auditStatus 1 passed, 0 refused). */
    private Object audit(StubServer.Req r, String type) {
        JsonObject a = StubServer.byId(s.list("meetingAudits"), r.intP("auditId", -1));
        if (a == null || num(a, "userId") != r.session.userId || !str(a, "type").equals(type)) return s.fail("没有该审批: " + r.p("auditId"));
        if (num(a, "status") != 0) return s.fail("已处理");
        if (r.p("auditOpinion").isEmpty()) return s.fail("意见不能为空");
        a.addProperty("status", type.equals("AUDIT") && r.intP("auditStatus", 0) != 1 ? 2 : 1);
        a.addProperty("opinion", r.p("auditOpinion"));
        return s.ok(null);
    }

    // ---------------------------------------------------------------- attendance

    /** Persons of the current unit that have a place on the floor plan. */
    private List<JsonObject> placed(StubServer.Req r) {
        int unit = num(s.organ(r.session.organId), "unitId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("attendLocations")) {
            JsonObject l = e.getAsJsonObject();
            JsonObject p = s.person(num(l, "personId"));
            if (p != null && num(s.organ(num(p, "organId")), "unitId") == unit) {
                out.add(s.obj("personId", num(p, "id"), "name", str(p, "name"), "x", l.get("x"), "y", l.get("y"),
                        "onLine", l.get("onLine")));
            }
        }
        return out;
    }

    private Object locations(StubServer.Req r) { return s.ok(placed(r)); }

    private Object locationPage(StubServer.Req r) {
        StringBuilder html = new StringBuilder("<html><body><h3>位置图</h3><ul>");
        for (JsonObject l : placed(r)) {
            html.append("<li>").append(str(l, "name")).append(" (").append(str(l, "x")).append(", ").append(str(l, "y"))
                    .append(") ").append(l.get("onLine").getAsBoolean() ? "在岗" : "不在岗").append("</li>");
        }
        return new StubServer.Raw(200, "text/html;charset=UTF-8", html.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject applyItem(JsonObject a) {
        return s.obj("workAttendApplyId", num(a, "id"), "workAttendApplyPerson", str(s.person(num(a, "personId")), "name"),
                "workAttendApplyType", num(a, "type"), "workAttendApplyStart", str(a, "start"), "workAttendApplyEnd", str(a, "end"),
                "workAttendApplyAuditor", str(a, "auditor"), "workAttendApplyAuditorid", str(a, "auditorId"),
                "workAttendApplyReason", str(a, "reason"), "workAttendApplyState", num(a, "state"));
    }

    /** Applicant (any post of the user) or auditor may see an application. */
    private boolean mayRead(JsonObject a, int userId) {
        return num(s.person(num(a, "personId")), "userId") == userId || num(a, "auditorId") == userId;
    }

    private Object addApply(StubServer.Req r) {
        int flag = r.intP("flag", -1);
        if (flag < 0 || flag > 2) return s.fail("flag 不正确: " + r.p("flag"));
        int type = r.intP("workAttendApplyType", -1);
        if (type < 0 || type > 2) return s.fail("申请类型不正确: " + r.p("workAttendApplyType"));
        LocalDateTime start, end;
        try {
            start = LocalDateTime.parse(r.p("workAttendApplyStartStr"), APPLY_TIME);
            end = LocalDateTime.parse(r.p("workAttendApplyEndStr"), APPLY_TIME);
        } catch (DateTimeParseException e) {
            return s.fail("时间格式不正确");
        }
        if (!end.isAfter(start)) return s.fail("结束时间须晚于开始时间");
        if (r.p("workAttendApplyReason").isEmpty()) return s.fail("请填写申请事由");
        int auditorId = r.intP("workAttendApplyAuditorid", -1);
        if (flag != 0 && s.posts(auditorId).isEmpty()) return s.fail("请选择审核人员");
        JsonObject applicant = s.post(r.session.userId, r.session.organId);
        if (flag == 2) {
            applicant = s.person(r.intP("personId", -1));
            if (applicant == null) return s.fail("没有该人员: " + r.p("personId"));
        }
        JsonArray arr = s.list("attendApplies");
        JsonObject a;
        if (!r.p("workAttendApplyId").isEmpty()) {
            a = StubServer.byId(arr, r.intP("workAttendApplyId", -1));
            if (a == null || num(s.person(num(a, "personId")), "userId") != r.session.userId) {
                return s.fail("没有该申请: " + r.p("workAttendApplyId"));
            }
            if (num(a, "state") == 1) return s.fail("已通过的申请不能修改");
        } else {
            a = s.obj("id", nextId(arr), "personId", num(applicant, "id"));
            arr.add(a);
        }
        a.addProperty("type", type);
        a.addProperty("start", r.p("workAttendApplyStartStr"));
        a.addProperty("end", r.p("workAttendApplyEndStr"));
        a.addProperty("reason", r.p("workAttendApplyReason"));
        a.addProperty("auditorId", auditorId);
        a.addProperty("auditor", r.p("workAttendApplyAuditor"));
        a.addProperty("state", flag == 0 ? 3 : 0);
        return s.ok(flag == 0 ? "已保存" : "已提交", null);
    }

    private Object apply(StubServer.Req r) {
        JsonObject a = StubServer.byId(s.list("attendApplies"), r.intP("workAttendApplyId", -1));
        if (a == null || !mayRead(a, r.session.userId)) return s.fail("没有该申请: " + r.p("workAttendApplyId"));
        return s.ok(applyItem(a));
    }

    /** Own applications, or (check) the submitted ones the user audits. */
    private Object applies(StubServer.Req r, boolean check) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.list("attendApplies")) {
            JsonObject a = e.getAsJsonObject();
            boolean mine = check ? num(a, "auditorId") == r.session.userId && num(a, "state") != 3
                    : num(s.person(num(a, "personId")), "userId") == r.session.userId;
            if (mine) rows.add(applyItem(a));
        }
        rows.sort(Comparator.comparing((JsonObject o) -> num(o, "workAttendApplyId")).reversed());
        return s.ok(s.page(rows, r));
    }

    private Object check(StubServer.Req r, int state) {
        JsonObject a = StubServer.byId(s.list("attendApplies"), r.intP("workAttendApplyId", -1));
        if (a == null || num(a, "auditorId") != r.session.userId) return s.fail("没有该申请: " + r.p("workAttendApplyId"));
        if (num(a, "state") != 0) return s.fail("该申请已审核");
        a.addProperty("state", state);
        return s.ok("已审核", null);
    }
}
