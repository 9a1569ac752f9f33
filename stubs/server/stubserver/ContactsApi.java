// Part of the server stand-in for tests and local runs: address book (organ tree, contact groups, selectors).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.num;
import static stubserver.StubServer.str;

/**
 * Tree nodes: units and organs share one numeric id space and are sent as "OrganEO&lt;n&gt;";
 * persons are sent with their userId. Contact groups in selectors are sent as "G&lt;n&gt;".
 */
final class ContactsApi {

    private final StubServer s;

    private ContactsApi(StubServer s) { this.s = s; }

    static void register(StubServer s) {
        ContactsApi c = new ContactsApi(s);
        s.route("/treeNode/getNodes", true, c::nodes);
        s.action("get_addressbook_listgroup", true, c::listGroups);
        s.action("get_addressbook_contactList", true, c::contactList);
        s.action("get_addressbook_groupList", true, c::groupSelector);
    }

    /** "OrganEO5", "G5" or "5" -> 5; "" -> -1 (root); anything else -> -2. */
    static int nodeId(String raw) {
        String t = raw.replace("OrganEO", "").replace("G", "").trim();
        if (t.isEmpty()) return -1;
        try { return Integer.parseInt(t); } catch (NumberFormatException e) { return -2; }
    }

    private Object nodes(StubServer.Req r) {
        String action = r.p("action");
        int parent = nodeId(r.p("parentId"));
        boolean selector = action.equals("get_select_user");
        if (action.equals("get_addressbook_ownerUnit") && parent == -1) parent = currentUnit(r);
        else if (!selector && !action.equals("get_addressbook_common") && !action.equals("get_addressbook_ownerUnit")) {
            return s.fail("未知的action: " + action);
        }
        if (selector && "1".equals(r.query.get("scope"))) {
            // organ picker: every organ below the node (the user's unit when no node is given)
            if (parent == -1) parent = currentUnit(r);
            JsonArray out = new JsonArray();
            for (JsonObject o : organsBelow(parent)) out.add(organNode(o, "Organ"));
            return s.ok(out);
        }
        JsonArray out = new JsonArray();
        String organType = selector ? "VirtualNode" : "Organ";
        if (parent == -1) {
            for (JsonElement u : s.list("units")) out.add(unitNode(u.getAsJsonObject(), selector ? "VirtualNode" : "Unit"));
            return s.ok(out);
        }
        JsonObject unit = s.unit(parent), organ = s.organ(parent);
        if (unit == null && organ == null) return s.fail("节点不存在: " + r.p("parentId"));
        for (JsonElement e : s.list("organs")) {
            JsonObject o = e.getAsJsonObject();
            boolean child = unit != null ? num(o, "unitId") == parent && num(o, "parentId") == 0 : num(o, "parentId") == parent;
            if (child) out.add(organNode(o, organType));
        }
        if (organ != null) {
            for (JsonElement e : s.list("persons")) {
                if (num(e.getAsJsonObject(), "organId") == parent) out.add(personNode(e.getAsJsonObject()));
            }
        }
        return s.ok(out);
    }

    private int currentUnit(StubServer.Req r) { return num(s.organ(r.session.organId), "unitId"); }

    /** All organs under a unit or organ, depth first. */
    private List<JsonObject> organsBelow(int parent) {
        List<JsonObject> out = new ArrayList<>();
        boolean isUnit = s.unit(parent) != null;
        for (JsonElement e : s.list("organs")) {
            JsonObject o = e.getAsJsonObject();
            if (isUnit ? num(o, "unitId") == parent && num(o, "parentId") == 0 : num(o, "parentId") == parent) {
                out.add(o);
                out.addAll(organsBelow(num(o, "id")));
            }
        }
        return out;
    }

    private JsonObject unitNode(JsonObject u, String type) {
        int id = num(u, "id");
        return s.obj("id", "OrganEO" + id, "name", str(u, "name"), "type", type, "icon", null, "pid", "",
                "isParent", true, "organId", id, "organName", str(u, "name"), "unitId", id, "unitName", str(u, "name"),
                "mobile", null, "officePhone", null);
    }

