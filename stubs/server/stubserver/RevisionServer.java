// Stand-in for the handwriting SDK's revision server (iMsgServer), for tests and local runs.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipInputStream;

/**
 * The revision server of com.almetix.iapprevision_iwebrevision (RevisionBridge.serverUrl and
 * defaultServer point at {@link #url()}): each request is a form POST (in the charset its
 * Content-Type names) with the operation in OPTION and the document in RECORDID. It keeps, in
 * memory, the documents (SAVEDOC), the signatures of a document's fields (SVG revisions and the
 * Ex interface's images), the classic iWebRevision records of a document's areas and their
 * history, and answers in the reply formats the SDK parses; failures are an HTTP error.
 */
public final class RevisionServer {

    public static final int DEFAULT_PORT = 8088;
    public static final String PATH = "/iMsgServer";
    private static final Map<Integer, RevisionServer> RUNNING = new HashMap<>();

    /** One signature of a document's field. */
    private record Signature(String id, String doc, String field, String mark, String user, String subject,
                             String time, String value, String image, String text) { }

    /** document -> its subject */
    private final Map<String, String> docs = new HashMap<>();
    private final List<Signature> signatures = new ArrayList<>();
    /** document + "\n" + area -> the area's record (as posted) and its last signer */
    private final Map<String, String[]> areas = new LinkedHashMap<>();
    private final List<String[]> history = new ArrayList<>();
    private int lastId;
    private HttpServer http;

    public static void main(String[] args) {
        RevisionServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("revision server on " + s.url());
    }

    /** Starts (or returns the already running) stand-in on 127.0.0.1:port. */
    public static synchronized RevisionServer start(int port) {
        RevisionServer running = RUNNING.get(port);
        if (running != null) return running;
        try {
            RevisionServer s = new RevisionServer();
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.http.createContext(PATH, s::serve);
            s.http.start();
            RUNNING.put(port, s);
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start revision server on port " + port, e);
        }
    }

