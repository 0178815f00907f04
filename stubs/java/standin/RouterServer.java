/*
 * Stand-in for the LinkerFreeWiFi router's heartbeat listener: UDP on 127.0.0.1 (the gateway in
 * runs and tests), port 9999. Answers {"code":200,"desc":..} to a heartbeat whose ver is 1 and
 * which gives ip and mac, another code otherwise.
 */
package standin;

import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class RouterServer implements Runnable {

    public static final int PORT = 9999;

    private final DatagramSocket socket;

    public RouterServer() throws IOException {
        socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
        Thread thread = new Thread(this, "router");
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        socket.close();
    }

    @Override
    public void run() {
        byte[] buffer = new byte[2048];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                String reply = answer(new String(packet.getData(), 0, packet.getLength(), "UTF-8"));
                byte[] bytes = reply.getBytes("UTF-8");
                socket.send(new DatagramPacket(bytes, bytes.length, packet.getSocketAddress()));
            } catch (IOException e) {
                // closed
            }
        }
    }

    static String answer(String heartbeat) {
        try {
            JSONObject json = new JSONObject(heartbeat);
            if (json.optInt("ver") != 1) {
                return "{\"code\":400,\"desc\":\"unknown ver\"}";
            }
            if (json.optString("ip").isEmpty() || json.optString("mac").isEmpty()) {
                return "{\"code\":401,\"desc\":\"ip or mac missing\"}";
            }
            return "{\"code\":200,\"desc\":\"online\"}";
        } catch (Exception e) {
            return "{\"code\":500,\"desc\":\"bad heartbeat\"}";
        }
    }
}
