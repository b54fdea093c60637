/*
 * Feeds hand-built band packets to a WristDecodeHelper and checks the day records it produces. The
 * helpers build the byte arrays: b truncates ints to bytes, segment bit-packs one step segment,
 * run builds one running record, and packet joins a header with parts. Each transfer follows the
 * order header (third byte 0x01), data (0x03), then a four-byte 0x02 packet, and fetchHealthDatas
 * is read at the end. The last test pairs IdoSendManager with IdoReceiveManager to check a
 * command's timeout on the main looper.
 */
package com.torravel.health.wristband;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dravanex.wrist.decoder.IdoReceiveManager;
import com.dravanex.wrist.decoder.IdoSendManager;
import com.dravanex.wrist.decoder.WristDecodeHelper;
import com.dravanex.wrist.model.WristBleUser;
import com.dravanex.wrist.model.WristCmd;
import com.dravanex.wrist.model.response.WristHealthData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The band's health packets as WristDecodeHelper reads them into one day's record. */
@RunWith(RobolectricTestRunner.class)
public class WristDecodeRulesTest {

    /**
     * Keeps only the low 8 bits of each value, so literals such as 0xe9 can be written as plain
     * ints.
     */
    private static byte[] b(int... v) {
        byte[] out = new byte[v.length];
        for (int i = 0; i < v.length; i++) out[i] = (byte) v[i];
        return out;
    }