    /** e.g. http://127.0.0.1:8088/iMsgServer */
    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + PATH; }

    /** Forgets everything stored. */
    public synchronized void reset() {
        docs.clear();
        signatures.clear();
        areas.clear();
        history.clear();
    }

    private void serve(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Charset charset = type != null && type.contains("charset=")
                ? Charset.forName(type.substring(type.indexOf("charset=") + 8).trim()) : StandardCharsets.UTF_8;
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) form.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), charset));
        }
        String answer;
        int code = 200;
        synchronized (this) {
            try {
                answer = answer(form);
            } catch (IllegalArgumentException e) {
                answer = e.getMessage();
                code = 404;
            }
        }
        byte[] body = answer.getBytes(charset);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=" + charset.name());
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
        ex.close();
    }

    private String answer(Map<String, String> f) {
        String doc = v(f, "RECORDID");
        String field = v(f, "FIELDNAME");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String option = v(f, "OPTION");
        switch (option) {
            case "SAVEDOC":
                docs.put(doc, v(f, "SUBJECT"));
                return doc;
            case "SAVESVGSIGNATURE":
                if ("1".equals(v(f, "COVERHISTORY"))) {
                    signatures.removeIf(s -> s.doc.equals(doc) && s.field.equals(field));
                }
                return add(new Signature(null, doc, field, v(f, "REQUESTID"), signer(v(f, "FIELDVALUE")),
                        v(f, "SUBJECT"), now, v(f, "FIELDVALUE"), v(f, "FIELDIMAGE"), v(f, "OFFICETEXT")));
            case "SAVESIGNATUREEX":
                // the Ex interface sends the field as SUBJECT, the signer and the image as its parameters
                return add(new Signature(null, doc, v(f, "SUBJECT"), v(f, "REQUESTID"), v(f, "PRIMARYPARAM"),
                        v(f, "SUBJECT"), now, "", v(f, "SECONDARYPARAM"), ""));
            case "GETSIGNATURELIST": {
                StringJoiner ids = new StringJoiner(",");
                for (Signature s : signatures) {
                    if (s.doc.equals(doc) && s.field.equals(field)) ids.add(s.id);
                }
                return ids.toString();
            }
            case "LOADSIGNATUREBYIDLIST": {
                // "value;value,image;image" in the order of the ids asked for
                StringJoiner values = new StringJoiner(";");
                StringJoiner images = new StringJoiner(";");
                for (String id : v(f, "SIGNATUREID").split(";")) {
                    Signature s = signature(id);
                    values.add(s.value);
                    images.add(s.image);
                }
                return values + "," + images;
            }
            case "LOADSIGNATUREBYID": {
                Signature s = signature(v(f, "OWNERID"));
                JsonObject o = new JsonObject();
                o.addProperty("FIELDVALUE", s.image);
                o.addProperty("SCALE", "1");
                o.addProperty("FIELDTEXT", s.text);
                o.addProperty("DATETIME", s.time);
                o.addProperty("USERNAME", s.user);
                JsonArray list = new JsonArray();
                list.add(o);
                JsonObject answer = new JsonObject();
                answer.add("LOADSIGNATUREBYID", list);
                return answer.toString();
            }
            case "DELSIGNATURE": {
                String mark = v(f, "MARKID");
                int before = signatures.size();
                signatures.removeIf(s -> s.doc.equals(doc) && s.field.equals(field) && mark.equals(s.mark));
                if (signatures.size() == before) throw new IllegalArgumentException("no signature of " + field + " marked " + mark);
                return String.valueOf(before - signatures.size());
            }
            case "DOCLIST": {
                // five lines a signature: field, signer, subject (the document's, once saved), time,
                // type ("1" a typed comment, "0" ink)
                StringJoiner lines = new StringJoiner("\r\n");
                for (Signature s : signatures) {
                    if (s.doc.equals(doc)) {
                        lines.add(s.field).add(s.user).add(docs.getOrDefault(doc, s.subject)).add(s.time)
                                .add(s.text.isEmpty() ? "0" : "1");
                    }
                }
                return lines.toString();
            }
            case "SAVESIGNATURE": {
                // the area is the primary parameter, its whole record (all signers) the secondary one
                String record = v(f, "SECONDARYPARAM");
                if (record.isEmpty()) throw new IllegalArgumentException("empty record");
                areas.put(doc + "\n" + v(f, "PRIMARYPARAM"), new String[] {record, v(f, "SUBJECT")});
                return v(f, "PRIMARYPARAM");
            }
            case "SAVEHISTORY":
                history.add(new String[] {doc, v(f, "REQUESTID"), v(f, "FLOWID"), v(f, "SUBJECT"), now});
                return String.valueOf(history.size());
            case "SIGNATUREINFO": {
                // two lines an area: its name and its last signer
                StringJoiner lines = new StringJoiner("\r\n");
                for (Map.Entry<String, String[]> e : areas.entrySet()) {
                    if (e.getKey().startsWith(doc + "\n")) {
                        lines.add(e.getKey().substring(doc.length() + 1)).add(e.getValue()[1]);
                    }
                }
                return lines.toString();
            }
            case "LOADSIGNATURE": {
                String[] area = areas.get(doc + "\n" + v(f, "PRIMARYPARAM"));
                if (area == null) throw new IllegalArgumentException("no area " + v(f, "PRIMARYPARAM"));
                return area[0];
            }
            default:
                throw new IllegalArgumentException("unknown OPTION " + option);
        }
    }

    /** The signer of an SVG revision: the user of the kg node of the zipped SVG (Base64) that FIELDVALUE holds. */
    private static String signer(String value) {
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(value)))) {
            if (zip.getNextEntry() == null) throw new IllegalArgumentException("no SVG in FIELDVALUE");
            Matcher kg = Pattern.compile("<kg\\s[^>]*\\buser=\"([^\"]*)\"").matcher(new String(zip.readAllBytes(), StandardCharsets.UTF_8));
            return kg.find() ? kg.group(1) : "";
        } catch (IOException e) {
            throw new IllegalArgumentException("FIELDVALUE is no zipped SVG: " + e);
        }
    }

    private static String v(Map<String, String> form, String key) {
        return form.getOrDefault(key, "");
    }

    private String add(Signature s) {
        String id = String.valueOf(++lastId);
        signatures.add(new Signature(id, s.doc, s.field, s.mark, s.user, s.subject, s.time, s.value, s.image, s.text));
        return id;
    }

    private Signature signature(String id) {
        for (Signature s : signatures) {
            if (s.id.equals(id)) return s;
        }
        throw new IllegalArgumentException("no signature " + id);
    }
}
