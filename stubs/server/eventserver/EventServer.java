// Stand-in for the event platform's server, which can't be had: its HTTP API and its WebSocket on
// 127.0.0.1, answering from data.json beside it and from what the app sent it. send() pushes a
// message to every connected socket, as the platform's moderator console does (the console is not
// rebuilt), and login() stores the session that the platform's login would leave on the device.
package eventserver;

import android.content.Context;
import android.content.SharedPreferences;

import com.GarteVia.Util.SessionManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class EventServer extends Dispatcher {
    private static EventServer instance;

    public final JsonObject data = JsonParser.parseReader(new InputStreamReader(
            EventServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    public final MockWebServer server = new MockWebServer();
    public final List<WebSocket> sockets = new CopyOnWriteArrayList<>();
    /**
     * The forms the app sent, by the request's last path segment, oldest first.
     */
    public final Map<String, List<Map<String, String>>> received = new ConcurrentHashMap<>();
    /**
     * Which user holds each uid of a channel ("channel:uid"), as update_uid reported.
     */
    private final Map<String, String> uidUsers = new ConcurrentHashMap<>();

    /**
     * Starts the one server of this process, and points the app's URLs at it.
     */
    public static synchronized EventServer start() throws IOException {
        if (instance == null) {
            instance = new EventServer();
            instance.server.setDispatcher(instance);
            instance.server.start(InetAddress.getByName("127.0.0.1"), 0);
            System.setProperty("base_url", "http://127.0.0.1:" + instance.server.getPort() + "/");
            System.setProperty("ws_url", "ws://127.0.0.1:" + instance.server.getPort() + "/");
        }
        return instance;
    }

    public static void login(Context context) throws IOException {
        SharedPreferences.Editor editor = context.getSharedPreferences(SessionManager.PREF_NAME, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, JsonElement> entry : start().data.getAsJsonObject("session").entrySet()) {
            if (entry.getValue().getAsJsonPrimitive().isBoolean()) {
                editor.putBoolean(entry.getKey(), entry.getValue().getAsBoolean());
            } else {
                editor.putString(entry.getKey(), entry.getValue().getAsString());
            }
        }
        editor.commit();
    }

    public void send(String message) {
        for (WebSocket socket : sockets) {
            socket.send(message);
        }
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        if ("websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
            return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    sockets.add(webSocket);
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    sockets.remove(webSocket);
                    webSocket.close(code, null);
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    sockets.remove(webSocket);
                }
            });
        }
        String path = request.getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/assets/user_files/")) {
            return documentFile(name);
        }
        if (path.startsWith("/certificates/")) {
            return certificate(name);
        }
        Map<String, String> form = new ConcurrentHashMap<>();
        for (String pair : request.getBody().readUtf8().split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                form.put(decode(parts[0]), decode(parts[1]));
            }
        }
        received.computeIfAbsent(name, key -> new CopyOnWriteArrayList<>()).add(form);
        JsonObject answer = answer(name, form);
        return answer == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(answer.toString());
    }

    private JsonObject answer(String name, Map<String, String> form) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", "true");
        JsonObject channel = data.getAsJsonObject("channels").getAsJsonObject(form.getOrDefault("channel_name", ""));
        switch (name) {
            case "folder_view":
                JsonArray documents = data.getAsJsonObject("folders").getAsJsonArray(form.get("folder_id"));
                if (documents == null || !data.get("token").getAsString().equals(form.get("token"))) {
                    return failure("No documents found for this folder");
                }
                JsonObject folder = new JsonObject();
                folder.add("folder_list", documents);
                answer.addProperty("message", "");
                answer.add("data", folder);
                return answer;
            case "rate":
                answer.addProperty("message", "Thank you for rating this document");
                return answer;
            case "generate_certificate_session":
                String key = form.get("user_id") + ":" + form.get("agenda_id");
                boolean held = data.getAsJsonArray("certificates").contains(new JsonPrimitive(key));
                answer.addProperty("pdf", held ? System.getProperty("base_url") + "certificates/CME_" + key.replace(':', '_') + ".pdf" : "");
                return answer;
            case "update_uid":
                uidUsers.put(form.get("channel_name") + ":" + form.get("uid"), form.get("user_id"));
                return answer;
            case "check_broadcaster":
                if (channel == null) {
                    return failure("No such session");
                }
                answer.add("data", channel.get("broadcasters"));
                answer.add("all_link", channel.get("links"));
                JsonArray moderatorLink = new JsonArray();
                moderatorLink.add(channel.get("moderator_link"));
                answer.add("is_moderator_link_live", moderatorLink);
                return answer;
            case "check_broadcaster_by_uid":
                JsonObject broadcaster = broadcaster(channel, uidUsers.get(form.get("channel_name") + ":" + form.get("uid")));
                if (broadcaster == null) {
                    answer.addProperty("success", "false");
                    answer.addProperty("data", Long.parseLong(form.get("uid")));
                    return answer;
                }
                JsonObject preview = new JsonObject();
                preview.addProperty("preview_uid", Long.parseLong(form.get("uid")));
                for (String field : new String[]{"is_live", "is_preview", "screen_share"}) {
                    preview.add(field, broadcaster.get(field));
                }
                JsonArray previews = new JsonArray();
                previews.add(preview);
                answer.add("data", previews);
                return answer;
            case "add_time_agenda":
            case "save_session_tracking":
            case "mute_broadcaster":
                return answer;
            case "request_meeting":
                JsonElement attendee = data.getAsJsonObject("attendees").get(form.get("attendee_id"));
                if (attendee == null) {
                    return failure("No such attendee");
                }
                answer.addProperty("message", "Meeting requested with " + attendee.getAsString() + " on " + form.get("date") + " at " + form.get("time"));
                return answer;
            default:
                return null;
        }
    }

    private static JsonObject failure(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", "false");
        answer.addProperty("message", message);
        return answer;
    }

    private static JsonObject broadcaster(JsonObject channel, String userId) {
        if (channel != null && userId != null) {
            for (JsonElement broadcaster : channel.getAsJsonArray("broadcasters")) {
                if (broadcaster.getAsJsonObject().get("broadcaster_id").getAsString().equals(userId)) {
                    return broadcaster.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private MockResponse documentFile(String file) {
        for (Map.Entry<String, JsonElement> folder : data.getAsJsonObject("folders").entrySet()) {
            for (JsonElement document : folder.getValue().getAsJsonArray()) {
                if (document.getAsJsonObject().get("document_file").getAsString().equals(file)) {
                    return new MockResponse().setBody("<html><body><h1>" + document.getAsJsonObject().get("title").getAsString() + "</h1></body></html>");
                }
            }
        }
        return new MockResponse().setResponseCode(404);
    }

    private MockResponse certificate(String file) {
        String key = file.replace("CME_", "").replace(".pdf", "").replace('_', ':');
        return data.getAsJsonArray("certificates").contains(new JsonPrimitive(key))
                ? new MockResponse().setHeader("Content-Type", "application/pdf").setBody("%PDF-1.4\n% CME certificate " + key + "\n%%EOF\n")
                : new MockResponse().setResponseCode(404);
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
