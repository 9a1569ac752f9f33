// Part of the server stand-in for tests and local runs: schedule, my meetings, attendance (kqgl).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.StubServer.num;
import static stubserver.StubServer.str;

/**
 * schedules: {id, userId, title, item, startDate, endDate, isPublic, grade}; a user sees own and public ones.
 * govMeetings: {id, title, startTime, meetRoom, meetStatus RELEASE|FINISH, attendees [userId], issues [...]}.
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
        for (JsonObject g : meetingsOf(r.session.userId)) {
            if (num(g, "id") == r.intP("id", -1)) {
                JsonObject d = s.obj("eo", meetingRow(g));
                d.add("issues", g.get("issues"));
                return s.ok(d);
            }
        }
        return s.fail("没有该会议: " + r.p("id"));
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
