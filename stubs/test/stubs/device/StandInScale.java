/*
 * Stand-in for a QN body-fat scale (BLE, connected stack: ScaleBleService / QNDecoderImpl). It is not a
 * rebuilt device: it shows up in the app's scan through Robolectric's ShadowBluetoothLeScanner with the name
 * and advertising data that BindDevicePresenterImpl.buildScanFilters and ScaleBleUtils.checkScaleType match
 * ("QN-Scale", service 0xFFF0, manufacturer id 0xFFFF carrying the internal model), serves the GATT services
 * of com.dravanex.scale.constant.BleConst through ShadowBluetoothGatt, answers the app's writes the way the
 * protocol that QNDecoderImpl reads goes (status 0x12 once notifications are on, 0x21 after the time command)
 * and, given a weight and an impedance, sends live weight frames (0x10, byte 5 = 0; the full weight again
 * after a second) then a stable one
 * (byte 5 = 1, impedances in bytes 6-9). A dual-mode (Wi-Fi) scale (byte 11 of the manufacturer data 0x30,
 * which checkScaleType reads as 130) also takes the Wi-Fi settings the way DoubleDecoderImpl sends them:
 * 0x60 (name chunk count) / 0x61, 0x62 name chunks / 0x63, 0x64 (secret chunk count) / 0x65, 0x66 secret
 * chunks / 0x67, then 0x68 with the result of joining that network (it can't join a network without a name).
 * Set up through SmartLink instead (awaitSmartLink), it hears the name and password that the app's SmartLink
 * stand-in (com.hiflying.smartlink.v7.MulticastSmartLinker) sends on the host's loopback and answers with its
 * MAC. Once on a network it makes itself known to the app's server (the host that the manifest's URL_HOST
 * names) with its MAC and catalogue model, as a Wi-Fi scale does (devices/scale_online.json).
 */
