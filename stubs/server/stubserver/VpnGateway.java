package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in of the VPN gateway (stubs/, named in the README) on this machine's loopback address.
 * Its accounts, session timeout, ticket switch and number of lines are the "vpn" part of data.json.
 * Each line is a port: the first is the one given (the app's setting Global.VPN_URL), the others
 * free ones. Every line speaks HTTP for the login (/por/login.csp, answered in JSON), the logout
 * (/por/logout.csp) and the old session's logout after a reallocation
 * (/por/timequery.csp?msg=logout&oldsessid=..., done when it comes with the new session's TWFID
 * cookie), and the time-query protocol of the VPN SDK's stand-in (messages starting "TQ"): a
 * heartbeat keeps the session alive for the timeout, the timeout query answers the seconds left,
 * a session the gateway reallocated is answered with the new one (type 4), and one that was ended
 * at the gateway or timed out with the shutdown message (type 3).
 */
public final class VpnGateway implements AutoCloseable {

    public static final int DEFAULT_PORT = 8087;

    private static final class Session {
        final String uid;
        final String ticket;
        volatile long expires;

        Session(String uid, String ticket, long expires) {
            this.uid = uid;
            this.ticket = ticket;
            this.expires = expires;
        }
    }

    private final JsonObject data;
    private final List<ServerSocket> lines = new ArrayList<>();
    /** open connections -> the line they came in on */
    private final Map<Socket, Integer> open = new ConcurrentHashMap<>();
    private final Set<Socket> timeQueries = ConcurrentHashMap.newKeySet();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** SSO ticket -> its user */
    private final Map<String, String> tickets = new ConcurrentHashMap<>();
    /** old session id -> the session the gateway gave in its place */
    private final Map<String, String> reallocated = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** old sessions logged out after a reallocation */
    public final Set<String> loggedOut = ConcurrentHashMap.newKeySet();
    /** sessions opened with an SSO ticket */
    public final Set<String> byTicket = ConcurrentHashMap.newKeySet();
    /** session -> the line its last answered heartbeat came on */
    public final Map<String, Integer> heartbeatLine = new ConcurrentHashMap<>();

    public VpnGateway(int port) throws IOException {
        data = JsonParser.parseString(StubServer.defaultJson()).getAsJsonObject().getAsJsonObject("vpn");
        for (int i = 0; i < data.get("lines").getAsInt(); i++) {
            ServerSocket server = new ServerSocket(i == 0 ? port : 0, 10, InetAddress.getLoopbackAddress());
            lines.add(server);
            int line = i;
            Thread accept = new Thread(() -> {
                while (!server.isClosed()) {
                    try {
                        Socket s = server.accept();
                        open.put(s, line);
                        Thread conn = new Thread(() -> serve(s, line), "vpn-gateway-conn");
                        conn.setDaemon(true);
                        conn.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "vpn-gateway");
            accept.setDaemon(true);
            accept.start();
        }
    }

    public String address(int line) {
        ServerSocket server = lines.get(line);
        return "http://" + server.getInetAddress().getHostAddress() + ":" + server.getLocalPort();
    }

    /** The open sessions: id -> user. */
    public Map<String, String> sessions() {
        Map<String, String> users = new HashMap<>();
        sessions.forEach((id, s) -> users.put(id, s.uid));
        return users;
    }

    public String ticketOf(String session) {
        return sessions.get(session).ticket;
    }

    /** Open time-query connections. */
    public int timeQueries() {
        return timeQueries.size();
    }

    /** Gives the session's user a new session in its place; returns the new id. */
    public String reallocate(String session) {
        Session old = sessions.get(session);
        String id = newId();
        sessions.put(id, new Session(old.uid, old.ticket, old.expires));
        reallocated.put(session, id);
        return id;
    }

    /** Ends the session at the gateway (as its administrator would). */
    public void end(String session) {
        sessions.remove(session);
    }

    /** Takes a line down: its port closes, with the connections on it. */
    public void lineDown(int line) throws IOException {
        lines.get(line).close();
        for (Map.Entry<Socket, Integer> c : open.entrySet()) {
            if (c.getValue() == line) {
                c.getKey().close();
            }
        }
    }

    private String newId() {
        return String.format("%016x", random.nextLong());
    }

    private long timeoutMillis() {
        return data.get("timeout").getAsLong() * 1000;
    }

    /** The session while it is open; one past its timeout has ended. */
    private Session live(String id) {
        Session s = sessions.get(id);
        if (s != null && s.expires < System.currentTimeMillis()) {
            sessions.remove(id);
            return null;
        }
        return s;
    }

    private void serve(Socket s, int line) {
        try (Socket socket = s) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            byte[] first = new byte[2];
            in.readFully(first);
            if (first[0] == 'T' && first[1] == 'Q') {
                timeQueries.add(socket);
                timeQuery(in, out, line);
            } else {
                http(new String(first, StandardCharsets.US_ASCII), in, out);
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            timeQueries.remove(s);
            open.remove(s);
        }
    }

    private void timeQuery(DataInputStream in, OutputStream out, int line) throws IOException {
        byte[] rest = new byte[6];
        in.readFully(rest);
        byte[] session = new byte[int32(rest, 2)];
        in.readFully(session);
        out.write(new byte[]{'T', 'Q', 0, 3, 0, 0, 0, 0});
        in.readFully(new byte[8]);
        while (true) {
            byte[] msg = new byte[60];
            in.readFully(msg);
            String id = new String(msg, 12, 44, StandardCharsets.US_ASCII).replace("\0", "");
            int type = int32(msg, 4);
            String newer = reallocated.get(id);
            Session s = live(id);
            if (newer != null) {
                out.write(head(4, 0, newer));
            } else if (s == null) {
                out.write(head(3, 0, id));
            } else if (type == 1) {
                out.write(head(1, (int) ((s.expires - System.currentTimeMillis()) / 1000), id));
            } else {
                s.expires = System.currentTimeMillis() + timeoutMillis();
                if (type == 3) {
                    heartbeatLine.put(id, line);
                }
                out.write(head(type == 4 ? 5 : 2, 0, id));
            }
        }
    }

    private static byte[] head(int type, int time, String session) {
        byte[] msg = new byte[60];
        msg[0] = 'T';
        msg[1] = 'Q';
        msg[3] = 3;
        put32(msg, 4, type);
        put32(msg, 8, time);
        byte[] id = session.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(id, 0, msg, 12, Math.min(id.length, 44));
        return msg;
    }

    private void http(String start, DataInputStream in, OutputStream out) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        head.write(start.getBytes(StandardCharsets.US_ASCII));
        int c;
        while ((c = in.read()) >= 0) {
            head.write(c);
            if (head.toString(StandardCharsets.US_ASCII).endsWith("\r\n\r\n")) {
                break;
            }
        }
        String request = head.toString(StandardCharsets.US_ASCII);
        String target = request.split(" ")[1];
        Matcher length = Pattern.compile("(?i)content-length: *(\\d+)").matcher(request);
        byte[] body = new byte[length.find() ? Integer.parseInt(length.group(1)) : 0];
        in.readFully(body);
        Map<String, String> query = new HashMap<>();
        String form = (target.contains("?") ? target.substring(target.indexOf('?') + 1) : "")
                + "&" + new String(body, StandardCharsets.UTF_8);
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        Matcher cookie = Pattern.compile("\\bTWFID=([^;\\s]+)").matcher(request);
        String twfid = cookie.find() ? cookie.group(1) : null;
        String old = query.get("oldsessid");
        Session ended = target.startsWith("/por/logout.csp") && twfid != null ? sessions.remove(twfid) : null;
        String answer = "logout=failed";
        if (target.startsWith("/por/login.csp")) {
            answer = login(query.get("uid"), query.get("password"), query.get("ticket"));
        } else if (ended != null) {
            tickets.remove(ended.ticket);
            answer = "logout=done";
        } else if (target.startsWith("/por/timequery.csp") && "logout".equals(query.get("msg")) && old != null
                && reallocated.containsKey(old) && reallocated.get(old).equals(twfid)) {
            reallocated.remove(old);
            sessions.remove(old);
            loggedOut.add(old);
            answer = "logout=done";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.0 200 OK\r\nContent-Length: " + bytes.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
    }

    /** A session for the account, by its password or by an SSO ticket the gateway gave it. */
    private String login(String uid, String password, String ticket) {
        JsonObject account = null;
        for (JsonElement a : data.getAsJsonArray("accounts")) {
            if (a.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                account = a.getAsJsonObject();
            }
        }
        boolean ticketsOn = data.get("ticketEnable").getAsBoolean();
        boolean withTicket = ticketsOn && ticket != null && uid != null && uid.equals(tickets.get(ticket));
        JsonObject answer = new JsonObject();
        if (account == null || !(withTicket || account.get("password").getAsString().equals(password))) {
            answer.addProperty("result", 0);
            answer.addProperty("message", "VPN用户名或密码错误");
            return answer.toString();
        }
        String id = newId();
        String newTicket = newId();
        if (withTicket) {
            tickets.remove(ticket);
            byTicket.add(id);
        }
        tickets.put(newTicket, uid);
        sessions.put(id, new Session(uid, newTicket, System.currentTimeMillis() + timeoutMillis()));
        JsonArray addresses = new JsonArray();
        for (int i = 0; i < lines.size(); i++) {
            addresses.add(address(i));
        }
        answer.addProperty("result", 1);
        answer.addProperty("twfid", id);
        answer.addProperty("ticket", newTicket);
        answer.addProperty("ticketEnable", ticketsOn ? "1" : "0");
        answer.add("lines", addresses);
        return answer.toString();
    }

    private static int int32(byte[] b, int off) {
        return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
    }

    private static void put32(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }

    @Override
    public void close() throws IOException {
        for (ServerSocket server : lines) {
            server.close();
        }
        for (Socket s : open.keySet()) {
            s.close();
        }
    }
}
