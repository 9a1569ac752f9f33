package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in of the VPN gateway's port (127.0.0.1, a free port): it speaks the time-query protocol
 * of the VPN SDK's stand-in (messages starting "TQ") and, on the same port, HTTP for the old
 * session's logout (/por/timequery.csp?msg=logout&oldsessid=...). Sessions the gateway has
 * reallocated are answered with the new session id (type 4); the logout of such an old session
 * is done when it comes with the new session's TWFID cookie.
 */
public final class VpnGateway implements AutoCloseable {

    private final ServerSocket server;
    /** old session id -> the session the gateway gave in its place */
    private final Map<String, String> reallocated = new ConcurrentHashMap<>();
    public final Set<String> loggedOut = ConcurrentHashMap.newKeySet();

    public VpnGateway() throws IOException {
        server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    Thread conn = new Thread(() -> serve(s), "vpn-gateway-conn");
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

    public String address() {
        return "http://127.0.0.1:" + server.getLocalPort();
    }

    public void reallocate(String oldSession, String newSession) {
        reallocated.put(oldSession, newSession);
    }

    private void serve(Socket s) {
        try (Socket socket = s) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            byte[] first = new byte[2];
            in.readFully(first);
            if (first[0] == 'T' && first[1] == 'Q') {
                timeQuery(in, out);
            } else {
                http(new String(first, StandardCharsets.US_ASCII), in, out);
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private void timeQuery(DataInputStream in, OutputStream out) throws IOException {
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
            if (newer != null) {
                out.write(head(4, 0, newer));
            } else if (type == 4) {
                out.write(head(5, 0, id));
            } else if (type == 1) {
                out.write(head(1, 300, id));
            } else {
                out.write(head(2, 0, id));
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

    private void http(String start, InputStream in, OutputStream out) throws IOException {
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
        Map<String, String> query = new HashMap<>();
        if (target.contains("?")) {
            for (String pair : target.substring(target.indexOf('?') + 1).split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        String old = query.get("oldsessid");
        String answer = "logout=failed";
        if (target.startsWith("/por/timequery.csp") && "logout".equals(query.get("msg")) && old != null
                && reallocated.containsKey(old)
                && request.contains("TWFID=" + reallocated.get(old))) {
            reallocated.remove(old);
            loggedOut.add(old);
            answer = "logout=done";
        }
        byte[] body = answer.getBytes(StandardCharsets.US_ASCII);
        out.write(("HTTP/1.0 200 OK\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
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
        server.close();
    }
}
