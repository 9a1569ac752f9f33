// Part of the server stand-in for tests and local runs: app update check (newest release and its apk).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import static stubserver.StubServer.num;
import static stubserver.StubServer.str;

/** Answers from data.json's "releases"; neither endpoint needs a session. */
final class UpdateApi {

    private final StubServer s;

    private UpdateApi(StubServer s) { this.s = s; }

    static void register(StubServer s) {
        UpdateApi u = new UpdateApi(s);
        s.route("/update/latest", false, u::latest);
        s.route("/update/app.apk", false, u::apk);
    }

    /** The release with the highest versionCode, or null when there is none. */
    private JsonObject newest() {
        JsonObject best = null;
        for (JsonElement e : s.list("releases")) {
            JsonObject r = e.getAsJsonObject();
            if (best == null || num(r, "versionCode") > num(best, "versionCode")) best = r;
        }
        return best;
    }

    private Object latest(StubServer.Req r) {
        JsonObject n = newest();
        if (n == null) return s.ok("没有新版本", null);
        return s.ok(s.obj("versionName", str(n, "versionName"), "versionCode", num(n, "versionCode"),
                "releaseNote", str(n, "releaseNote"), "downloadURL", s.baseUrl() + "/update/app.apk"));
    }

    private Object apk(StubServer.Req r) {
        JsonObject n = newest();
        if (n == null) return new StubServer.Raw(404, "text/plain;charset=UTF-8", "no release".getBytes(StandardCharsets.UTF_8));
        // The body is one line of text, not an Android package, though it is sent with the apk
        // content type.
        String body = "stub apk " + str(n, "versionName") + " (versionCode " + num(n, "versionCode") + ")\n";
        return new StubServer.Raw(200, "application/vnd.android.package-archive", body.getBytes(StandardCharsets.UTF_8));
    }
}
