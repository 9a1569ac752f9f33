// Part of the server stand-in for tests and local runs: documents (to handle, handled, manually
// registered, workflow steps), collaborative-approval tasks and work logs.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.num;
import static stubserver.StubServer.str;

/**
 * documents[]: each with tasks[] {taskId, userId, activityId, name, prevName, preAssignee (the
 * previous step's handler), isPassRead, done, needClaim, arriveDate, dealTime} and history[]; its
 * form is docForms[typeId] (fields {label, name, write, required, type, options, prompt, items});
 * the values of a document are its own keys. docSteps: the workflows'
 * steps in order, each flow up to its end step (isEndActivity; canFinish, canFallBack). docTypes,
 * generationWords, docKinds: the option lists.
 * forms[]: collaborative-approval forms with tasks[]. worklogs[] in worklogCategories, with
 * reviewers and opinions.
 */
final class DocApi {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-M-d");

    private final StubServer s;

    private DocApi(StubServer s) { this.s = s; }

    static void register(StubServer s) {
        DocApi d = new DocApi(s);
        s.action("get_document_deal", true, r -> d.docList(r, false));
        s.action("get_document_handled", true, r -> d.docList(r, true));
        s.action("get_sign_rec", true, d::registered);
        s.action("get_document_show", true, d::show);
        s.action("get_document_histLog", true, d::history);
        s.action("get_document_attach", true, d::attachments);
        s.route("/mobile/getGovFilePath", true, d::mainBody);
        s.route("/files/docfiles/*", false, d::file);
        s.route("/document/sendDocument/getMaxDocNum", true,
                r -> d.nextNumber(r, 1, "organGenerationWordId", "docYear", "docNum", "sendDocId"));
        s.route("/document/receiveDocument/getMaxDocNo", true,
                r -> d.nextNumber(r, 0, "docTypeId", "recYear", "docNo", "receiveDocumentId"));
        s.route("/mobile/getDocTypeOptions", true, r -> s.ok(d.options(s.obj("options", "docTypes", "prompt", "收文类型"), "")));
        s.route("/mobile/getGenerationWordOptions", true, r -> s.ok(d.options(s.obj("options", "generationWords", "prompt", "机关代字"), "")));
        s.route("/mobile/getDocKindOptions", true, r -> s.ok(d.options(s.obj("options", "docKinds"), "")));
        s.route("/mobile/document/process/taskSign", true, r -> d.mark(r, "signed"));
        s.route("/messageCall/readMessage", true, r -> s.ok("已读", null));
        s.route("/mobile/document/process/updateReadTask", true, r -> d.mark(r, "done"));
        s.route("/mobile/document/process/claimTask", true, r -> d.mark(r, "claimed"));
        s.route("/mobile/document/process/taskFinish", true, r -> d.mark(r, "done"));
        s.route("/mobile/document/process/processComplete", true, r -> d.mark(r, "done"));
        s.route("/mobile/document/process/getNextActivities", true, d::nextSteps);
        s.route("/mobile/document/process/processRun", true, d::run);
        s.route("/mobile/customForm/process/getTaskPagination", true, d::taskList);
        s.route("/mobile/customForm/formHandleRecord/getFormHandleRecordPagination", true, d::handledForms);
        s.action("get_worklog", true, d::worklogs);
        s.action("get_worklog_show", true, d::worklog);
        s.action("save_approve", true, d::approve);
        s.counter("documenthandle", session -> d.myTasks(session.userId, false).size());
        s.counter("task", session -> {
            int n = 0;
            for (JsonElement f : s.list("forms")) for (JsonObject t : d.tasksOf(f.getAsJsonObject(), session.userId, false)) n++;
            return n;
        });
    }

    // ---------------------------------------------------------------- documents

    private List<JsonObject> tasksOf(JsonObject owner, int userId, boolean done) {
        List<JsonObject> out = new ArrayList<>();
        if (!owner.has("tasks")) return out;
        for (JsonElement e : owner.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            if (num(t, "userId") == userId && (num(t, "done") == 1) == done) out.add(t);
        }
        return out;
    }

