// Stand-in for the game's login server: TCP on 127.0.0.1 at the ports server_config.json names,
// accepting the engine's connections and keeping the lines it writes (LOGIN, SERVER, CHAT).
package stubserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GameServer {
    private static final int[] PORTS = {44405, 44406};
    private static final List<ServerSocket> listeners = new ArrayList<>();
    private static final List<Socket> clients = new CopyOnWriteArrayList<>();
    private static final List<String> received = new CopyOnWriteArrayList<>();

    private GameServer() {}

    /** Opens the ports; does nothing while they are open. */
    public static synchronized void start() throws IOException {
        if (!listeners.isEmpty()) return;
        for (int port : PORTS) {
            ServerSocket listener = new ServerSocket();
            listener.setReuseAddress(true);
            listener.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
            listeners.add(listener);
            daemon(() -> accept(listener));
        }
    }

    /** Closes the ports and every open connection, so connecting fails until start() again. */
    public static synchronized void stop() throws IOException {
        for (ServerSocket listener : listeners) listener.close();
        listeners.clear();
        for (Socket client : clients) client.close();
        clients.clear();
    }

    /** Every line received so far, oldest first. */
    public static List<String> received() {
        return received;
    }

    private static void accept(ServerSocket listener) {
        try {
            while (true) {
                Socket client = listener.accept();
                clients.add(client);
                daemon(() -> read(client));
            }
        } catch (IOException closed) {
            // stop() closed the port.
        }
    }

    private static void read(Socket client) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) received.add(line);
        } catch (IOException closed) {
            // The engine or stop() closed the connection.
        }
        clients.remove(client);
    }

    private static void daemon(Runnable body) {
        Thread thread = new Thread(body, "stub-game-server");
        thread.setDaemon(true);
        thread.start();
    }
}