    private static long midnight(int y, int m, int d) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes every field, so the result is 00:00:00.000 local time; m is 1-based,
        // while Calendar months start at 0.
        c.clear();
        c.set(y, m - 1, d);
        return c.getTimeInMillis();
    }

    // One step segment: mode, steps (12 bits), minutes (4 bits), calories (10 bits), distance (12 bits).
    private static int[] segment(int steps, int minutes, int cal, int dist) {
        // Worked example: segment(1500, 15, 60, 600) gives {113, 215, 243, 128, 37}, because 1500
        // = 0x5DC puts 28 in the low six bits (28<<2|1 = 113) and 23 above them, and minute bits
        // 3<<6 raise that 23 to 215.
        return new int[]{1 | (steps & 0x3f) << 2, (steps >> 6) & 0x3f | (minutes & 3) << 6,
                (minutes >> 2) & 3 | (cal & 0x3f) << 2, (cal >> 6) & 0xf | (dist & 0xf) << 4, (dist >> 4) & 0xff};
    }

    // One running record: pace, times, min/average heart rate 60/70, steps, max heart rate 90.
    private static byte[] run(int steps) {
        // Steps are little-endian in bytes 11 and 12, so run(500) puts 0xF4 then 1 there.
        return b(0x08, 0x09, 0x03, 6, 0, 0, 0, 0, 0, 60, 70, steps & 0xff, steps >> 8, 0, 0, 0, 0, 0, 0, 90);
    }

    /**
     * Header bytes come first, then each part in order; every int is cut to a byte.
     */
    private static byte[] packet(int[] head, int[]... parts) {
        List<Integer> all = new ArrayList<>();
        for (int h : head) all.add(h);
        for (int[] p : parts) for (int x : p) all.add(x);
        byte[] out = new byte[all.size()];
        for (int i = 0; i < out.length; i++) out[i] = (byte) (int) all.get(i);
        return out;
    }

    @Test
    public void stepSleepAndHeartPacketsMergeIntoOneDay() {
        WristBleUser user = new WristBleUser();
        user.setUserId("42");
        // The user id set here is the one the day record carries as b_user_id.
        WristDecodeHelper d = new WristDecodeHelper(user);

        // Steps: header (2025-03-09, 15-minute segments), totals, then segments; a zero-step segment
        // is left out of the record but still moves the offset on.
        d.decodeSportData(b(0x08, 0x03, 0x01, 0, 0xe9, 0x07, 3, 9, 0, 0, 15, 0, 1, 0));
        // Every byte not set below stays zero; only the step total is explained, and the other set
        // bytes are left as they are.
        byte[] totals = new byte[20];
        totals[0] = 0x08; totals[1] = 0x03; totals[2] = 0x02;
        totals[4] = (byte) 0xc4; totals[5] = 0x09; // 2500 steps
        totals[8] = 100; totals[12] = (byte) 0xe8; totals[13] = 0x03; totals[16] = 45;
        d.decodeSportData(totals);
        // Segment offsets grow by the header's 15 minutes for each segment, skipped ones included:
        // 15, then 30 (zero steps, dropped), then 45, which is why the record reads 15 and 45.
        d.decodeSportData(packet(new int[]{0x08, 0x03, 0x03, 0}, segment(1500, 15, 60, 600), segment(0, 0, 0, 0), segment(1000, 15, 40, 400)));
        d.decodeSportData(b(0x08, 0x03, 0x02, 0));

        // Sleep ending 07:00 after 420 minutes: light 30, deep 60 (records are cumulative minutes).
        d.decodeSleepData(b(0x08, 0x04, 0x01, 0, 0xe9, 0x07, 3, 9, 7, 0, 0xa4, 0x01, 0, 3));
        // The two records give light at cumulative minute 30 and deep at minute 90, so deep is 90
        // - 30 = 60.
        d.decodeSleepData(b(0x08, 0x04, 0x03, 4, 2, 30, 3, 60));
        d.decodeSleepData(b(0x08, 0x04, 0x02, 0));

        // Heart: offsets accumulate; a zero rate is neither counted nor recorded; the average is
        // taken at the last group with integer division.
        d.decodeHeartData(b(0x08, 0x07, 0x01, 0, 0xe9, 0x07, 3, 9, 0, 0, 58, 0, 0, 3));
        // Offsets 10, 5 and 20 add up to 10, 15 and 35; the rate at 15 is zero, so only 72 at 10
        // and 75 at 35 are kept.
        d.decodeHeartData(b(0x08, 0x07, 0x03, 6, 10, 72, 5, 0, 20, 75));
        d.decodeHeartData(b(0x08, 0x07, 0x02, 0));

        List<WristHealthData> days = d.fetchHealthDatas();
        // All three headers carry the same date, so the step, sleep and heart data share one
        // record.
        assertEquals(1, days.size());
        WristHealthData day = days.get(0);
        assertEquals(midnight(2025, 3, 9), day.getDayTimeStamp());
        assertEquals(2500, day.getWalk_step());
        assertEquals("15,15,1500,60,600;45,15,1000,40,400;", day.getSport_record());
        assertEquals(60, day.getDeep_sleep_time());
        assertEquals(30, day.getLight_sleep_time());
        assertEquals("30,2;90,3;", day.getSleep_record());
        // 7 hours minus 420 minutes is zero, so sleep here starts exactly at that day's midnight.
        assertEquals(midnight(2025, 3, 9) + 7 * 3600_000L - 420 * 60_000L, day.getSleep_start_time());
        assertEquals(58, day.getRest_heart_rate());
        // (72 + 75) / 2 = 147 / 2 = 73 in integer division; the zero reading is not part of the
        // count.
        assertEquals(73, day.getAverage_heart_rate());
        assertEquals("10,72;35,75;", day.getHeart_rate_record());
        assertEquals("42", day.getB_user_id());
        // Fetching drains what was decoded.
        assertTrue(d.fetchHealthDatas().isEmpty());
    }

    @Test
    public void aDayWithYearZeroOrInTheFutureIsDropped() {
        // A null user ends up as an empty b_user_id in the record, as the later assertion shows.
        WristDecodeHelper d = new WristDecodeHelper(null);
        d.decodeSportData(b(0x08, 0x03, 0x01, 0, 0, 0, 0, 0, 0, 0, 15, 0, 1, 0));
        d.decodeSportData(packet(new int[]{0x08, 0x03, 0x03, 0}, segment(500, 15, 20, 200)));
        d.decodeSportData(b(0x08, 0x03, 0x02, 0));
        Calendar next = Calendar.getInstance();
        next.add(Calendar.YEAR, 1);
        int y = next.get(Calendar.YEAR);
        // The year is split into a low and a high byte so that the header's date lies a year ahead
        // of today.
        d.decodeSleepData(b(0x08, 0x04, 0x01, 0, y & 0xff, y >> 8, 1, 1, 7, 0, 60, 0, 0, 3));
        d.decodeSleepData(b(0x08, 0x04, 0x03, 2, 3, 60));
        d.decodeSleepData(b(0x08, 0x04, 0x02, 0));
        d.decodeRunningData(b(0x08, 0x09, 0x01, 0, 0, 0, 0, 0, 1));
        d.decodeRunningData(run(500));
        d.decodeRunningData(b(0x08, 0x09, 0x02, 0));
        // None of the three days is kept: two have year zero and the sleep day lies in the future.
        assertTrue(d.fetchHealthDatas().isEmpty());

        // What the dropped days left behind does not leak into the next day's record.
        d.decodeSportData(b(0x08, 0x03, 0x01, 0, 0xe9, 0x07, 3, 9, 0, 0, 15, 0, 1, 0));
        d.decodeSportData(packet(new int[]{0x08, 0x03, 0x03, 0}, segment(700, 15, 30, 300)));
        d.decodeSportData(b(0x08, 0x03, 0x02, 0));
        d.decodeSleepData(b(0x08, 0x04, 0x01, 0, 0xe9, 0x07, 3, 9, 7, 0, 30, 0, 0, 3));
        d.decodeSleepData(b(0x08, 0x04, 0x03, 2, 2, 30));
        d.decodeSleepData(b(0x08, 0x04, 0x02, 0));
        d.decodeRunningData(b(0x08, 0x09, 0x01, 0, 0xe9, 0x07, 3, 9, 1));
        d.decodeRunningData(run(700));
        d.decodeRunningData(b(0x08, 0x09, 0x02, 0));
        List<WristHealthData> days = d.fetchHealthDatas();
        assertEquals(1, days.size());
        // Only the 700-step segment appears; the dropped day's 500-step segment is not carried
        // over.
        assertEquals("15,15,700,30,300;", days.get(0).getSport_record());
        assertEquals("", days.get(0).getB_user_id());
        assertEquals("30,2;", days.get(0).getSleep_record());
        // The stored run keeps its own details.
        assertEquals(700, days.get(0).getRunning_step());
        assertEquals(1, days.get(0).getRunningDetails().size());
        assertEquals(700, days.get(0).getRunningDetails().get(0).getStep());
    }

    @Test
    public void aCommandWhoseFinalReplyNeverComesTimesOutAfterAPartialOne() {
        List<byte[]> sent = new ArrayList<>();
        // The lambda stands in for the Bluetooth write and records every frame the sender sends.
        IdoSendManager sender = new IdoSendManager(RuntimeEnvironment.getApplication(), (data, uuid) -> sent.add(data));
        IdoReceiveManager receiver = new IdoReceiveManager(RuntimeEnvironment.getApplication(), sender, new WristDecodeHelper(null));
        // A command answered in parts, the last ending it; the band sends the first part only.
        WristCmd parts = new WristCmd();
        parts.setUuid("");
        parts.setCmd(b(0x05, 0x01));
        // The reply that ends the command differs from the partial reply sent below only in its
        // last byte.
        parts.setLastResponse(b(0x05, 0x01, 0x02));
        sender.addCmd(parts);
        sender.fetchWristMac();
        receiver.onReceived(b(0x05, 0x01, 0x01));
        // Advancing the main looper's clock by six seconds lets any delayed timeout posted there
        // run; the test expects a second frame, whose second byte is 0x04, to go out only after
        // that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(2, sent.size());
        assertEquals(0x04, sent.get(1)[1]);
    }
}