    /** Pairs {document, task} of the user's open (or done) document tasks. */
    private List<JsonObject[]> myTasks(int userId, boolean done) {
        List<JsonObject[]> out = new ArrayList<>();
        for (JsonElement e : s.list("documents")) {
            for (JsonObject t : tasksOf(e.getAsJsonObject(), userId, done)) out.add(new JsonObject[] {e.getAsJsonObject(), t});
        }
        return out;
    }

    private JsonObject[] task(int taskId) {
        for (JsonElement e : s.list("documents")) {
            for (JsonElement t : arr(e.getAsJsonObject(), "tasks")) {
                if (num(t.getAsJsonObject(), "taskId") == taskId) return new JsonObject[] {e.getAsJsonObject(), t.getAsJsonObject()};
            }
        }
        return null;
    }

    /** The array under key, added empty when the data has none. */
    private static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key)) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    /** A value as a number, 0 when it is empty or no number. */
    private static int intOf(JsonObject o, String key) {
        try { return Integer.parseInt(str(o, key)); } catch (NumberFormatException e) { return 0; }
    }

    private String curStep(JsonObject doc) {
        for (JsonElement t : arr(doc, "tasks")) {
            if (num(t.getAsJsonObject(), "done") == 0) return str(t.getAsJsonObject(), "name");
        }
        return "办结";
    }

    private JsonObject step(String elementId) {
        for (JsonElement e : s.list("docSteps")) if (str(e.getAsJsonObject(), "elementId").equals(elementId)) return e.getAsJsonObject();
        return new JsonObject();
    }

    private JsonArray form(JsonObject doc) { return s.list("docForms").get(num(doc, "typeId")).getAsJsonArray(); }

    /**
     * The entries of a select or radio {text, value, isChecked}: the prompt, then a named list's
     * (id, name) or the texts given; without a value the first entry is checked.
     */
    private JsonArray options(JsonObject field, String current) {
        JsonArray out = new JsonArray();
        if (field.has("prompt")) out.add(s.obj("text", str(field, "prompt"), "value", "", "isChecked", current.isEmpty()));
        JsonElement list = field.get("options");
        for (JsonElement e : list.isJsonArray() ? list.getAsJsonArray() : s.list(list.getAsString())) {
            String text = e.isJsonObject() ? str(e.getAsJsonObject(), "name") : e.getAsString();
            String value = e.isJsonObject() ? str(e.getAsJsonObject(), "id") : text;
            out.add(s.obj("text", text, "value", value, "isChecked", value.equals(current) || current.isEmpty() && out.isEmpty()));
        }
        return out;
    }

    /** A field's shown value: a number of items as "X〔year〕N号", a select's text, or the value kept. */
    private String shown(JsonObject doc, JsonObject field) {
        if (field.has("items")) {
            JsonArray items = field.getAsJsonArray("items");
            String[] parts = new String[items.size()];
            for (int i = 0; i < parts.length; i++) {
                parts[i] = shown(doc, items.get(i).getAsJsonObject());
                if (parts[i].isEmpty()) return "";
            }
            return parts[0] + "〔" + parts[1] + "〕" + parts[2] + "号";
        }
        String value = str(doc, str(field, "name"));
        if (!field.has("options") || value.isEmpty()) return value;
        for (JsonElement o : options(field, value)) if (o.getAsJsonObject().get("isChecked").getAsBoolean()) return str(o.getAsJsonObject(), "text");
        return "";
    }

    /** The shown value of the form's field name, or the document's own value. */
    private String value(JsonObject doc, String name) {
        for (JsonElement f : form(doc)) if (str(f.getAsJsonObject(), "name").equals(name)) return shown(doc, f.getAsJsonObject());
        return str(doc, name);
    }

    private String named(String list, JsonObject doc, String key) {
        return str(StubServer.byId(s.list(list), intOf(doc, key)), "name");
    }

    /** The inquiry's search: each field sent and not empty must match. */
    private boolean matches(JsonObject d, StubServer.Req r) {
        boolean received = num(d, "typeId") == 0;
        String date = str(d, "sendDate");
        return str(d, "title").contains(r.p("docTitle"))
                && value(d, received ? "receiveDocNum" : "sendDocNum").contains(r.p(received ? "docNo" : "docNum"))
                && (r.p("sendYear").isEmpty() || date.startsWith(r.p("sendYear")))
                && (r.p("docYear").isEmpty() || str(d, "docYear").equals(r.p("docYear")))
                && (r.p("docTypeId").isEmpty() || str(d, "docTypeId").equals(r.p("docTypeId")))
                && (r.p("docKind").isEmpty() || str(d, "docKindId").equals(r.p("docKind")))
                && (r.p("organGenerationWordId").isEmpty() || str(d, "organGenerationWordId").equals(r.p("organGenerationWordId")))
                && (r.p("startDate").isEmpty() || !LocalDate.parse(date).isBefore(LocalDate.parse(r.p("startDate"), DAY)))
                && (r.p("endDate").isEmpty() || !LocalDate.parse(date).isAfter(LocalDate.parse(r.p("endDate"), DAY)));
    }

    /** get_document_deal / get_document_handled: typeId 0 received, 1 send; isPassRead 0 handle, 1 read. */
    private Object docList(StubServer.Req r, boolean done) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject[] dt : myTasks(r.session.userId, done)) {
            JsonObject d = dt[0], t = dt[1];
            if (num(d, "typeId") != r.intP("typeId", 0)) continue;
            if (!r.p("isPassRead").isEmpty() && num(t, "isPassRead") != r.intP("isPassRead", 0)) continue;
            if (!matches(d, r)) continue;
            JsonObject row = s.obj("recordId", num(d, "id"), "taskId", num(t, "taskId"), "title", str(d, "title"),
                    "docTitle", str(d, "title"), "name", str(t, "name"), "docTypeName", named("docTypes", d, "docTypeId"),
                    "docKind", value(d, "docKindId"), "sendUnitName", str(d, "sendUnitName"), "sendDocNum", value(d, "sendDocNum"),
                    "sendDate", str(d, "sendDate"), "arriveDate", str(t, "arriveDate"), "prevName", str(t, "prevName"),
                    "preAssignee", str(t, "preAssignee"), "curStep", curStep(d), "curActivityName", curStep(d), "dealTime", str(t, "dealTime"),
                    "receiveDocumentId", num(d, "id"), "sendDocId", num(d, "id"), "draftDate", str(d, "sendDate"),
                    "createPersonName", str(d, "createPersonName"));
            rows.add(row);
        }
        return s.ok(s.page(rows, r));
    }

    /** get_sign_rec: the manually registered received documents the user took part in. */
    private Object registered(StubServer.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.list("documents")) {
            JsonObject d = e.getAsJsonObject();
            if (num(d, "manualRegister") != 1 || arr(d, "tasks").isEmpty()) continue;
            boolean mine = !tasksOf(d, r.session.userId, true).isEmpty() || !tasksOf(d, r.session.userId, false).isEmpty();
            if (!mine || !str(d, "title").contains(r.p("title")) || !value(d, "receiveDocNum").contains(r.p("docNo"))
                    || !str(d, "sendDocNum").contains(r.p("sendDocNum")) || !str(d, "sendUnitName").contains(r.p("sendUnitName"))) continue;
            rows.add(s.obj("receiveDocumentId", num(d, "id"), "docTitle", str(d, "title"), "curStep", curStep(d),
                    "docTypeName", named("docTypes", d, "docTypeId"), "sendUnitName", str(d, "sendUnitName"),
                    "sendDocNum", str(d, "sendDocNum"), "sendDate", str(d, "sendDate"), "receiveDate", str(d, "receiveDate")));
        }
        return s.ok(s.page(rows, r));
    }

    private static JsonObject entry(String id, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", id);
        o.addProperty("data", String.valueOf(data));
        return o;
    }

    /** One input of a form: its name, type and check, and its value or its entries. */
    private JsonObject input(JsonObject doc, JsonObject field) {
        String name = str(field, "name");
        JsonObject o = s.obj("attribute", s.obj("name", name, "id", name, "type", field.has("type") ? str(field, "type") : "textarea",
                "validModel", s.obj("isNull", num(field, "required") != 1, "length", 500)));
        o.add("data", field.has("options") ? options(field, str(doc, name)) : new JsonPrimitive(str(doc, name)));
        return o;
    }

    /** get_document_show: the form; showType deal gives the open task's buttons and edit fields. */
    private Object show(StubServer.Req r) {
        JsonObject d = StubServer.byId(s.list("documents"), r.intP("recordId", -1));
        if (d == null) return s.fail("公文不存在");
        JsonObject t = null;
        if (r.p("showType").equals("deal")) {
            JsonObject[] dt = task(r.intP("taskId", -1));
            if (dt == null || dt[0] != d || num(dt[1], "userId") != r.session.userId || num(dt[1], "done") == 1) {
                return s.fail("该任务已办理");
            }
            t = dt[1];
        }
        boolean toClaim = t != null && num(t, "needClaim") == 1 && num(t, "claimed") != 1;
        boolean edit = t != null && num(t, "isPassRead") == 0 && !toClaim;
        JsonArray buttons = new JsonArray();
        if (t != null && num(t, "isPassRead") == 1) buttons.add(s.obj("code", "has_read", "name", "已阅"));
        else if (toClaim) buttons.add(s.obj("code", "claim", "name", "签收"));
        else if (t != null) {
            JsonObject step = step(str(t, "activityId"));
            buttons.add(s.obj("code", "step_next", "name", "下一步"));
            if (step.has("canFinish")) buttons.add(s.obj("code", "finish", "name", "办理完毕"));
            if (step.has("canFallBack")) buttons.add(s.obj("code", "fall_back", "name", "退回"));
        }
        buttons.add(s.obj("code", "view_processHistLog", "name", "办理过程"));
        buttons.add(s.obj("code", "view_doc", "name", "正文"));
        buttons.add(s.obj("code", "view_attachment", "name", "附件"));
        JsonArray fields = new JsonArray();
        for (JsonElement e : form(d)) {
            JsonObject f = e.getAsJsonObject();
            JsonObject field = s.obj("label", str(f, "label"), "fieldRightType", "onlyRead",
                    "readElement", s.obj("data", shown(d, f), "dataType", "string"));
            if (edit && num(f, "write") == 1) {
                field.addProperty("fieldRightType", "readSingleWrite");
                JsonArray items = new JsonArray();
                if (f.has("items")) for (JsonElement i : f.getAsJsonArray("items")) items.add(input(d, i.getAsJsonObject()));
                field.add("editElement", f.has("items") ? items : input(d, f));
            }
            fields.add(field);
        }
        JsonArray hidden = new JsonArray();
        hidden.add(entry("recordId", num(d, "id")));
        hidden.add(entry("procInstId", num(d, "id")));
        hidden.add(entry("mainBodyId", num(d, "id")));
        hidden.add(entry("caseId", num(d, "id")));
        hidden.add(entry("caseType", num(d, "typeId") == 0 ? "receiveDocument" : "sendDocument"));
        hidden.add(entry("moduleCode", "document"));
        if (t != null) {
            hidden.add(entry("taskId", num(t, "taskId")));
            hidden.add(entry("activityId", str(t, "activityId")));
            hidden.add(entry("needSign", num(t, "signed") == 1 ? 0 : 1));
        }
        JsonObject data = new JsonObject();
        data.add("buttonList", buttons);
        data.add("fieldList", fields);
        data.add("hiddenList", hidden);
        return s.ok(data);
    }

    /** Keeps the values a handler sent for the form's editable inputs. */
    private void save(JsonObject doc, StubServer.Req r) {
        for (JsonElement e : form(doc)) {
            JsonObject f = e.getAsJsonObject();
            if (num(f, "write") != 1) continue;
            for (JsonElement i : f.has("items") ? f.getAsJsonArray("items") : List.of(f)) {
                String name = str(i.getAsJsonObject(), "name");
                if (r.params.containsKey(name)) doc.addProperty(name, r.p(name));
            }
        }
    }

    /** getMaxDocNum / getMaxDocNo: one more than the highest number of the other documents of that word (or type) and year. */
    private Object nextNumber(StubServer.Req r, int typeId, String word, String year, String number, String self) {
        int max = 0;
        for (JsonElement e : s.list("documents")) {
            JsonObject d = e.getAsJsonObject();
            if (num(d, "typeId") == typeId && num(d, "id") != r.intP(self, -1) && str(d, word).equals(r.p(word))
                    && str(d, year).equals(r.p(year))) max = Math.max(max, intOf(d, number));
        }
        return s.ok(max + 1);
    }

    private Object history(StubServer.Req r) {
        JsonObject d = StubServer.byId(s.list("documents"), r.intP("recordId", -1));
        return d == null ? s.fail("公文不存在") : s.ok(arr(d, "history"));
    }

    private Object attachments(StubServer.Req r) {
        JsonObject d = StubServer.byId(s.list("documents"), r.intP("caseId", -1));
        JsonArray out = new JsonArray();
        if (d != null) {
            for (JsonElement e : arr(d, "attachs")) {
                JsonObject a = e.getAsJsonObject();
                out.add(s.obj("fileId", num(a, "fileId"), "fileName", str(a, "fileName"), "uri", "docfiles/" + str(a, "path"),
                        "fileSize", str(a, "content").length() / 1024.0, "unit", "KB", "caseId", num(d, "id"), "caseType", r.p("caseType")));
            }
        }
        return s.ok(out);
    }

    private Object mainBody(StubServer.Req r) {
        JsonObject d = StubServer.byId(s.list("documents"), r.intP("recordId", -1));
        if (d == null) return s.fail("正文不存在");
        return s.ok(str(d, "mainBody").isEmpty() ? "" : "docfiles/" + str(d, "mainBody"));
    }

    /** GET /goa/files/docfiles/&lt;path&gt;: a document's main body or attachment. */
    private Object file(StubServer.Req r) {
        String path = r.path.substring("/files/docfiles/".length());
        for (JsonElement e : s.list("documents")) {
            JsonObject d = e.getAsJsonObject();
            if (!path.isEmpty() && str(d, "mainBody").equals(path)) return raw(str(d, "content"));
            for (JsonElement a : arr(d, "attachs")) {
                if (str(a.getAsJsonObject(), "path").equals(path)) return raw(str(a.getAsJsonObject(), "content"));
            }
        }
        return new StubServer.Raw(404, "text/plain;charset=UTF-8", ("文件不存在: " + path).getBytes(StandardCharsets.UTF_8));
    }

    private static StubServer.Raw raw(String content) {
        return new StubServer.Raw(200, "application/msword", content.getBytes(StandardCharsets.UTF_8));
    }

    /** The task named by taskId must be the user's open task; then the flag is set (and a done task's form kept). */
    private Object mark(StubServer.Req r, String flag) {
        JsonObject[] dt = task(r.intP("taskId", -1));
        if (dt == null || num(dt[1], "userId") != r.session.userId || num(dt[1], "done") == 1) return s.fail("该任务已办理");
        dt[1].addProperty(flag, 1);
        if (flag.equals("done")) {
            save(dt[0], r);
            addHistory(dt[0], dt[1], r.p("opinion"));
        }
        return s.ok("办理成功", null);
    }

    private void addHistory(JsonObject doc, JsonObject t, String descr) {
        JsonObject p = s.posts(num(t, "userId")).get(0);
        t.addProperty("dealTime", NoticeApi.now());
        arr(doc, "history").add(s.obj("activityName", str(t, "name"), "assigneeName", str(p, "name"),
                "signDate", str(t, "arriveDate"), "taskEndDate", str(t, "dealTime"), "descr", descr));
    }

    /** The steps after the current one (elementId) up to its flow's end step, from docSteps. */
    private Object nextSteps(StubServer.Req r) {
        JsonArray steps = s.list("docSteps"), out = new JsonArray();
        boolean after = false;
        for (JsonElement e : steps) {
            if (after) {
                JsonObject step = e.getAsJsonObject().deepCopy();
                JsonArray persons = new JsonArray();
                if (step.has("handlers")) {
                    for (JsonElement pid : step.remove("handlers").getAsJsonArray()) {
                        JsonObject p = s.person(pid.getAsInt());
                        JsonObject o = s.organ(num(p, "organId"));
                        persons.add(s.obj("userId", num(p, "userId"), "personName", str(p, "name"), "organId", num(p, "organId"),
                                "organName", str(o, "name"), "unitId", num(o, "unitId"), "unitName", str(s.unit(num(o, "unitId")), "name")));
                    }
                }
                step.add("handlePersons", persons);
                out.add(step);
                if (step.has("isEndActivity")) break;
            }
            if (str(e.getAsJsonObject(), "elementId").equals(r.p("elementId"))) after = true;
        }
        return s.ok(out);
    }

    /** processRun: closes the task and opens one task at elementId for each receiver. */
    private Object run(StubServer.Req r) {
        JsonObject[] dt = task(r.intP("taskId", -1));
        if (dt == null || num(dt[1], "userId") != r.session.userId || num(dt[1], "done") == 1) return s.fail("该任务已办理");
        String receivers = r.p("receivers").isEmpty() ? r.p("recOrgans") : r.p("receivers");
        if (receivers.isEmpty()) return s.fail("请选择办理人");
        JsonArray list = JsonParser.parseString(receivers).getAsJsonArray();
        if (list.isEmpty()) return s.fail("请选择办理人");
        String stepName = "";
        for (JsonElement e : s.list("docSteps")) {
            if (str(e.getAsJsonObject(), "elementId").equals(r.p("elementId"))) stepName = str(e.getAsJsonObject(), "name");
        }
        if (stepName.isEmpty()) return s.fail("步骤不存在: " + r.p("elementId"));
        dt[1].addProperty("done", 1);
        save(dt[0], r);
        addHistory(dt[0], dt[1], r.p("opinion"));
        JsonArray tasks = dt[0].getAsJsonArray("tasks");
        for (JsonElement e : list) {
            JsonObject u = e.getAsJsonObject();
            int max = 0;
            for (JsonElement d : s.list("documents")) for (JsonElement t : d.getAsJsonObject().getAsJsonArray("tasks")) max = Math.max(max, num(t.getAsJsonObject(), "taskId"));
            tasks.add(s.obj("taskId", max + 1, "userId", num(u, "userId"), "organId", num(u, "organId"), "activityId", r.p("elementId"),
                    "name", stepName, "prevName", str(dt[1], "name"), "preAssignee", str(s.post(r.session.userId, r.session.organId), "name"),
                    "isPassRead", 0, "done", 0, "arriveDate", NoticeApi.now()));
        }
        return s.ok("发送成功", null);
    }

    // ---------------------------------------------------------------- collaborative-approval tasks

    private Object taskList(StubServer.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.list("forms")) {
            JsonObject f = e.getAsJsonObject();
            if (!str(f, "moduleCode").equals(r.p("moduleCode"))) continue;
            for (JsonObject t : tasksOf(f, r.session.userId, false)) {
                rows.add(s.obj("recordId", num(f, "id"), "taskId", num(t, "taskId"), "title", str(f, "title"),
                        "processStarter", str(s.person(num(f, "starter")), "name"), "name", str(t, "name"),
                        "prevName", str(t, "prevName"), "arriveDate", str(t, "arriveDate")));
            }
        }
        return s.ok(s.page(rows, r));
    }

    private Object handledForms(StubServer.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.list("forms")) {
            JsonObject f = e.getAsJsonObject();
            if (!str(f, "moduleCode").equals(r.p("moduleCode")) || tasksOf(f, r.session.userId, true).isEmpty()) continue;
            String cur = "办结";
            for (JsonElement t : f.getAsJsonArray("tasks")) if (num(t.getAsJsonObject(), "done") == 0) cur = str(t.getAsJsonObject(), "name");
            rows.add(s.obj("processFormId", num(f, "id"), "title", str(f, "title"), "createPersonName",
                    str(s.person(num(f, "starter")), "name"), "curActivityName", cur, "createDate", str(f, "createDate")));
        }
        return s.ok(s.page(rows, r));
    }

    // ---------------------------------------------------------------- work logs

    /** typeId 0: the user's own logs; 1: the logs the user reviews. */
    private boolean visible(JsonObject log, StubServer.Req r) {
        if (r.intP("typeId", 0) == 0) return num(log, "userId") == r.session.userId;
        for (JsonElement u : log.getAsJsonArray("reviewers")) if (u.getAsInt() == r.session.userId) return true;
        return false;
    }

    /** Without wlcId the categories that hold visible logs, else that category's visible logs. */
    private Object worklogs(StubServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement c : s.list("worklogCategories")) {
            int wlcId = num(c.getAsJsonObject(), "id");
            List<JsonObject> logs = new ArrayList<>();
            for (JsonElement e : s.list("worklogs")) {
                JsonObject log = e.getAsJsonObject();
                if (num(log, "wlcId") == wlcId && visible(log, r)) logs.add(log);
            }
            if (r.p("wlcId").isEmpty()) {
                if (!logs.isEmpty()) list.add(s.obj("id", wlcId, "title", str(c.getAsJsonObject(), "title")));
            } else if (r.intP("wlcId", -1) == wlcId) {
                for (JsonObject log : logs) list.add(s.obj("id", num(log, "id"), "title", str(log, "title")));
            }
        }
        return s.ok(s.obj("list", list));
    }

    private Object worklog(StubServer.Req r) {
        JsonObject log = StubServer.byId(s.list("worklogs"), r.intP("wlId", -1));
        if (log == null || !visible(log, r)) return s.fail("日志不存在");
        JsonArray opinions = new JsonArray();
        for (JsonElement e : log.getAsJsonArray("opinions")) {
            JsonObject o = e.getAsJsonObject();
            opinions.add(s.obj("opinionId", num(o, "opinionId"), "leaderDesc", str(o, "desc"),
                    "leaderName", str(s.posts(num(o, "userId")).get(0), "name"), "createDate", str(o, "createDate")));
        }
        return s.ok(s.obj("wleo", s.obj("id", num(log, "id"), "title", str(log, "title"),
                "recorder", str(s.posts(num(log, "userId")).get(0), "name"), "achievement", str(log, "achievement"),
                "createDate", str(log, "createDate"), "leaderOpinion", opinions)));
    }

    /** save_approve: a reviewer adds an opinion to a log. */
    private Object approve(StubServer.Req r) {
        JsonObject log = StubServer.byId(s.list("worklogs"), r.intP("wlId", -1));
        boolean reviewer = false;
        if (log != null) for (JsonElement u : log.getAsJsonArray("reviewers")) reviewer |= u.getAsInt() == r.session.userId;
        if (!reviewer) return s.fail("无权批示该日志");
        if (r.p("desc").isEmpty()) return s.fail("批示内容不能为空");
        JsonArray ops = log.getAsJsonArray("opinions");
        ops.add(s.obj("opinionId", ops.size() + 1, "userId", r.session.userId, "desc", r.p("desc"), "createDate", NoticeApi.now()));
        return s.ok("批示成功", null);
    }
}
