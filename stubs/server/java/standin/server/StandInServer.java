// Stand-in for the app's server (the "pubcollect" API behind Constant.THE_SERVER_URL), which cannot be
// had: a small HTTP server on NanoHTTPD, on 127.0.0.1 only. POST (form or multipart) with the field
// `json` = {"cmd": ...} is answered by ServerState; GET /files/<name> serves seed and uploaded pictures
// (HEAD answers as GET would, without the body).
package standin.server;

import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

public class StandInServer extends NanoHTTPD {
    /** The multipart part name under which the app sends pictures (submitpublisher, modifyMyInfo). */
    private static final String PICTURE_PART = "publisherPictureFile";
    private static final ServerState STATE = new ServerState();
    private static StandInServer server;

    static {
        STATE.reload();
    }

    private StandInServer(int port) {
        super("127.0.0.1", port);
    }

    /** Starts the server on 127.0.0.1 at the port of url, once per JVM (a daemon thread). */
    public static synchronized void ensureStarted(String url) {
        if (server != null) return;
        int port = URI.create(url).getPort();
        if (port == -1) port = 80;
        STATE.setPort(port);
        StandInServer s = new StandInServer(port);
        try {
            s.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot listen on 127.0.0.1:" + port, e);
        }
        server = s;
    }

    /** Back to the seed state. */
    public static void reset() {
        STATE.reload();
    }

    /** The in-memory state, for tests to read. */
    public static ServerState state() {
        return STATE;
    }

    /** Runs the server on the port of args[0] (a port or a URL), else 8089, until killed. */
    public static void main(String[] args) throws InterruptedException {
        String arg = args.length > 0 ? args[0] : "8089";
        ensureStarted(arg.matches("\\d+") ? "http://127.0.0.1:" + arg + "/" : arg);
        System.out.println("stand-in server at " + STATE.filesBase().replace("/files/", "/") + " (Ctrl-C stops it)");
        Thread.currentThread().join();
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        boolean head = Method.HEAD.equals(session.getMethod());
        if ((head || Method.GET.equals(session.getMethod())) && uri.startsWith("/files/")) {
            Response get = file(uri.substring("/files/".length()));
            return head ? withoutBody(get) : get;
        }
        if (head) return withoutBody(newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found"));
        if (!Method.POST.equals(session.getMethod())) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
        }
        List<ServerState.Upload> uploads = new ArrayList<>();
        String json;
        try {
            // NanoHTTPD reads text parts as US-ASCII unless the request names a charset; the app sends UTF-8
            Map<String, String> headers = session.getHeaders();
            String type = headers.get("content-type");
            if (type != null && !type.toLowerCase().contains("charset")) headers.put("content-type", type + "; charset=UTF-8");
            Map<String, String> tempFiles = new HashMap<>();
            session.parseBody(tempFiles);
            Map<String, List<String>> params = session.getParameters();
            List<String> jsonValues = params.get("json");
            json = jsonValues == null || jsonValues.isEmpty() ? null : jsonValues.get(0);
            // NanoHTTPD 2.3.1 renames repeated file parts: name, name1, name2...; each keeps its file name
            // as the parameter of that renamed part
            List<String> keys = new ArrayList<>();
            for (String k : tempFiles.keySet()) {
                if (k.startsWith(PICTURE_PART) && k.substring(PICTURE_PART.length()).matches("\\d*")) keys.add(k);
            }
            keys.sort(Comparator.comparingInt(k -> k.equals(PICTURE_PART) ? 0 : Integer.parseInt(k.substring(PICTURE_PART.length()))));
            for (String k : keys) {
                List<String> names = params.get(k);
                File temp = new File(tempFiles.get(k));
                uploads.add(new ServerState.Upload(names == null || names.isEmpty() ? temp.getName() : names.get(0), temp));
            }
        } catch (IOException | ResponseException e) {
            return answer(ServerState.fail("请求格式错误"));
        }
        if (json == null) return answer(ServerState.fail("缺少参数 json"));
        return answer(STATE.handle(json, uploads));
    }

    private static Response answer(Object body) {
        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8",
                new GsonBuilder().disableHtmlEscaping().create().toJson(body));
    }

    /**
     * The answer to a HEAD: the GET answer's status, type and length, without its body. NanoHTTPD 2.3.1
     * writes the body even after a HEAD, which spoils the kept-alive connection, so none is handed to it.
     */
    private static Response withoutBody(Response get) {
        int length;
        try (InputStream in = get.getData()) {
            length = in.readAllBytes().length;
        } catch (IOException e) {
            length = 0;
        }
        // no type of its own, else NanoHTTPD may gzip the empty body and write gzip's header bytes
        Response head = newFixedLengthResponse(get.getStatus(), null, new java.io.ByteArrayInputStream(new byte[0]), length);
        head.addHeader("Content-Type", get.getMimeType());
        return head;
    }

    private static Response file(String name) {
        if (name.contains("/") || name.contains("..")) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
        }
        try {
            File uploaded = STATE.uploadedFile(name);
            InputStream in = uploaded != null ? new FileInputStream(uploaded)
                    : StandInServer.class.getResourceAsStream("files/" + name);
            if (in == null) return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
            byte[] bytes;
            try (in) {
                bytes = in.readAllBytes();
            }
            String lower = name.toLowerCase();
            String mime = lower.endsWith(".png") ? "image/png" : lower.endsWith(".html") ? "text/html; charset=utf-8"
                    : lower.endsWith(".gif") ? "image/gif" : lower.endsWith(".webp") ? "image/webp" : "image/jpeg";
            return newFixedLengthResponse(Response.Status.OK, mime, new java.io.ByteArrayInputStream(bytes), bytes.length);
        } catch (IOException e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.getMessage());
        }
    }
}
