/*
 * Runs the band settings hub's two outward links on top of BandRig's connected, synced band. The
 * firmware test puts a zipped image on the backend, opens the hub and then the update screen, and
 * waits for the band to enter DFU. It then drains the started services until the NewOTAService
 * intent appears, checks its address and file, and runs that service while listening for its log
 * and error broadcasts. The WeChat test taps the hub's switch and expects a link record on the
 * backend and a toast.
 */
package com.torravel.health.wristband;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.torravel.health.R;
import com.torravel.health.other.widget.switchbutton.SwitchButton;
import com.torravel.health.wristband.service.NewOTAService;
import com.torravel.health.wristband.view.activity.NewDeviceUpdateActivity;
import com.torravel.health.wristband.view.activity.WristSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import no.nordicsemi.android.dfu.DfuBaseService;
import stubs.backend.WristRoutes;

/**
 * The hub's links out: a firmware update (checked with the backend, downloaded, handed to the DFU
 * service) and the WeChat Sport link.
 */
@RunWith(RobolectricTestRunner.class)
public class WristFirmwareTest extends BandRig {

    @Test
    public void firmwareUpdateReachesTheDfuWithTheDownloadedFile() throws Exception {
        byte[] image = new byte[3000];
        // The multiplier gives the image varied contents; its 3000-byte length reappears in the
        // DFU log assertion.
        for (int i = 0; i < image.length; i++) image[i] = (byte) (i * 7);
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(zipped)) {
            zip.putNextEntry(new ZipEntry("app.bin"));
            zip.write(image);
            zip.closeEntry();
        }
        byte[] zip = zipped.toByteArray();
        // Filed under internal model 0001, the value the rig's bind step stores for this band.
        WristRoutes.addFirmware(backend, "0001", 13, zip);

        main.findViewById(R.id.measure_fragment_new_wristSetIv).performClick();
        idle();
        WristSettingActivity hub = open(main, WristSettingActivity.class);
        // Lays the hub out before it is searched; the returned texts are not used.
        texts(hub.getWindow().getDecorView());
        // The label itself may not be clickable, so the loop below climbs parents until one has a
        // click listener.
        View row = withText(hub.getWindow().getDecorView(), hub.getString(R.string.wristbandSetEquipmentUpgrade));
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        // Peeking leaves the started intent in place for open to consume and check.
        pump(() -> shadowOf(hub).peekNextStartedActivity() != null, 2000);
        open(hub, NewDeviceUpdateActivity.class);

        // Downloaded, then 1012 tells the band to start its update; it reboots into its bootloader.
        pump(() -> band.isInDfu(), 4000);
        // The band must have received a frame starting 0xCD 0x05 by the time it enters DFU.
        assertNotNull(band.lastWrite(0xCD, 0x05));
        Intent dfu = null;
        // Up to 80 rounds of 100 ms of looper time; each round drains every started service and
        // keeps only the NewOTAService intent.
        for (int i = 0; i < 80 && dfu == null; i++) {
            pump(() -> false, 100);
            Intent next;
            while ((next = shadowOf(app).getNextStartedService()) != null) {
                if (NewOTAService.class.getName().equals(next.getComponent().getClassName())) dfu = next;
            }
        }
        assertNotNull("DFU service started", dfu);
        assertEquals(band.dfuMac, dfu.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        // The file the app downloaded must match the served zip byte for byte.
        assertArrayEquals(zip, Files.readAllBytes(Paths.get(dfu.getStringExtra(DfuBaseService.EXTRA_FILE_PATH))));

        // The DFU service (the Nordic stand-in) reads the image and finds the bootloader's DFU service.
        final List<String> logs = new ArrayList<>();
        // Zero means no error has arrived yet, so the wait loop below polls until it changes.
        final int[] error = new int[1];
        BroadcastReceiver dfuEvents = new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) {
                // Only log and error actions are registered, so any other intent here is an error,
                // and its code is kept.
                if (DfuBaseService.BROADCAST_LOG.equals(i.getAction())) logs.add(i.getStringExtra(DfuBaseService.EXTRA_LOG_INFO));
                else error[0] = i.getIntExtra(DfuBaseService.EXTRA_DATA, 0);
            }
        };
        IntentFilter filter = new IntentFilter(DfuBaseService.BROADCAST_LOG);
        filter.addAction(DfuBaseService.BROADCAST_ERROR);
        LocalBroadcastManager.getInstance(app).registerReceiver(dfuEvents, filter);
        // Started by hand with the intercepted intent, since Robolectric does not run started
        // services itself.
        Robolectric.buildService(NewOTAService.class, dfu).create().startCommand(0, 1);
        // Each round gives 50 ms of looper time and 20 ms of real time so that the service's
        // background work can advance.
        for (int i = 0; i < 100 && error[0] == 0; i++) {
            pump(() -> false, 50);
            Thread.sleep(20);
        }
        assertTrue(logs.toString(), logs.contains("Firmware image: 3000 bytes"));
        assertEquals(DfuBaseService.ERROR_TRANSFER_NOT_SUPPORTED, error[0]);
    }

    @Test
    public void weChatSportSwitchLinksTheBandThenOpensWeChat() throws Exception {
        main.findViewById(R.id.measure_fragment_new_wristSetIv).performClick();
        idle();
        WristSettingActivity hub = open(main, WristSettingActivity.class);
        texts(hub.getWindow().getDecorView());
        View row = withText(hub.getWindow().getDecorView(), hub.getString(R.string.wristbandSetSyncWX));
        assertNotNull(row);
        SwitchButton wx = null;
        // Climbs from the label through its ancestors and searches each one's subtree, stopping at
        // the first switch found.
        for (View v = row; wx == null && v != null; v = (View) v.getParent()) wx = findSwitch(v);
        assertNotNull(wx);
        long t = android.os.SystemClock.uptimeMillis();
        // A down and an up at the same instant and point act as a tap on the switch.
        wx.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        wx.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        // Waits for both the backend record and the toast, since the upload and the WeChat step
        // end separately.
        pump(() -> !backend.list("wristband_links").isEmpty() && ShadowToast.getLatestToast() != null, 3000);
        com.google.gson.JsonObject link = backend.list("wristband_links").get(0);
        // The link stores the MAC without its colons.
        assertEquals("C8FD19003A7E", link.get("mac").getAsString());
        assertEquals("open", link.get("operate_type").getAsString());
        // The WeChat stand-in answers as a phone without WeChat.
        assertEquals("您还没有安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first in child order; returns the first switch found, or null.
     */
    private static SwitchButton findSwitch(View v) {
        if (v instanceof SwitchButton) return (SwitchButton) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                SwitchButton s = findSwitch(((android.view.ViewGroup) v).getChildAt(i));
                if (s != null) return s;
            }
        }
        return null;
    }
}
