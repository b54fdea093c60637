package com.torravel.health.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dravanex.qnble.scanner.ScanRecord;
import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.scale.config.ScaleConfigManager;
import com.dravanex.scale.constant.BleConst;
import com.dravanex.scale.decoder.ble.QNDecoderCallback;
import com.dravanex.scale.decoder.ble.QNDecoderImpl;
import com.dravanex.scale.measure.broadcast.QNAdvertiseManager;
import com.dravanex.scale.measure.broadcast.ScaleBroadcastServiceManager;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleConfig;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.other.lefu.ble.LefuDecoderCallback;
import com.dravanex.scale.other.lefu.ble.LefuDecoderImpl;
import com.dravanex.scale.utils.ScaleBleUtils;
import com.torravel.health.measure.ble.DecoderAdapter;
import com.torravel.health.measure.ble.decoder.ClassicMetalScaleDecoder;
import com.torravel.health.measure.ble.decoder.MiScaleDecoder;
import com.torravel.health.measure.ble.decoder.YolandaDecoder;
import com.torravel.health.measure.model.DeviceInfoModel;
import com.torravel.health.measure.model.ble.StorageData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import stubs.device.StandInScale;

/** The scale decoder's rules on the frames it reads, and the scale-type rules on advertisements. */
@RunWith(RobolectricTestRunner.class)
public class ScaleDecoderTest {

    /** Every call the decoder makes on its callback: method name and arguments. */
    private final List<Object[]> calls = new ArrayList<>();
    /**
     * Rebuilt by decoder() before every test, so no frame state carries over between tests.
     */
    private QNDecoderImpl decoder;