    private JsonObject organNode(JsonObject o, String type) {
        int id = num(o, "id");
        JsonObject u = s.unit(num(o, "unitId"));
        int pid = num(o, "parentId") != 0 ? num(o, "parentId") : num(o, "unitId");
        return s.obj("id", "OrganEO" + id, "name", str(o, "name"), "type", type, "icon", null, "pid", "OrganEO" + pid,
                "isParent", true, "organId", id, "organName", str(o, "name"), "unitId", num(u, "id"),
                "unitName", str(u, "name"), "mobile", null, "officePhone", null);
    }

    /** One node shape for the tree, the unit person list and the selector. */
    JsonObject personNode(JsonObject p) {
        JsonObject o = s.organ(num(p, "organId"));
        JsonObject u = s.unit(num(o, "unitId"));
        return s.obj("id", String.valueOf(num(p, "userId")), "name", str(p, "name"), "type", "Person", "icon", null,
                "pid", "OrganEO" + num(o, "id"), "isParent", false, "userId", num(p, "userId"), "personId", num(p, "id"),
                "personName", str(p, "name"), "mobile", str(p, "mobile"), "officePhone", str(p, "officePhone"),
                "organId", num(o, "id"), "organName", str(o, "name"), "unitId", num(u, "id"), "unitName", str(u, "name"));
    }

    /** Groups the session may see: UNIT groups of the current unit, PERSON groups the user owns. */
    private List<JsonObject> groups(StubServer.Req r, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("groups")) {
            JsonObject g = e.getAsJsonObject();
            if (!str(g, "type").equals(type)) continue;
            boolean mine = type.equals("UNIT") ? num(g, "unitId") == currentUnit(r) : num(g, "ownerUserId") == r.session.userId;
            if (mine) out.add(g);
        }
        return out;
    }

    private JsonObject visibleGroup(StubServer.Req r, int id) {
        for (String type : new String[] {"UNIT", "PERSON"}) {
            for (JsonObject g : groups(r, type)) if (num(g, "id") == id) return g;
        }
        return null;
    }

    private Object listGroups(StubServer.Req r) {
        String type = r.p("type").toUpperCase();
        if (!type.equals("UNIT") && !type.equals("PERSON")) return s.fail("type 应为 UNIT 或 PERSON");
        JsonArray list = new JsonArray();
        for (JsonObject g : groups(r, type)) list.add(s.obj("id", num(g, "id"), "name", str(g, "name")));
        JsonObject data = new JsonObject();
        data.add("list", list);
        return s.ok(data);
    }

    private Object contactList(StubServer.Req r) {
        JsonObject g = visibleGroup(r, nodeId(r.p("groupId")));
        if (g == null) return s.fail("分组不存在");
        List<JsonObject> rows = new ArrayList<>();
        int sort = 0;
        for (JsonElement m : g.getAsJsonArray("members")) {
            JsonObject p = s.person(m.getAsInt());
            if (p == null) continue;
            JsonObject o = s.organ(num(p, "organId"));
            JsonObject u = s.unit(num(o, "unitId"));
            rows.add(s.obj("id", num(g, "id") * 1000 + num(p, "id"), "sortNum", ++sort, "name", str(p, "name"),
                    "personId", str(p, "id"), "userId", str(p, "userId"), "unitId", str(u, "id"), "organId", str(o, "id"),
                    "groupId", num(g, "id"), "groupType", str(g, "type"), "contactType", "IN_SYSTEM_PERSON",
                    "mobile", str(p, "mobile"), "officePhone", str(p, "officePhone"), "organName", str(o, "name"),
                    "unitName", str(u, "name"), "createUserId", num(g, "ownerUserId"), "isManage", false));
        }
        return s.ok(s.page(rows, r));
    }

    /** Selector over contact groups: abType 1 = unit groups, 0 = personal groups. */
    private Object groupSelector(StubServer.Req r) {
        String type = r.p("abType").equals("1") ? "UNIT" : "PERSON";
        JsonArray out = new JsonArray();
        if (r.p("groupId").isEmpty()) {
            for (JsonObject g : groups(r, type)) {
                out.add(s.obj("id", "G" + num(g, "id"), "name", str(g, "name"), "type", "VirtualNode", "icon", null,
                        "isParent", true));
            }
            return s.ok(out);
        }
        JsonObject g = visibleGroup(r, nodeId(r.p("groupId")));
        if (g == null) return s.fail("分组不存在");
        for (JsonElement m : g.getAsJsonArray("members")) {
            JsonObject p = s.person(m.getAsInt());
            if (p != null) out.add(personNode(p));
        }
        return s.ok(out);
    }
}
