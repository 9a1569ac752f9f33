// Part of the server stand-in for tests and local runs: bulletins (list, mark read, file download, desktop badge).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.StubServer.num;
import static stubserver.StubServer.str;

/** Each bulletin lists its receivers: {receiveId, userId, readStatus}; readStatus is the per-user state. */
final class BulletinApi {

    private final StubServer s;

    private BulletinApi(StubServer s) { this.s = s; }

    static void register(StubServer s) {
        BulletinApi b = new BulletinApi(s);
        s.action("get_zwjb", true, b::list);
        s.route("/presentationMsgRec/readMessage", true, b::read);
        s.route("/files/*", false, b::file);
        s.counter("bulletin", session -> {
            int n = 0;
            for (JsonObject[] br : b.received(session.userId)) if (num(br[1], "readStatus") == 0) n++;
            return n;
        });
    }

    /** Pairs {bulletin, receiver entry} for the bulletins the user received. */
    private List<JsonObject[]> received(int userId) {
        List<JsonObject[]> out = new ArrayList<>();
        for (JsonElement e : s.list("bulletins")) {
            JsonObject b = e.getAsJsonObject();
            if (!b.has("receivers")) continue;
            for (JsonElement rc : b.getAsJsonArray("receivers")) {
                if (num(rc.getAsJsonObject(), "userId") == userId) out.add(new JsonObject[] {b, rc.getAsJsonObject()});
            }
        }
        return out;
    }

    private Object list(StubServer.Req r) {
        List<JsonObject[]> rows = received(r.session.userId);
        // sortField: createDate (default), title or serialnum; sortOrder asc|desc (default desc)
        String field = r.p("sortField").isEmpty() ? "createDate" : r.p("sortField");
        Comparator<JsonObject[]> cmp = field.equals("serialnum")
                ? Comparator.comparingInt(br -> num(br[0], "serialnum"))
                : Comparator.comparing(br -> str(br[0], field.equals("title") ? "title" : "createDate"));
        rows.sort(r.p("sortOrder").equalsIgnoreCase("asc") ? cmp : cmp.reversed());
        // attendRead is passed through by the client with no documented meaning; it does not filter.
        JsonObject person = s.post(r.session.userId, r.session.organId);
        JsonObject organ = s.organ(r.session.organId);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject[] br : rows) {
            JsonObject b = br[0], rc = br[1];
            items.add(s.obj("receiveId", num(rc, "receiveId"), "catelogUuid", "zwjb", "catelogName", str(b, "catelogName"),
                    "title", str(b, "title"), "serialnum", num(b, "serialnum"), "contentRecordId", str(b, "id"),
                    "msgUuid", "msg-" + num(b, "id"), "receiveUserId", r.session.userId,
                    "receiveUserName", str(person, "name"), "receiveOrganId", r.session.organId,
                    "receiveOrganName", str(organ, "name"), "createUnitName", str(b, "createUnitName"),
                    "createUnitId", num(b, "createUnitId"), "readStatus", num(rc, "readStatus"), "messageStatus", 1,
                    "filePath", str(b, "filePath"), "createDate", str(b, "createDate"), "updateDate", str(b, "createDate"),
                    "attachs", new ArrayList<>()));
        }
        return s.ok(s.page(items, r));
    }

    private Object read(StubServer.Req r) {
        int id = r.intP("id", -1);
        for (JsonObject[] br : received(r.session.userId)) {
            if (num(br[1], "receiveId") == id) {
                br[1].addProperty("readStatus", 1);
                return s.ok("已阅", null);
            }
        }
        return s.fail("没有该公告: " + r.p("id"));
    }

    /** GET /goa/files/&lt;filePath&gt; -> the bulletin's stored content; no session needed. */
    private Object file(StubServer.Req r) {
        String path = r.path.substring("/files/".length());
        for (JsonElement e : s.list("bulletins")) {
            JsonObject b = e.getAsJsonObject();
            if (!path.isEmpty() && str(b, "filePath").equals(path)) {
                return new StubServer.Raw(200, "application/msword", str(b, "content").getBytes(StandardCharsets.UTF_8));
            }
        }
        return new StubServer.Raw(404, "text/plain;charset=UTF-8", ("文件不存在: " + path).getBytes(StandardCharsets.UTF_8));
    }
}
