// Stand-in for HiFlying's SmartLink SDK class com.hiflying.smartlink.v7.MulticastSmartLinker (own code, own wire format).
package com.hiflying.smartlink.v7;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.net.StandardSocketOptions;
import java.nio.charset.StandardCharsets;

/**
 * Repeats the network name and password ("SSID\nPASSWORD") as UDP datagrams to a multicast group
 * and listens on {@link #REPLY_PORT} for a module's answer "MAC[,IP]". The first answer is reported
 * through onLinked and onCompleted; if none comes within {@link #TIMEOUT_MS}, onTimeOut. The
 * datagrams go out on the host's loopback: under Robolectric the phone is this host, and a module
 * waiting to be configured (the stand-in scale) listens there.
 */
public class MulticastSmartLinker implements ISmartLinker {

    public static final String GROUP = "239.118.0.1";
    public static final int SEND_PORT = 49999;
    public static final int REPLY_PORT = 48899;
    public static final long TIMEOUT_MS = 60_000;

    private static MulticastSmartLinker instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile OnSmartLinkListener listener;
    private volatile boolean linking;
    private Thread worker;

    public static synchronized MulticastSmartLinker getInstance() {
        if (instance == null) {
            instance = new MulticastSmartLinker();
        }
        return instance;
    }

    @Override
    public void setOnSmartLinkListener(OnSmartLinkListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void start(Context context, final String password, final String ssid) throws Exception {
        if (linking) {
            throw new IllegalStateException("SmartLink is already running");
        }
        linking = true;
        final byte[] payload = (ssid + "\n" + (password == null ? "" : password)).getBytes(StandardCharsets.UTF_8);
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                runLink(payload);
            }
        }, "SmartLinker");
        worker.start();
    }

    private void runLink(byte[] payload) {
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        SmartLinkedModule found = null;
        try (DatagramSocket sender = new DatagramSocket(); DatagramSocket receiver = new DatagramSocket(REPLY_PORT)) {
            receiver.setSoTimeout(200);
            sender.setOption(StandardSocketOptions.IP_MULTICAST_IF, NetworkInterface.getByInetAddress(InetAddress.getLoopbackAddress()));
            InetAddress group = InetAddress.getByName(GROUP);
            byte[] buf = new byte[256];
            while (linking && found == null && System.currentTimeMillis() < deadline) {
                sender.send(new DatagramPacket(payload, payload.length, group, SEND_PORT));
                try {
                    DatagramPacket reply = new DatagramPacket(buf, buf.length);
                    receiver.receive(reply);
                    String text = new String(reply.getData(), 0, reply.getLength(), StandardCharsets.UTF_8).trim();
                    String[] parts = text.split(",");
                    String mac = parts[0].replace(":", "").trim();
                    if (mac.length() >= 12) {
                        String ip = parts.length > 1 ? parts[1].trim() : reply.getAddress().getHostAddress();
                        found = new SmartLinkedModule(mac, ip);
                    }
                } catch (SocketTimeoutException ignored) {
                    // no answer yet: send again
                }
            }
        } catch (Exception e) {
            // the network can't be used: reported as a time-out below if still running
        }
        final boolean wasLinking = linking;
        linking = false;
        if (!wasLinking) {
            return;
        }
        final SmartLinkedModule module = found;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnSmartLinkListener l = listener;
                if (l == null) {
                    return;
                }
                if (module != null) {
                    l.onLinked(module);
                    l.onCompleted();
                } else {
                    l.onTimeOut();
                }
            }
        });
    }

    @Override
    public synchronized void stop() {
        linking = false;
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
    }

    @Override
    public boolean isSmartLinking() {
        return linking;
    }
}
