/*
 * Opens an OkHttp web socket to one URI and passes its events on: a successful open goes to the
 * given Listener, while messages, closing and failures go to the EchoWebSocketListener. Each
 * connect makes a new Connection current and closes the one before, and disconnect clears it;
 * every callback first checks that its Connection is still the current one.
 */
package com.GarteVia.Socket;

import android.content.Context;

import com.GarteVia.Util.SessionManager;

import java.net.URI;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * The platform's socket. Its messages, closes and failures go to one EchoWebSocketListener, which
 * routes them and reconnects the client in use (webSocketClient); a connection that was replaced
 * or disconnected says nothing more.
 */
public class WebSocketClient {
    /**
     * Set by connect and cleared by disconnect only if it still points at this client, so
     * disconnecting an older client leaves a newer one in place.
     */
    public static WebSocketClient webSocketClient;

    public interface Listener {
        void onConnect();

        void onMessage(String message);

        void onMessage(byte[] data);

        void onDisconnect(int code, String reason);

        void onError(Exception error);
    }

    private final URI uri;
    private final Listener listener;
    private final EchoWebSocketListener echoWebSocketListener;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Volatile so the unsynchronized identity checks in the open and message callbacks see the
     * latest connection.
     */
    private volatile Connection connection;

    public WebSocketClient(URI uri, Listener listener, Map<String, String> extraHeaders, SessionManager sessionManager, Context context) {
        this.uri = uri;
        this.listener = listener;
        echoWebSocketListener = new EchoWebSocketListener(sessionManager, context);
    }

    public synchronized void connect() {
        webSocketClient = this;
        Request.Builder request = new Request.Builder().url(uri.toString());
        Connection previous = connection;
        // The new connection becomes current before the old one is closed, so the old socket's
        // closing callbacks fail the identity check.
        connection = new Connection();
        connection.webSocket = client.newWebSocket(request.build(), connection);
        if (previous != null) {
            previous.webSocket.close(EchoWebSocketListener.NORMAL_CLOSURE_STATUS, null);
        }
    }

    public synchronized void disconnect() {
        if (webSocketClient == this) {
            webSocketClient = null;
        }
        Connection previous = connection;
        // Cleared before the close, so that socket's own closing callbacks are ignored.
        connection = null;
        if (previous != null) {
            previous.webSocket.close(EchoWebSocketListener.NORMAL_CLOSURE_STATUS, null);
        }
    }

    private final class Connection extends WebSocketListener {
        WebSocket webSocket;

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            if (this == connection) listener.onConnect();
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            if (this == connection) echoWebSocketListener.onMessage(webSocket, text);
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            if (this == connection) echoWebSocketListener.onMessage(webSocket, bytes);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            // Closing and failure take the client's lock, so they cannot run while connect or
            // disconnect is swapping the connection.
            synchronized (WebSocketClient.this) {
                if (this == connection) echoWebSocketListener.onClosing(webSocket, code, reason);
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            synchronized (WebSocketClient.this) {
                if (this == connection) echoWebSocketListener.onFailure(webSocket, t, response);
            }
        }
    }
}
