// Part of the server stand-in for tests and local runs: the collaborative-approval workflow (the
// task form and its page, next steps, send on, complete, finish, read, claim, fall back, history,
// attachments).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.num;
import static stubserver.StubServer.str;

/**
 * forms[]: {id, title, starter (person id), mobileFormUrl, fields[] {name, label, value, write},
 * attachs[], tasks[]}; a task is {taskId, userId, activityId, name, prevName, done, arriveDate,
 * dealTime, descr}, isPassRead 1 for a copy to read, claim 1 while several users are offered it.
 * The done tasks are the form's history. formSteps[]: the process steps in order, each with the
 * buttons of a task there, and optionally its handlers (person ids), defaultHandler, canAutoToOwner.
 */
final class TaskApi {

    private static final String[][] BUTTONS = {{"step_next", "下一步"}, {"complete", "办结"}, {"finish", "完结"},
            {"has_read", "已阅"}, {"claim", "认领"}, {"fall_back", "退回"}, {"view_processHistLog", "办理过程"}, {"view_attachment", "附件"}};

    private final StubServer s;

    private TaskApi(StubServer s) { this.s = s; }

    static void register(StubServer s) {
        TaskApi t = new TaskApi(s);
        String p = "/mobile/customForm/process/";
        s.route(p + "getMobileProcessFrom", true, t::form);
        s.route(p + "getActivity", true, t::activity);
        s.route(p + "getDefaultHandler4NextActivity", true, t::defaultHandler);
        s.route(p + "getNextActivities", true, t::nextSteps);
        s.route(p + "processRun", true, t::run);
        s.route(p + "processAutoToOwner", true, t::toOwner);
        s.route(p + "processComplete", true, t::complete);
        s.route(p + "taskFinish", true, r -> t.close(r, "finish"));
        s.route(p + "updateReadTask", true, r -> t.close(r, "has_read"));
        s.route(p + "claimTask", true, t::claim);
        s.route(p + "getProcessHistLog", true, t::history);
        s.route(p + "getFallbackOptions", true, t::fallbackOptions);
        s.route(p + "fallBack", true, t::fallBack);
        s.route("/mobile/customForm/getAttachments", true, t::attachments);
        s.route("/forms/*", true, t::page);
        s.route("/files/formfiles/*", false, t::file);
    }

    // ---------------------------------------------------------------- data helpers

    private JsonObject form(int id) { return StubServer.byId(s.list("forms"), id); }

    private JsonObject step(String elementId) {
        for (JsonElement e : s.list("formSteps")) if (str(e.getAsJsonObject(), "elementId").equals(elementId)) return e.getAsJsonObject();
        return null;
    }

    private JsonObject nextStep(String elementId) {
        JsonArray steps = s.list("formSteps");
        for (int i = 0; i + 1 < steps.size(); i++) {
            if (str(steps.get(i).getAsJsonObject(), "elementId").equals(elementId)) return steps.get(i + 1).getAsJsonObject();
        }
        return null;
    }

