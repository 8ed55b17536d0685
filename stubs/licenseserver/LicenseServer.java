package licenseserver;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the licence server (the app maker's GraphQL endpoint, which no registry serves):
 * a tiny HTTP server on this machine that refuses every licence key. Every request gets a GraphQL
 * answer whose only error is NotFound ("Invalid access key"). Point the app at it with the
 * setting sdn.license.server (see activation.ActivationClient).
 */
public final class LicenseServer implements Closeable {
    public static final String REFUSAL = "{\"data\":null,\"errors\":[{\"message\":\"Invalid access key\",\"errorName\":\"NotFound\"}]}";

    public final ServerSocket socket;
    public final Thread thread;

    /** Listens on the loopback address; port 0 picks a free one. */
    public LicenseServer(int port) throws IOException {
        socket = new ServerSocket(port, 16, InetAddress.getLoopbackAddress());
        thread = new Thread(this::serve, "LicenseServer");
        thread.setDaemon(true);
        thread.start();
    }

    /** The address to put into sdn.license.server. */
    public String url() {
        return "http://127.0.0.1:" + socket.getLocalPort() + "/graphql";
    }

    void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                int length = 0;
                String line;
                while ((line = in.readLine()) != null && !line.isEmpty()) {
                    if (line.toLowerCase().startsWith("content-length:")) {
                        length = Integer.parseInt(line.substring(15).trim());
                    }
                }
                for (int i = 0; i < length && in.read() != -1; i++) {
                    // The request's body is read and ignored: every key is refused.
                }
                byte[] body = REFUSAL.getBytes(StandardCharsets.UTF_8);
                OutputStream out = client.getOutputStream();
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.write(body);
                out.flush();
            } catch (IOException e) {
                // The socket was closed, or a client went away; the next accept decides.
            }
        }
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