package stubs.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.dravanex.scale.constant.BleConst;
import com.hiflying.smartlink.v7.MulticastSmartLinker;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class StandInScale {

    public static final String NAME = "QN-Scale";
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** The scale type byte the scale reports in its frames (a plain body-fat scale: no battery or heart rate). */
    private static final int SCALE_TYPE = 0x11;

    public final String mac;
    /** Internal model, the first two bytes of the manufacturer data (shown as hex, e.g. "0102"). */
    public final byte[] model = {0x01, 0x02};
    /** Every frame the app wrote, in order. */
    public final List<byte[]> written = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;
    private boolean ready;
    private double pendingWeight;
    private int pendingImpedance;

    /** A dual-mode scale that can also join a Wi-Fi network. */
    public boolean dualMode;
    private final ByteArrayOutputStream ssid = new ByteArrayOutputStream();
    private final ByteArrayOutputStream password = new ByteArrayOutputStream();
    private int secretChunks;
    private int secretReceived;

    public StandInScale(String mac) {
        this.mac = mac;
    }

    /** The network name the app sent, or null before it finished sending it. */
    public String wifiSsid() {
        return secretReceived == 0 && secretChunks == 0 ? null : text(ssid);
    }

    /** The network password the app sent. */
    public String wifiPassword() {
        return text(password);
    }

    /** Chunks after the first are padded with zero bytes to 16. */
    private static String text(ByteArrayOutputStream chunks) {
        byte[] b = chunks.toByteArray();
        int n = b.length;
        while (n > 0 && b[n - 1] == 0) n--;
        return new String(b, 0, n, StandardCharsets.UTF_8);
    }

    public static BluetoothAdapter adapter() {
        BluetoothManager manager = (BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
        return manager.getAdapter();
    }

    /** Bluetooth on or off, as the user's switch. */
    public static void bluetooth(boolean on) {
        shadowOf(adapter()).setEnabled(on);
    }

    public BluetoothDevice device() {
        return adapter().getRemoteDevice(mac);
    }

    /** Powers the scale on: it accepts a GATT connection from now on. */
    public StandInScale powerOn() {
        shadowOf(device()).setName(NAME);
        shadowOf(device()).setGattConnectionInterceptor(this::onConnect);
        return this;
    }

    /** The raw advertising record: flags, complete name, 16-bit service 0xFFF0, manufacturer data 0xFFFF. */
    public byte[] advertisement() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{0x02, 0x01, 0x06}, 0, 3);
        byte[] name = NAME.getBytes(StandardCharsets.US_ASCII);
        out.write(name.length + 1);
        out.write(0x09);
        out.write(name, 0, name.length);
        out.write(new byte[]{0x03, 0x03, (byte) 0xF0, (byte) 0xFF}, 0, 4);
        byte[] payload = {model[0], model[1], 0x00, 0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, (byte) (dualMode ? 0x30 : 0x10)};
        out.write(payload.length + 3);
        out.write(0xFF);
        out.write(0xFF);
        out.write(0xFF);
        out.write(payload, 0, payload.length);
        return out.toByteArray();
    }

    /** Sends one advertisement to every running scan. Returns how many scans heard it. */
    public int advertise() {
        ScanResult result = new ScanResult(device(), ScanRecord.parseFromBytes(advertisement()), -52, SystemClock.elapsedRealtimeNanos());
        List<ScanCallback> callbacks = new ArrayList<>(shadowOf(adapter().getBluetoothLeScanner()).getScanCallbacks());
        for (ScanCallback callback : callbacks) callback.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        return callbacks.size();
    }

    /** Whether the app holds a GATT link to the scale (it has not closed it). */
    public boolean connected() {
        return gatt != null && app != null && !shadowOf(gatt).isClosed();
    }

    /** Whether the app went through the whole start of a measurement (status, time, start command). */
    public boolean ready() {
        return ready && connected();
    }

    /**
     * Someone steps on: live readings climbing to the weight at once, then the stable reading with the
     * impedance two seconds later (the scale settles). Before the app started the measurement it waits.
     */
    public void stepOn(double weight, int impedance) {
        pendingWeight = weight;
        pendingImpedance = impedance;
        if (ready()) measure();
    }

    private void measure() {
        final double weight = pendingWeight;
        final int impedance = pendingImpedance;
        if (weight <= 0) return;
        pendingWeight = 0;
        for (double w : new double[]{weight * 0.4, weight * 0.8, weight}) handler.post(() -> send(weightFrame(w, 0, 0)));
        // The display keeps showing the weight while the scale measures the impedance.
        handler.postDelayed(() -> send(weightFrame(weight, 0, 0)), 1000);
        handler.postDelayed(() -> send(weightFrame(weight, 1, impedance)), 2000);
    }

    /** A weight frame: 0x10, length, type, weight x100 (big endian), kind, impedance 500 kHz / 100 kHz, checksum. */
    public static byte[] weightFrame(double weight, int kind, int impedance) {
        int w = (int) Math.round(weight * 100);
        return frame(0x10, SCALE_TYPE, (w >> 8) & 0xFF, w & 0xFF, kind, (impedance >> 8) & 0xFF, impedance & 0xFF,
                ((impedance + 20) >> 8) & 0xFF, (impedance + 20) & 0xFF);
    }

    /** The status frame (15 bytes): scale type, scale version (9), option bits (10; bit 0: weights are x100), BLE version (11). */
    public static byte[] statusFrame() {
        return frame(0x12, SCALE_TYPE, 0, 0, 0, 0, 0, 0, 0x1A, 0x01, 0x18, 0x00, 0x00);
    }

    /** [head, length, data..., sum of the bytes before]. */
    static byte[] frame(int head, int... data) {
        byte[] b = new byte[data.length + 3];
        b[0] = (byte) head;
        b[1] = (byte) b.length;
        for (int i = 0; i < data.length; i++) b[i + 2] = (byte) data[i];
        for (int i = 0; i < b.length - 1; i++) b[b.length - 1] += b[i];
        return b;
    }

    private void send(byte[] frame) {
        if (!connected() || notify == null) return;
        notify.setValue(frame);
        app.onCharacteristicChanged(gatt, notify);
    }

    private void onConnect(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        gatt = newGatt;
        app = shadow.getGattCallback();
        ready = false;
        BluetoothGattService scale = new BluetoothGattService(BleConst.UUID_IBT_SERVICES, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = characteristic(scale, BleConst.UUID_IBT_READ, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        characteristic(scale, BleConst.UUID_IBT_WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE);
        characteristic(scale, BleConst.UUID_IBT_BLE_INTERNAL_MODEL, BluetoothGattCharacteristic.PROPERTY_WRITE);
        BluetoothGattCharacteristic indicate = characteristic(scale, BleConst.UUID_IBT_BLE_READER, BluetoothGattCharacteristic.PROPERTY_INDICATE);
        characteristic(scale, BleConst.UUID_IBT_BLE_WRITER, BluetoothGattCharacteristic.PROPERTY_WRITE);
        BluetoothGattService access = new BluetoothGattService(BleConst.UUID_IBT_NAME_SERVICES, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        characteristic(access, BleConst.UUID_IBT_NAME_READ, BluetoothGattCharacteristic.PROPERTY_READ).setValue(NAME.getBytes(StandardCharsets.US_ASCII));
        shadow.addDiscoverableService(scale);
        shadow.addDiscoverableService(access);
        shadow.allowCharacteristicNotification(notify);
        shadow.allowCharacteristicNotification(indicate);
        shadow.setGattCallback(new Relay());
        handler.post(() -> {
            if (gatt == newGatt) app.onConnectionStateChange(newGatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        });
    }

    /** The scale leaves (battery out, or walks off range): the link drops. */
    public void powerOff() {
        BluetoothGatt g = gatt;
        BluetoothGattCallback a = app;
        gatt = null;
        app = null;
        ready = false;
        if (g != null && a != null) a.onConnectionStateChange(g, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
    }

    private static BluetoothGattCharacteristic characteristic(BluetoothGattService service, UUID uuid, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties, BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if ((properties & (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
            c.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE | BluetoothGattDescriptor.PERMISSION_READ));
        }
        service.addCharacteristic(c);
        return c;
    }

    /** What the scale does on a written frame. */
    private void onWrite(BluetoothGattCharacteristic c, byte[] value) {
        if (value == null || value.length == 0) return;
        written.add(value.clone());
        int head = value[0] & 0xFF;
        if (head == 0x20) {
            // The time command: the scale answers that it is ready for the measurement.
            handler.post(() -> send(frame(0x21, SCALE_TYPE, 0x00)));
        } else if (head == 0x22) {
            // Start of the measurement: from now on a weight on the plate is sent.
            ready = true;
            measure();
        } else if (dualMode && head == 0x60) {
            ssid.reset();
            password.reset();
            secretChunks = 0;
            secretReceived = 0;
            handler.post(() -> send(frame(0x61, 0x01)));
        } else if (dualMode && head == 0x62) {
            ssid.write(value, 3, value.length - 4);
            handler.post(() -> send(frame(0x63, 0x01)));
        } else if (dualMode && head == 0x64) {
            secretChunks = value[2];
            handler.post(() -> send(frame(0x65, 0x01)));
        } else if (dualMode && head == 0x66) {
            password.write(value, 3, value.length - 4);
            secretReceived++;
            handler.post(() -> send(frame(0x67, 0x01)));
            if (secretReceived == secretChunks) {
                // All settings in: the scale tries the network and tells how it went.
                boolean joined = ssid.size() > 0;
                if (joined) {
                    String server = server();
                    new Thread(() -> online(server), "StandInScale-online").start();
                }
                handler.postDelayed(() -> send(frame(0x68, joined ? 0x01 : 0x00)), 500);
            }
        }
    }

    /**
     * Waits (on a thread of its own, up to a minute) for the app's SmartLink run: hears the network name and
     * password ("SSID\nPASSWORD"), joins that network when it has a name, makes itself known to the server, then
     * answers the phone with its MAC ("MAC,IP", the MAC without separators).
     */
    public StandInScale awaitSmartLink() {
        final String server = server();
        Thread t = new Thread(() -> {
            try (MulticastSocket socket = new MulticastSocket(MulticastSmartLinker.SEND_PORT)) {
                socket.joinGroup(new InetSocketAddress(MulticastSmartLinker.GROUP, 0), NetworkInterface.getByInetAddress(InetAddress.getLoopbackAddress()));
                socket.setSoTimeout(60_000);
                DatagramPacket packet = new DatagramPacket(new byte[256], 256);
                socket.receive(packet);
                String[] settings = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).split("\n", 2);
                synchronized (this) {
                    ssid.reset();
                    password.reset();
                    ssid.write(settings[0].getBytes(StandardCharsets.UTF_8));
                    if (settings.length > 1) password.write(settings[1].getBytes(StandardCharsets.UTF_8));
                    secretChunks = secretReceived = 1;
                }
                if (settings[0].isEmpty()) return;
                online(server);
                byte[] answer = (mac.replace(":", "") + ",127.0.0.1").getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(answer, answer.length, InetAddress.getLoopbackAddress(), MulticastSmartLinker.REPLY_PORT));
            } catch (IOException e) {
                // no SmartLink run within the minute: the scale stops listening
            }
        }, "StandInScale-SmartLink");
        t.setDaemon(true);
        t.start();
        return this;
    }

    /** The app's server, as the manifest's URL_HOST meta-data names it (host:port). */
    private static String server() {
        try {
            Context app = RuntimeEnvironment.getApplication();
            return app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("URL_HOST");
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** On a network: the scale tells the server its MAC and its catalogue model (scale name and internal model). */
    private void online(String server) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + server + "/api/v5/devices/scale_online.json").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            String form = "mac=" + URLEncoder.encode(mac, StandardCharsets.UTF_8) + "&scale_name=" + URLEncoder.encode(NAME, StandardCharsets.UTF_8)
                    + "&internal_model=" + String.format("%02X%02X", model[0], model[1]);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                in.readAllBytes();
            }
            c.disconnect();
        } catch (IOException e) {
            // the server can't be reached: the scale stays unknown to it
        }
    }

    /** Relays the GATT events to the app's callback and watches its writes. */
    private final class Relay extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) ready = false;
            if (app != null) app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (app != null) app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            if (app != null) app.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            if (app != null) app.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] value = c.getValue();
            if (app != null) app.onCharacteristicWrite(g, c, status);
            onWrite(c, value);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            if (app != null) app.onDescriptorWrite(g, d, status);
            // Notifications on: the scale reports its status (type, versions, units).
            if (d.getCharacteristic() == notify) handler.post(() -> send(statusFrame()));
        }
    }
}