    private static List<JsonObject> tasks(JsonObject form) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : form.getAsJsonArray("tasks")) out.add(e.getAsJsonObject());
        return out;
    }

    /** The codes of the buttons of an open task. */
    private List<String> buttons(JsonObject task) {
        if (num(task, "isPassRead") == 1) return List.of("has_read");
        if (num(task, "claim") == 1) return List.of("claim");
        List<String> out = new ArrayList<>();
        JsonObject step = step(str(task, "activityId"));
        if (step != null && step.has("buttons")) for (JsonElement b : step.getAsJsonArray("buttons")) out.add(b.getAsString());
        return out;
    }

    /** {form, task}: the user's open task named by taskId, if one of the given actions is open to it. */
    private JsonObject[] open(StubServer.Req r, String... actions) {
        for (JsonElement e : s.list("forms")) {
            for (JsonObject t : tasks(e.getAsJsonObject())) {
                if (num(t, "taskId") == r.intP("taskId", -1) && num(t, "userId") == r.session.userId && num(t, "done") == 0
                        && buttons(t).stream().anyMatch(Arrays.asList(actions)::contains)) {
                    return new JsonObject[] {e.getAsJsonObject(), t};
                }
            }
        }
        return null;
    }

    private String personName(int userId) {
        List<JsonObject> posts = s.posts(userId);
        return posts.isEmpty() ? "" : str(posts.get(0), "name");
    }

    /** A handler as the client's person selector writes one. */
    private JsonObject handler(int personId) {
        JsonObject p = s.person(personId), o = s.organ(num(p, "organId"));
        return s.obj("userId", num(p, "userId"), "personName", str(p, "name"), "organId", num(p, "organId"),
                "organName", str(o, "name"), "unitId", num(o, "unitId"), "unitName", str(s.unit(num(o, "unitId")), "name"));
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** Keeps the values posted for the form's writable fields and closes the task with descr. */
    private void done(JsonObject form, JsonObject task, StubServer.Req r, String descr) {
        for (JsonElement e : form.getAsJsonArray("fields")) {
            JsonObject f = e.getAsJsonObject();
            if (num(f, "write") == 1 && r.params.containsKey(str(f, "name"))) f.addProperty("value", r.p(str(f, "name")));
        }
        task.addProperty("done", 1);
        task.addProperty("dealTime", now());
        task.addProperty("descr", descr);
    }

    private void addTask(JsonObject form, int userId, JsonObject step, String prevName) {
        int max = 0;
        for (JsonElement f : s.list("forms")) for (JsonObject t : tasks(f.getAsJsonObject())) max = Math.max(max, num(t, "taskId"));
        form.getAsJsonArray("tasks").add(s.obj("taskId", max + 1, "userId", userId, "activityId", str(step, "elementId"),
                "name", str(step, "name"), "prevName", prevName, "done", 0, "arriveDate", now()));
    }

    // ---------------------------------------------------------------- the form

    /** getMobileProcessFrom: the form, its page and, for the user's open task, the task's buttons. */
    private Object form(StubServer.Req r) {
        JsonObject f = form(r.intP("processFormId", -1));
        if (f == null) return s.fail("表单不存在");
        JsonObject t = null;
        for (JsonObject c : tasks(f)) {
            if (num(c, "taskId") == r.intP("taskId", -1) && num(c, "userId") == r.session.userId && num(c, "done") == 0) t = c;
        }
        List<String> codes = new ArrayList<>(t == null ? List.of() : buttons(t));
        codes.addAll(List.of("view_processHistLog", "view_attachment"));
        JsonArray buttons = new JsonArray();
        for (String[] b : BUTTONS) if (codes.contains(b[0])) buttons.add(s.obj("code", b[0], "name", b[1]));
        int id = num(f, "id");
        JsonObject processForm = s.obj("processFormId", id, "recordId", id, "procInstId", id, "formId", id, "processId", 1,
                "moduleCode", str(f, "moduleCode"), "title", str(f, "title"), "createDate", str(f, "createDate"),
                "createPersonName", str(s.person(num(f, "starter")), "name"), "curActinstId", t == null ? 0 : num(t, "taskId"),
                "curActivityName", t == null ? "" : str(t, "name"));
        JsonObject param = s.obj("processFormId", id, "moduleCode", str(f, "moduleCode"), "taskId", t == null ? null : num(t, "taskId"),
                "viewForm", t == null ? 1 : 0);
        return s.ok(s.obj("param", param, "processForm", processForm, "activityId", t == null ? "" : str(t, "activityId"),
                "activityName", t == null ? "" : str(t, "name"), "autoToOwner", "0",
                "mobileFormUrl", str(f, "mobileFormUrl") + "?processFormId=" + id, "buttons", buttons));
    }

    private static String esc(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * GET /goa/forms/&lt;page&gt;?processFormId=: the form's page; its script defines the object
     * the client calls: Andorid.valid() (the required fields are filled) and Andorid.getData()
     * (the fields' values by name).
     */
    private Object page(StubServer.Req r) {
        JsonObject f = form(r.intP("processFormId", -1));
        if (f == null || !str(f, "mobileFormUrl").equals(r.path)) {
            return new StubServer.Raw(404, "text/plain;charset=UTF-8", ("页面不存在: " + r.path).getBytes(StandardCharsets.UTF_8));
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(str(f, "title"))).append("</title></head><body><h3>").append(esc(str(f, "title"))).append("</h3><form>");
        for (JsonElement e : f.getAsJsonArray("fields")) {
            JsonObject field = e.getAsJsonObject();
            html.append("<p><label>").append(esc(str(field, "label"))).append(" <textarea name=\"").append(esc(str(field, "name")))
                    .append(num(field, "write") == 1 ? "\" required>" : "\" readonly>").append(esc(str(field, "value"))).append("</textarea></label></p>");
        }
        html.append("</form><script>\nvar Andorid = {\n")
                .append("  valid: function () { return document.forms[0].checkValidity(); },\n")
                .append("  getData: function () {\n    var data = {}, els = document.forms[0].elements;\n")
                .append("    for (var i = 0; i < els.length; i++) data[els[i].name] = els[i].value;\n    return data;\n  }\n};\n")
                .append("</script></body></html>");
        return new StubServer.Raw(200, "text/html;charset=UTF-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- sending on

    /** getActivity: a step and whether a task there goes on to the form's starter. */
    private Object activity(StubServer.Req r) {
        JsonObject step = step(r.p("activityId"));
        if (step == null) return s.fail("步骤不存在: " + r.p("activityId"));
        return s.ok(s.obj("elementId", str(step, "elementId"), "name", str(step, "name"), "canAutoToOwner", num(step, "canAutoToOwner")));
    }

    /** The step after activityId and its default handler; receiver and nextActivity null when it has none. */
    private Object defaultHandler(StubServer.Req r) {
        JsonObject next = nextStep(r.p("activityId"));
        if (next == null || !next.has("defaultHandler")) return s.ok(s.obj("receiver", null, "nextActivity", null));
        JsonArray receiver = new JsonArray();
        receiver.add(handler(num(next, "defaultHandler")));
        return s.ok(s.obj("elementId", str(next, "elementId"), "nextActivityName", str(next, "name"), "participation", "inDepUser",
                "canPeriodicAgent", false, "nextActivity", s.obj("elementId", str(next, "elementId"), "name", str(next, "name")),
                "receiver", receiver));
    }

    /** The steps after elementId, each with its handlers. */
    private Object nextSteps(StubServer.Req r) {
        JsonArray out = new JsonArray();
        boolean after = false;
        for (JsonElement e : s.list("formSteps")) {
            JsonObject step = e.getAsJsonObject();
            if (after) {
                JsonArray persons = new JsonArray();
                if (step.has("handlers")) for (JsonElement id : step.getAsJsonArray("handlers")) persons.add(handler(id.getAsInt()));
                String transact = step.has("defaultTransact") ? str(step, "defaultTransact") : "single";
                out.add(s.obj("elementId", str(step, "elementId"), "name", str(step, "name"), "isEndActivity", num(step, "isEndActivity") == 1,
                        "participation", "inDepUser", "defaultTransact", transact, "hasTransact", step.has("transactScope"),
                        "transactScope", step.has("transactScope") ? str(step, "transactScope") : transact, "handlePersons", persons));
            }
            after |= str(step, "elementId").equals(r.p("elementId"));
        }
        return s.ok(out);
    }

    /** processRun: closes the task and gives each receiver a task at the step elementId. */
    private Object run(StubServer.Req r) {
        JsonObject[] ft = open(r, "step_next");
        if (ft == null) return s.fail("该任务已办理");
        JsonObject next = step(r.p("elementId"));
        if (next == null || num(next, "isEndActivity") == 1) return s.fail("步骤不存在: " + r.p("elementId"));
        JsonArray receivers = r.p("receivers").isEmpty() ? new JsonArray() : JsonParser.parseString(r.p("receivers")).getAsJsonArray();
        if (receivers.isEmpty()) return s.fail("请选择办理人");
        done(ft[0], ft[1], r, r.p("opinion"));
        for (JsonElement u : receivers) addTask(ft[0], num(u.getAsJsonObject(), "userId"), next, str(ft[1], "name"));
        return s.ok("发送成功", null);
    }

    /** processAutoToOwner: the step after elementId goes to the user who started the form. */
    private Object toOwner(StubServer.Req r) {
        JsonObject[] ft = open(r, "step_next");
        if (ft == null) return s.fail("该任务已办理");
        JsonObject next = nextStep(r.p("elementId"));
        if (next == null || num(next, "isEndActivity") == 1) return s.fail("没有下一步骤");
        done(ft[0], ft[1], r, r.p("opinion"));
        addTask(ft[0], num(s.person(num(ft[0], "starter")), "userId"), next, str(ft[1], "name"));
        return s.ok("发送成功", null);
    }

    /** processComplete: closes the task; the form's other open tasks are dropped, the process ends. */
    private Object complete(StubServer.Req r) {
        JsonObject[] ft = open(r, "complete", "step_next");
        if (ft == null) return s.fail("该任务已办理");
        done(ft[0], ft[1], r, r.p("opinion"));
        ft[0].getAsJsonArray("tasks").asList().removeIf(t -> num(t.getAsJsonObject(), "done") == 0);
        return s.ok("办结成功", null);
    }

    /** taskFinish (the user's own part) and updateReadTask: closes the task only. */
    private Object close(StubServer.Req r, String action) {
        JsonObject[] ft = open(r, action);
        if (ft == null) return s.fail("该任务已办理");
        done(ft[0], ft[1], r, action.equals("has_read") ? "已阅" : r.p("opinion"));
        return s.ok("办理成功", null);
    }

    /** claimTask: the task becomes the user's; the other users' offers of that step go. */
    private Object claim(StubServer.Req r) {
        JsonObject[] ft = open(r, "claim");
        if (ft == null) return s.fail("该任务已被认领");
        ft[0].getAsJsonArray("tasks").asList().removeIf(e -> {
            JsonObject t = e.getAsJsonObject();
            return t != ft[1] && num(t, "claim") == 1 && num(t, "done") == 0 && str(t, "activityId").equals(str(ft[1], "activityId"));
        });
        ft[1].remove("claim");
        return s.ok("认领成功", null);
    }

    // ---------------------------------------------------------------- history, falling back, attachments

    private Object history(StubServer.Req r) {
        JsonObject f = form(r.intP("recordId", -1));
        if (f == null) return s.fail("表单不存在");
        JsonArray out = new JsonArray();
        for (JsonObject t : tasks(f)) {
            if (num(t, "done") == 1) out.add(s.obj("activityName", str(t, "name"), "assigneeName", personName(num(t, "userId")),
                    "signDate", str(t, "arriveDate"), "taskEndDate", str(t, "dealTime"), "descr", str(t, "descr")));
        }
        return s.ok(out);
    }

    /** The latest handled task of each earlier step, by step. */
    private Map<String, JsonObject> backSteps(JsonObject form, JsonObject task) {
        Map<String, JsonObject> out = new LinkedHashMap<>();
        for (JsonObject t : tasks(form)) {
            if (num(t, "done") == 1 && !str(t, "activityId").equals(str(task, "activityId"))) out.put(str(t, "activityId"), t);
        }
        return out;
    }

    private Object fallbackOptions(StubServer.Req r) {
        JsonObject[] ft = open(r, "fall_back");
        if (ft == null) return s.fail("该任务已办理");
        // a step's own fallbackSet "beforeStep" offers only the step handled last before it
        String set = str(step(str(ft[1], "activityId")), "fallbackSet");
        JsonArray options = new JsonArray();
        for (JsonObject t : backSteps(ft[0], ft[1]).values()) {
            if (set.equals("beforeStep")) options = new JsonArray();
            options.add(s.obj("activityInstId", String.valueOf(num(t, "taskId")), "activityName", str(t, "name")));
        }
        return s.ok(s.obj("fallbackSet", options.isEmpty() ? "notAllow" : set.isEmpty() ? "allHistoryStep" : set, "fallbackOptions", options));
    }

    /** fallBack: the task goes back to the step of actinstId, to the user who handled it there. */
    private Object fallBack(StubServer.Req r) {
        JsonObject[] ft = open(r, "fall_back");
        if (ft == null) return s.fail("该任务已办理");
        JsonObject back = null;
        for (JsonObject t : backSteps(ft[0], ft[1]).values()) if (num(t, "taskId") == r.intP("actinstId", -1)) back = t;
        if (back == null) return s.fail("不能退回到该步骤");
        if (r.p("backReason").isEmpty()) return s.fail("退回原因不能为空");
        done(ft[0], ft[1], r, "退回：" + r.p("backReason"));
        addTask(ft[0], num(back, "userId"), step(str(back, "activityId")), str(ft[1], "name"));
        return s.ok("退回成功", null);
    }

    private Object attachments(StubServer.Req r) {
        JsonObject f = form(r.intP("processFormId", -1));
        if (f == null) return s.fail("表单不存在");
        JsonArray out = new JsonArray();
        for (JsonElement e : f.getAsJsonArray("attachs")) {
            JsonObject a = e.getAsJsonObject();
            out.add(s.obj("fileId", num(a, "fileId"), "fileName", str(a, "fileName"), "uri", "formfiles/" + str(a, "path"),
                    "fileSize", str(a, "content").length() / 1024.0, "unit", "KB"));
        }
        return s.ok(out);
    }

    /** GET /goa/files/formfiles/&lt;path&gt;: a form's attachment. */
    private Object file(StubServer.Req r) {
        String path = r.path.substring("/files/formfiles/".length());
        for (JsonElement e : s.list("forms")) {
            for (JsonElement a : e.getAsJsonObject().getAsJsonArray("attachs")) {
                if (str(a.getAsJsonObject(), "path").equals(path)) {
                    return new StubServer.Raw(200, "application/octet-stream", str(a.getAsJsonObject(), "content").getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        return new StubServer.Raw(404, "text/plain;charset=UTF-8", ("文件不存在: " + path).getBytes(StandardCharsets.UTF_8));
    }
}