    @Before
    public void decoder() {
        // The unit setting goes through the config manager's singleton rather than through the
        // decoder, so it is installed before the decoder is constructed.
        BleScaleConfig config = new BleScaleConfig();
        config.setScaleUnit(1);
        ScaleConfigManager.getInstance().setScaleConfig(config);
        BleScale scale = new BleScale();
        scale.setMac("C4:7A:11:22:33:44");
        scale.setScaleCategory(100);
        BleUser user = new BleUser();
        user.setHeight(175);
        user.setGender(1);
        // The birthday is counted back from today, so the user is 30 on whatever day the test
        // runs.
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -30);
        user.setBirthday(birthday.getTime());
        // Every callback method lands in calls. Methods returning boolean get false and all others
        // get null, because a proxy that returns null for a primitive boolean throws.
        QNDecoderCallback callback = (QNDecoderCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{QNDecoderCallback.class}, (proxy, method, args) -> {
                    calls.add(new Object[]{method.getName(), args});
                    return method.getReturnType() == boolean.class ? false : null;
                });
        decoder = new QNDecoderImpl(scale, user, callback);
    }

    /**
     * Returns each matching call's argument array in call order, so get(n)[0] is the first
     * argument of the n-th such call.
     */
    private List<Object[]> named(String name) {
        List<Object[]> out = new ArrayList<>();
        for (Object[] c : calls) if (c[0].equals(name)) out.add((Object[]) c[1]);
        return out;
    }

    /**
     * Every frame arrives on the read characteristic UUID, as it would from the scale.
     */
    private void read(byte[] frame) {
        decoder.decode(BleConst.UUID_IBT_READ, frame);
    }

    @Test
    public void weightsFollowTheStatusRatioAndAStableReadingIsDeliveredOnce() {
        // Status with bit 0 of byte 10 off: weights are tenths, so 725 reads 72.5.
        byte[] status = StandInScale.statusFrame();
        status[10] = 0;
        read(status);
        read(StandInScale.weightFrame(7.25, 0, 0));
        assertEquals(72.5, (Double) named("onGetRealTimeWeight").get(0)[0], 0.001);
        // With bit 0 on, the same bytes are hundredths: 7.25.
        read(StandInScale.statusFrame());
        read(StandInScale.weightFrame(7.25, 0, 0));
        assertEquals(7.25, (Double) named("onGetRealTimeWeight").get(1)[0], 0.001);
        // The status makes the decoder write its unit/profile command (0x13) to the scale.
        assertEquals(0x13, ((byte[]) named("onWriteScaleData").get(0)[1])[0]);

        // A stable frame: delivered with its impedances and acknowledged (0x1F); a repeat is not delivered again.
        read(StandInScale.weightFrame(72.5, 1, 500));
        // The same stable frame again; onGetData must still have a single entry.
        read(StandInScale.weightFrame(72.5, 1, 500));
        List<Object[]> data = named("onGetData");
        assertEquals(1, data.size());
        ScaleMeasuredBean bean = (ScaleMeasuredBean) data.get(0)[0];
        assertEquals(72.5, bean.getData().getWeight(), 0.001);
        assertEquals(500, bean.getData().getResistance50());
        assertEquals(520, bean.getData().getResistance500());
        // Looks for any write starting with 0x1F, without checking when it happened.
        assertTrue(named("onWriteScaleData").stream().anyMatch(a -> ((byte[]) a[1])[0] == 0x1F));
        // After a new live reading the next stable one is a new measurement.
        read(StandInScale.weightFrame(71.0, 0, 0));
        // 0xEA60 is 60000, the boundary the comment below refers to, so resistance50 comes back as
        // 0.
        read(StandInScale.weightFrame(71.0, 1, 0xEA60));
        assertEquals(2, named("onGetData").size());
        // An impedance at or above 0xEA60 means none was measured.
        assertEquals(0, ((ScaleMeasuredBean) named("onGetData").get(1)[0]).getData().getResistance50());
        // A stable frame that also carries the scale's user (bytes 11-14) and its fat (15-16) but no BMI.
        read(StandInScale.weightFrame(70.0, 0, 0));
        // copyOf to 17 bytes gives the frame indexes up to 16, and any added bytes are zero, so
        // byte 11 and byte 15 stay 0.
        byte[] withUser = java.util.Arrays.copyOf(StandInScale.weightFrame(70.0, 1, 500), 17);
        withUser[12] = 1;
        withUser[13] = (byte) 172;
        withUser[14] = 35;
        // Fat is byte 15 then byte 16, 0x00E6 = 230 tenths, which the assertion below reads as
        // 23.0.
        withUser[16] = (byte) 0xE6;
        read(withUser);
        assertEquals(3, named("onGetData").size());
        assertEquals(23.0, ((ScaleMeasuredBean) named("onGetData").get(2)[0]).getUser().getFat(), 0.001);
        // Runs whatever is still queued on the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lefuStableReadingKeepsTheImpedanceTheScaleMeasured() {
        BleScale scale = new BleScale();
        scale.setMac("C4:7A:11:22:33:45");
        BleUser user = new BleUser();
        user.setHeight(175);
        user.setGender(1);
        // The birthday uses 365-day years and ignores leap days, so the age comes out at about 30.
        user.setBirthday(new Date(System.currentTimeMillis() - 30L * 365 * 86_400_000L));
        LefuDecoderCallback callback = (LefuDecoderCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{LefuDecoderCallback.class}, (proxy, method, args) -> {
                    calls.add(new Object[]{method.getName(), args});
                    return method.getReturnType() == boolean.class ? false : null;
                });
        // 0xCF frame: weight 72.00 in hundredths (bytes 3-4, low first), impedance 612 (bytes 5-7), byte 9 = 0: stable.
        new LefuDecoderImpl(scale, user, callback).decode(BleConst.UUID_IBT_READ,
                new byte[]{(byte) 0xCF, 0, 0, 0x20, 0x1C, 0x64, 0x02, 0, 0, 0, 0});
        // Bytes 0x20, 0x1C taken low byte first give 0x1C20 = 7200 hundredths, which is 72.00.
        // Bytes 0x64, 0x02, 0 give 0x0264 = 612.
        ScaleMeasuredBean bean = (ScaleMeasuredBean) named("onGetData").get(0)[0];
        assertEquals(72.0, bean.getData().getWeight(), 0.001);
        assertEquals(612, bean.getData().getResistance50());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A stored record (0x23): index, total, seconds since 2000-01-01 UTC+8 (little endian), weight, impedances. */
    private static byte[] stored(int index, int total, Date when, double weight) {
        // 946656000 is 946684800 (2000-01-01 UTC) minus 8 hours, so s counts seconds since
        // midnight at UTC+8.
        long s = when.getTime() / 1000 - 946656000L;
        // Hundredths, so 70.2 becomes 7020. Bytes 9-10 hold it high byte first, unlike the
        // little-endian seconds.
        int w = (int) Math.round(weight * 100);
        // Each cast keeps the low 8 bits of its shift. The header and the trailing impedance bytes
        // are the same for every record.
        byte[] b = {0x23, 0x13, 0x11, (byte) index, (byte) total, (byte) s, (byte) (s >> 8), (byte) (s >> 16), (byte) (s >> 24),
                (byte) (w >> 8), (byte) w, 0x01, (byte) 0xF4, 0x02, 0x08, 0, 0, 0, 0};
        return b;
    }

    @Test
    public void storedRecordsAreDeliveredAtTheLastOneAndOutOfRangeDatesAreDropped() {
        // The status comes first so the stored weights are read as hundredths.
        read(StandInScale.statusFrame());
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -2);
        Date twoDaysAgo = c.getTime();
        // c has already moved back two days, so this date is two years and two days ago.
        c.add(Calendar.YEAR, -2);
        Date twoYearsAgo = c.getTime();
        read(stored(1, 3, twoDaysAgo, 70.2));
        // Record 2 falls outside the accepted date range, so it is not part of the batch asserted
        // below.
        read(stored(2, 3, twoYearsAgo, 70.4));
        assertEquals("nothing before the last record", 0, named("onGetStoreData").size());
        // Index 3 of 3 but dated one day ahead; by the assertion below, it does not complete the
        // batch.
        read(stored(3, 3, new Date(System.currentTimeMillis() + 86_400_000L), 70.6));
        assertEquals("a record dated in the future ends nothing", 0, named("onGetStoreData").size());
        // A valid last record releases the batch: record 1 plus this one, which makes 2, since
        // record 2 was dropped.
        read(stored(3, 3, new Date(System.currentTimeMillis() - 60_000L), 70.8));
        List<?> batch = (List<?>) named("onGetStoreData").get(0)[0];
        assertEquals(2, batch.size());
        assertEquals(70.2, ((ScaleMeasuredBean) batch.get(0)).getData().getWeight(), 0.001);
        assertEquals(70.8, ((ScaleMeasuredBean) batch.get(1)).getData().getWeight(), 0.001);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anEndedQs1BroadcastSessionStopsResettingTheAdvertisement() throws Exception {
        BleScale qs1 = new BleScale();
        qs1.setMac("C4:7A:11:22:33:46");
        qs1.setScaleCategory(124);
        ScaleBroadcastServiceManager session = ScaleBroadcastServiceManager.getInstance(RuntimeEnvironment.getApplication());
        // The session is started and then stopped at once, so anything it scheduled belongs to an
        // ended session.
        session.startConnect(qs1, new BleUser(), false);
        session.stopConnect();
        QNAdvertiseManager advertiser = QNAdvertiseManager.getInstance(null);
        // The flag is cleared after the stop, and the looper then advances 10 seconds so any
        // delayed task from the session would run and set it again.
        advertiser.setResetAdvertise(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse("the ended session's decoder still resets the advertisement", (Boolean) MeasureSupport.field(advertiser, "resetAdvertise"));
    }

    /** The older decoders' adapter: records every call like the callbacks above. */
    private DecoderAdapter oldAdapter() {
        // Same recording proxy as the callbacks, but float-returning methods get 0f, because null
        // cannot become a primitive float.
        return (DecoderAdapter) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{DecoderAdapter.class},
                (proxy, method, args) -> {
                    calls.add(new Object[]{method.getName(), args});
                    return method.getReturnType() == float.class ? 0f : null;
                });
    }

    @Test
    public void miScaleHalfKiloUnitReadsInTwoHundredthsOfAKilo() {
        MiScaleDecoder mi = new MiScaleDecoder();
        mi.setDecoderAdapter(oldAdapter());
        // Flags 0x08 (bit 3: 500 g unit, not stable), weight 0x3908 = 14600 little endian: 73.0.
        mi.decode(new byte[]{0x08, 0x08, 0x39});
        // 0x3908 = 14600 in two-hundredths of a kilo: 14600 / 200 = 73.0.
        assertEquals(73.0f, (Float) named("onReceiveUnsteadyWeight").get(0)[0], 0.001);
    }

    @Test
    public void yolandaWeightBeforeTheStatusFrameDoesNotHang() throws Exception {
        YolandaDecoder yolanda = new YolandaDecoder();
        yolanda.setDecoderAdapter(oldAdapter());
        // Decoding runs on its own daemon thread so a hang cannot block the test runner or keep
        // the JVM alive.
        Thread decoding = new Thread(() -> yolanda.decode(StandInScale.weightFrame(72.5, 0, 0)));
        decoding.setDaemon(true);
        decoding.start();
        // The join waits at most 10 seconds; isAlive then shows whether decode returned.
        decoding.join(10_000);
        assertFalse("a live weight before the status frame never finishes decoding", decoding.isAlive());
    }

    @Test
    public void metalScaleKeepsEveryStoredRecord() {
        ClassicMetalScaleDecoder metal = new ClassicMetalScaleDecoder();
        metal.setDecoderAdapter(oldAdapter());
        metal.setDeviceInfoModel(new DeviceInfoModel());
        // 0x14 records: weight in tenths (bytes 3-4), byte 5 = 1 not sent yet, impedances (bytes 6-9).
        metal.decode(new byte[]{0x14, 0x0B, 0x12, 0x02, (byte) 0xBE, 0x01, 0x01, (byte) 0xF4, 0x02, 0x08});
        // The weight here is 0x02C0 = 704 tenths = 70.4; the first record's 0x02BE = 702 reads
        // 70.2.
        metal.decode(new byte[]{0x14, 0x0B, 0x12, 0x02, (byte) 0xC0, 0x01, 0x01, (byte) 0xF4, 0x02, 0x08});
        List<Object[]> delivered = named("onReceivedStoredStoredData");
        // The last delivery must hold both records, not just the newest one.
        StorageData data = (StorageData) delivered.get(delivered.size() - 1)[0];
        assertEquals(2, data.items.size());
        assertEquals(70.4f, data.items.get(1).weight, 0.001);
    }

    private static int typeOf(byte[] advertisement) {
        StandInScale scale = new StandInScale("C4:7A:11:22:33:55");
        return ScaleBleUtils.checkScaleType(new ScanResult(scale.device(), ScanRecord.parseFromBytes(advertisement), -50));
    }

    @Test
    public void scaleTypeComesFromServiceCompanyIdAndPayload() {
        byte[] ad = new StandInScale("C4:7A:11:22:33:55").advertisement();
        // The stand-in's record: name, service 0xFFF0, company 0xFFFF, 12-byte payload starting at index 21.
        assertEquals(100, typeOf(ad));
        byte[] dual = ad.clone();
        // Payload byte 11 sits at index 21 + 11 = 32 of the record.
        dual[21 + 11] = 0x30;
        assertEquals("payload byte 11 0x30: dual-screen scale", 130, typeOf(dual));
        dual[21 + 11] = 0x21;
        assertEquals(101, typeOf(dual));
        byte[] other = ad.clone();
        // Bytes 19-20 are the company id, low byte first, so this writes 0x1234.
        other[19] = 0x34;
        other[20] = 0x12;
        assertEquals("another company id", -1, typeOf(other));
        // The same record still counts as this vendor's scale even though its type is -1.
        assertTrue(ScaleBleUtils.isQNScale(new ScanResult(new StandInScale("C4:7A:11:22:33:55").device(), ScanRecord.parseFromBytes(other), -50)));
    }
}
