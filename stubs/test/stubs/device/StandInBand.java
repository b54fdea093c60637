/*
 * Stand-in for the QN-Band wristband (the band the app's com.dravanex.wrist stack drives), which can't
 * be had here. It is not a rebuild of the band: it advertises as the app expects (name "QN-Band",
 * service 0af0, manufacturer data with the model bytes and its address) through the system BLE
 * scanner the app's qnble scanner uses, takes GATT connections through Robolectric's Bluetooth shadows, and answers each
 * write on the notify characteristic paired with the written one, with frames in the protocol that the
 * app's IdoReceiveManager/WristDecodeHelper read: 02 01 version/firmware/battery, 09 01 the phone id it
 * was last bound to, the 08 sync summary and then step, sleep and heart packets computed from the day's
 * numbers it is given, ending with 08 02; an acknowledgement for every other command. It sends 07 01
 * (take photo) and 07 02 (find phone) when asked to. Replies go out on the main looper, well inside the
 * app's 5 s command timeout; a connection takes CONNECT_MS of looper time, as a real link does, and
 * while no link is up it advertises every ADVERTISE_MS of looper time.
 */
package stubs.device;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInBand {

    public static final String NAME = "QN-Band";
    public static final UUID SERVICE = uuid16(0x0af0);
    public static final UUID NORMAL_WRITE = uuid16(0x0af6);
    public static final UUID NORMAL_NOTIFY = uuid16(0x0af7);
    public static final UUID HEALTH_WRITE = uuid16(0x0af1);
    public static final UUID HEALTH_NOTIFY = uuid16(0x0af2);
    static final UUID CCCD = uuid16(0x2902);
    /** Looper time a connection takes to come up, longer than the app's 200 ms scan delay. */
    public static final long CONNECT_MS = 500;

    public final String mac;
    /** The model bytes in the advertisement (internal model "0001"). */
    public byte[] model = {0x00, 0x01};
    public int bleVersion = 3;
    public int firmware = 12;
    public int battery = 86;
    /** The phone id the band was last bound to (09 01 answers with it, then keeps the new one). */
    public String boundPhoneId = "";

    // The day the band has recorded, from which the sync packets are computed.
    private int steps;
    private int deepSleepMinutes;
    private int lightSleepMinutes;
    private int restHeartRate;

    /** Every frame the app wrote, in order. */
    public final List<byte[]> written = new CopyOnWriteArrayList<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private boolean connected;
    /** After the 1012 OTA start the band reboots into its bootloader, which answers as dfuMac. */
    private boolean inDfu;
    public final String dfuMac;
    /** Secure DFU service the bootloader offers. */
    public static final UUID DFU_SERVICE = uuid16(0xfe59);

    public StandInBand(String mac) {
        this.mac = mac;
        int last = Integer.parseInt(mac.substring(mac.length() - 2), 16);
        this.dfuMac = mac.substring(0, mac.length() - 2) + String.format("%02X", (last + 1) & 0xff);
    }

    public boolean isInDfu() {
        return inDfu;
    }

    /** Switches the phone's Bluetooth on with the app's permissions granted, and starts advertising. */
    public StandInBand powerOn(Application application) {
        shadowOf(application).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        BluetoothAdapter adapter = ((BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(NAME);
        shadowOf(device).setGattConnectionInterceptor(this::onNewGatt);
        scanner = adapter.getBluetoothLeScanner();
        advertise();
        return this;
    }

    private android.bluetooth.le.BluetoothLeScanner scanner;

    // While no link is up the band advertises every ADVERTISE_MS: as itself, or, in its bootloader,
    // as dfuMac with the DFU service; each active scan whose filters match hears it.
    private void advertise() {
        if (!connected) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            ScanResult heard = inDfu
                    ? new ScanResult(adapter.getRemoteDevice(dfuMac), ScanRecord.parseFromBytes(dfuAdvertisement()), -62, System.nanoTime())
                    : new ScanResult(adapter.getRemoteDevice(mac), ScanRecord.parseFromBytes(advertisement()), -60, System.nanoTime());
            for (ShadowBluetoothLeScanner.ScanParams scan : new ArrayList<>(shadowOf(scanner).getActiveScans())) {
                boolean match = scan.scanFilters() == null || scan.scanFilters().isEmpty();
                if (!match) {
                    for (ScanFilter f : scan.scanFilters()) match |= f.matches(heard);
                }
                if (match && scan.scanCallback() != null) scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, heard);
            }
        }
        main.postDelayed(this::advertise, ADVERTISE_MS);
    }

    static final long ADVERTISE_MS = 300;

    private byte[] dfuAdvertisement() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2); out.write(0x01); out.write(0x06);
        byte[] name = "DfuTarg".getBytes(StandardCharsets.US_ASCII);
        out.write(name.length + 1); out.write(0x09); out.write(name, 0, name.length);
        out.write(3); out.write(0x03); out.write(0x59); out.write(0xfe);
        return out.toByteArray();
    }

    /** Sets the day the band has recorded: the numbers its next sync sends. */
    public void recordDay(int steps, int deepSleepMinutes, int lightSleepMinutes, int restHeartRate) {
        this.steps = steps;
        this.deepSleepMinutes = deepSleepMinutes;
        this.lightSleepMinutes = lightSleepMinutes;
        this.restHeartRate = restHeartRate;
    }

    public boolean isConnected() {
        return connected;
    }

    /** The band's camera key: 07 01. */
    public void pressTakePhoto() {
        notifyApp(NORMAL_NOTIFY, new byte[]{0x07, 0x01, 0x00, 0x00});
    }

    /** The band's find-phone key: 07 02 with code 0x0f00. */
    public void pressFindPhone() {
        notifyApp(NORMAL_NOTIFY, new byte[]{0x07, 0x02, 0x00, 0x0f});
    }

    /** The last frame written that starts with these two bytes, or null. */
    public byte[] lastWrite(int b0, int b1) {
        byte[] found = null;
        for (byte[] w : written) {
            if (w.length > 1 && (w[0] & 0xff) == b0 && (w[1] & 0xff) == b1) found = w;
        }
        return found;
    }

    // Flags, the complete local name, the complete 16-bit service list and the manufacturer data (company
    // 0xffff): the model bytes, then the band's address, as the bind screen reads more than two bytes.
    private byte[] advertisement() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2); out.write(0x01); out.write(0x06);
        byte[] name = NAME.getBytes(StandardCharsets.US_ASCII);
        out.write(name.length + 1); out.write(0x09); out.write(name, 0, name.length);
        out.write(3); out.write(0x03); out.write(0xf0); out.write(0x0a);
        byte[] address = new byte[6];
        for (int i = 0; i < 6; i++) address[i] = (byte) Integer.parseInt(mac.substring(3 * i, 3 * i + 2), 16);
        out.write(3 + model.length + address.length); out.write(0xff); out.write(0xff); out.write(0xff);
        out.write(model, 0, model.length); out.write(address, 0, address.length);
        return out.toByteArray();
    }

    private void onNewGatt(BluetoothGatt newGatt) {
        final ShadowBluetoothGatt shadow = shadowOf(newGatt);
        if (inDfu) return;
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (UUID write : new UUID[]{NORMAL_WRITE, HEALTH_WRITE}) {
            service.addCharacteristic(new BluetoothGattCharacteristic(write,
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                    BluetoothGattCharacteristic.PERMISSION_WRITE));
        }
        for (UUID notify : new UUID[]{NORMAL_NOTIFY, HEALTH_NOTIFY}) {
            BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(notify,
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
            c.addDescriptor(new BluetoothGattDescriptor(CCCD,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(c);
            shadow.allowCharacteristicNotification(c);
        }
        shadow.addDiscoverableService(service);
        final BluetoothGattCallback appCallback = shadow.getGattCallback();
        shadow.setGattCallback(new Radio(appCallback));
        // The link comes up after CONNECT_MS, unless the app dropped this attempt meanwhile.
        main.postDelayed(() -> {
            if (shadow.isClosed()) return;
            gatt = newGatt;
            app = appCallback;
            shadow.notifyConnection(mac);
        }, CONNECT_MS);
    }

    /** The air between the app and the band: passes the band's events on, and hears the app's writes. */
    private final class Radio extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Radio(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            connected = newState == BluetoothProfile.STATE_CONNECTED;
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] frame = c.getValue() == null ? new byte[0] : c.getValue().clone();
            app.onCharacteristicWrite(g, c, status);
            heard(c.getUuid(), frame);
        }
    }

    private void heard(UUID characteristic, byte[] frame) {
        written.add(frame);
        UUID notify = HEALTH_WRITE.equals(characteristic) ? HEALTH_NOTIFY : NORMAL_NOTIFY;
        for (byte[] reply : answer(frame)) notifyApp(notify, reply);
    }

    private void notifyApp(final UUID notify, final byte[] frame) {
        main.post(() -> {
            if (!connected || gatt == null) return;
            BluetoothGattCharacteristic c = gatt.getService(SERVICE).getCharacteristic(notify);
            c.setValue(frame);
            app.onCharacteristicChanged(gatt, c);
        });
    }

    // The link drops; the bootloader takes connections on dfuMac and offers the DFU service.
    private void enterDfu() {
        inDfu = true;
        BluetoothDevice dfu = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(dfuMac);
        shadowOf(dfu).setName("DfuTarg");
        shadowOf(dfu).setGattConnectionInterceptor(g -> {
            final ShadowBluetoothGatt shadow = shadowOf(g);
            shadow.addDiscoverableService(new BluetoothGattService(DFU_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY));
            main.postDelayed(() -> {
                if (!shadow.isClosed()) shadow.notifyConnection(dfuMac);
            }, CONNECT_MS);
        });
        if (gatt != null) shadowOf(gatt).notifyDisconnection(mac);
    }

    /** The band's answer to one frame. */
    List<byte[]> answer(byte[] w) {
        List<byte[]> out = new ArrayList<>();
        if (w.length < 2) return out;
        int a = w[0] & 0xff, b = w[1] & 0xff;
        if (a == 0x02 && b == 0x01) {
            out.add(bytes(0x02, 0x01, bleVersion & 0xff, bleVersion >> 8, firmware & 0xff, firmware >> 8, 0x00, battery, 0x00));
        } else if (a == 0x09 && b == 0x01) {
            byte[] last = boundPhoneId.getBytes(StandardCharsets.UTF_8);
            byte[] reply = new byte[2 + last.length];
            reply[0] = 0x09; reply[1] = 0x01;
            System.arraycopy(last, 0, reply, 2, last.length);
            out.add(reply);
            boundPhoneId = new String(Arrays.copyOfRange(w, 2, w.length), StandardCharsets.UTF_8);
        } else if (a == 0x04 && b == 0x02) {
            // Unbound: a short 04 02 reads as success.
            out.add(bytes(0x04, 0x02, 0x01));
        } else if (a == 0x08) {
            out.addAll(health(w));
        } else if (a == 0xCD && b == 0x05) {
            // OTA start: acknowledged, then the band reboots into its bootloader.
            out.add(bytes(0xCD, 0x05, 0x00));
            main.postDelayed(this::enterDfu, 100);
        } else {
            out.add(bytes(a, b, 0x00));
        }
        return out;
    }

    // The sync: 08 01 summary (old protocol, today only), then per kind 08 0x 01 the day's packets
    // and 08 0x 02 the kind's end, and 08 02 the end of the transfer.
    private List<byte[]> health(byte[] w) {
        List<byte[]> out = new ArrayList<>();
        int kind = w[1] & 0xff;
        boolean start = w.length > 2 && w[2] == 0x01;
        Calendar today = Calendar.getInstance();
        int y = today.get(Calendar.YEAR), m = today.get(Calendar.MONTH) + 1, d = today.get(Calendar.DAY_OF_MONTH);
        switch (kind) {
            case 0x01:
                out.add(bytes(0x08, 0x01, 0, 0, 0, 0, 0, 0));
                break;
            case 0x02:
                out.add(bytes(0x08, 0x02, 0x00));
                break;
            case 0x03:
                if (!start) { out.add(bytes(0x08, 0x03, 0x02, 0x00)); break; }
                out.addAll(stepPackets(y, m, d));
                break;
            case 0x04:
                if (!start) { out.add(bytes(0x08, 0x04, 0x02, 0x00)); break; }
                out.addAll(sleepPackets(y, m, d));
                break;
            case 0x07:
                if (!start) { out.add(bytes(0x08, 0x07, 0x02, 0x00)); break; }
                // The day's readings (group 0: pairs of minutes since the reading before and rate;
                // three readings 15 minutes apart at the resting rate, the last being the band's
                // current rate), then the header with the resting heart rate. The readings go first:
                // the app takes the header as the answer to its start command and moves its command
                // queue on with every packet after it, so a packet after the header would put its
                // queue one command ahead and the day would be handed on under the wrong command.
                out.add(bytes(0x08, 0x07, 0x00, 6, 15, restHeartRate, 15, restHeartRate, 15, restHeartRate));
                out.add(bytes(0x08, 0x07, 0x01, 0x00, y & 0xff, y >> 8, m, d, 0, 0, restHeartRate, 0, 0, 0));
                break;
            default:
                out.add(bytes(0x08, kind, 0x02, 0x00));
        }
        return out;
    }

    // Header (15-minute segments), the day's totals, then the steps spread over 15-minute segments of
    // at most 1000 steps, three 5-byte segments a packet.
    private List<byte[]> stepPackets(int y, int m, int d) {
        List<byte[]> out = new ArrayList<>();
        int calories = steps / 25;
        int distance = steps * 7 / 10;
        int segments = (steps + 999) / 1000;
        int minutes = segments * 15;
        int packets = (segments + 2) / 3;
        out.add(bytes(0x08, 0x03, 0x01, 0x00, y & 0xff, y >> 8, m, d, 0, 0, 15, 0, packets, 0));
        byte[] totals = new byte[20];
        totals[0] = 0x08; totals[1] = 0x03; totals[2] = 0x02;
        le32(totals, 4, steps); le32(totals, 8, calories); le32(totals, 12, distance); le32(totals, 16, minutes);
        out.add(totals);
        int left = steps, calLeft = calories, distLeft = distance;
        for (int p = 0; p < packets; p++) {
            ByteArrayOutputStream pkt = new ByteArrayOutputStream();
            pkt.write(0x08); pkt.write(0x03); pkt.write(3 + p); pkt.write(0);
            for (int s = 0; s < 3 && left > 0; s++) {
                int remainingSegments = (left + 999) / 1000;
                int st = Math.min(1000, left);
                int cal = calLeft / remainingSegments, dist = distLeft / remainingSegments;
                left -= st; calLeft -= cal; distLeft -= dist;
                int time = 15;
                pkt.write(1 | (st & 0x3f) << 2);
                pkt.write((st >> 6) & 0x3f | (time & 0x3) << 6);
                pkt.write((time >> 2) & 0x3 | (cal & 0x3f) << 2);
                pkt.write((cal >> 6) & 0xf | (dist & 0xf) << 4);
                pkt.write((dist >> 4) & 0xff);
            }
            out.add(pkt.toByteArray());
        }
        return out;
    }

    // Header (sleep ending at 07:00 today, one group), then light, deep, light segments.
    private List<byte[]> sleepPackets(int y, int m, int d) {
        List<byte[]> out = new ArrayList<>();
        int total = deepSleepMinutes + lightSleepMinutes;
        out.add(bytes(0x08, 0x04, 0x01, 0x00, y & 0xff, y >> 8, m, d, 7, 0, total & 0xff, total >> 8, 0, 3));
        List<Integer> data = new ArrayList<>();
        int firstLight = lightSleepMinutes / 2;
        for (int[] seg : new int[][]{{2, firstLight}, {3, deepSleepMinutes}, {2, lightSleepMinutes - firstLight}}) {
            for (int left = seg[1]; left > 0; left -= 255) {
                data.add(seg[0]);
                data.add(Math.min(255, left));
            }
        }
        byte[] pkt = new byte[4 + data.size()];
        pkt[0] = 0x08; pkt[1] = 0x04; pkt[2] = 3; pkt[3] = (byte) data.size();
        for (int i = 0; i < data.size(); i++) pkt[4 + i] = (byte) (int) data.get(i);
        out.add(pkt);
        return out;
    }

    private static void le32(byte[] into, int at, int v) {
        for (int i = 0; i < 4; i++) into[at + i] = (byte) (v >> (8 * i));
    }

    private static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) b[i] = (byte) v[i];
        return b;
    }

    private static UUID uuid16(int id) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", id));
    }
}
