/*
 * Answers Bluetooth LE questions for the app: whether the device and OS support BLE and
 * advertising, whether the adapter is on, whether location is on, and which Bluetooth or location
 * permissions are granted for the running Android version and target SDK. isQNScale classifies a
 * scan result in two steps. It first picks a branch by the advertised local name, then checks
 * fixed byte patterns, manufacturer company ids or service UUIDs in the raw advertisement. The
 * only mutable state is the static IGNORE_ADVERTISE flag, which changes what hasBlePermission
 * requires. Switch and permission checks also report their result through QNLogUtils.logAndWrite.
 */
package com.dravanex.qnble.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.ParcelUuid;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;

import com.dravanex.qnble.scanner.ScanRecord;
import com.dravanex.qnble.scanner.ScanResult;

import java.util.List;
import java.util.UUID;

public final class BleUtils {

  private static final String TAG = "BleUtils";
  /**
   * Return codes of getBleStatus; each nonzero value names the first check that failed, and 0
   * means every check passed.
   */
  public static final int STATUS_BLE_ENABLED = 0;
  public static final int STATUS_BLUETOOTH_NOT_AVAILABLE = 1;
  public static final int STATUS_BLE_NOT_AVAILABLE = 2;
  public static final int STATUS_BLUETOOTH_DISABLED = 3;

  private static final String QN_SCALE_COMPANY_BLE_ID = "ffff";
  private static final String ALI_SCALE_COMPANY_BLE_ID = "01a8";
  private static final String PERMISSION_BLUETOOTH_SCAN = "android.permission.BLUETOOTH_SCAN";
  private static final String PERMISSION_BLUETOOTH_CONNECT =
      "android.permission.BLUETOOTH_CONNECT";
  private static final String PERMISSION_BLUETOOTH_ADVERTISE = "android.permission.BLUETOOTH_ADVERTISE";
  private static final String PERMISSION_BLUETOOTH = "android.permission.BLUETOOTH";
  private static final String PERMISSION_BLUETOOTH_ADMIN = "android.permission.BLUETOOTH_ADMIN";

  /**
   * Process-wide and unsynchronized; when true, hasBlePermission under Android 12 rules no longer
   * requires the advertise permission.
   */
  private static boolean IGNORE_ADVERTISE = false;

  private BleUtils() {
  }

  public static void setIgnoreAdvertise(boolean ignore) {
    IGNORE_ADVERTISE = ignore;
  }


  /**
   * On API 18 and up the adapter comes from the BluetoothManager system service, and null is
   * returned if that service is absent; older releases fall back to the default adapter.
   */
  @TargetApi(18)
  public static BluetoothAdapter getBluetoothAdapter(@NonNull Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      final BluetoothManager manager =
          (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
      return (manager == null) ? null : manager.getAdapter();
    } else {
      return BluetoothAdapter.getDefaultAdapter();
    }
  }

  /**
   * Checks run in a fixed order and the first failure wins: BLE support, then adapter presence,
   * then whether the adapter is on. A device with BLE but Bluetooth turned off yields
   * STATUS_BLUETOOTH_DISABLED, 3.
   */
  public static int getBleStatus(@NonNull Context context) {
    if (!isSupportBLE(context)) {
      return STATUS_BLE_NOT_AVAILABLE;
    }

    BluetoothAdapter adapter = getBluetoothAdapter(context);

    if (adapter == null) {
      return STATUS_BLUETOOTH_NOT_AVAILABLE;
    }

    if (!adapter.isEnabled()) {
      return STATUS_BLUETOOTH_DISABLED;
    }

    return STATUS_BLE_ENABLED;
  }

  /**
   * True only when the package manager reports the BLE feature, an adapter exists and the OS is
   * API 18 or newer.
   */
  public static boolean isSupportBLE(@NonNull Context context) {
    return context.getPackageManager()
            .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
        && getBluetoothAdapter(context) != null
        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
  }

  @TargetApi(21)
  public static boolean isSupportAdviser(@NonNull Context context) {
    if (!isSupportBLE(context)) {
      return false;
    }

    BluetoothAdapter adapter = getBluetoothAdapter(context);

    if (adapter == null) {
      return false;
    }

    // getBluetoothLeAdvertiser returns null when Bluetooth is off or LE advertising is
    // unsupported, so this also reports false while the adapter is disabled.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      return adapter.getBluetoothLeAdvertiser() != null;
    } else {
      return false;
    }
  }

  /**
   * Combines the switch state with the permission check; both parts log their own result.
   */
  public static boolean isEnable(@NonNull Context context) {
    return isBlueToothSwitchOn(context) && hasBlePermission(context);
  }

  public static boolean isBlueToothSwitchOn(@NonNull Context context) {
    BluetoothAdapter adapter = getBluetoothAdapter(context);
    // STATE_TURNING_ON counts as on, so a caller that has just asked to enable Bluetooth gets true
    // before the adapter reports enabled.
    boolean isBlueToothSwitchOn = adapter != null && ((adapter.isEnabled() || adapter.getState() == BluetoothAdapter.STATE_TURNING_ON));
    QNLogUtils.logAndWrite(TAG, "isBlueToothSwitchOn: " + isBlueToothSwitchOn);
    return isBlueToothSwitchOn;
  }


  public static boolean isLocationOpen(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // Starts at 0, which equals LOCATION_MODE_OFF, so a missing setting is treated as location
      // off.
      int locationMode = 0;
      try {
        locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
      } catch (Settings.SettingNotFoundException e) {
        e.printStackTrace();
      }
      return locationMode != Settings.Secure.LOCATION_MODE_OFF;

    } else {
      // Before API 19, location counts as on when the list of allowed providers is non-empty; a
      // null list reads as off.
      String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
      return !TextUtils.isEmpty(locationProviders);
    }
  }

  /**
   * 是否有定位权限
   */
  public static boolean hasLocationPermission(Context context) {
    boolean ret;
    // From API 23 both coarse and fine location must be granted; earlier releases grant
    // permissions at install time, so true is returned.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      ret = hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
          && hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
    } else
      ret = true;
    return ret;
  }

  public static boolean hasPermission(Context context, String permission) {
    return (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
  }

  public static boolean hasBlePermission(Context context) {
    boolean ret;
    // Under Android 12 rules, scan and connect are required, plus advertise unless
    // IGNORE_ADVERTISE is set; otherwise the legacy BLUETOOTH and BLUETOOTH_ADMIN permissions are
    // checked.
    if (isRunOnAndroid12Mode(context)) {
      ret = hasPermission(context, PERMISSION_BLUETOOTH_SCAN)
          && hasPermission(context, PERMISSION_BLUETOOTH_CONNECT);
      if (!IGNORE_ADVERTISE) {
        ret = ret && hasPermission(context, PERMISSION_BLUETOOTH_ADVERTISE);
      }
    } else {
      ret = hasPermission(context, PERMISSION_BLUETOOTH)
          && hasPermission(context, PERMISSION_BLUETOOTH_ADMIN);
    }
    QNLogUtils.logAndWrite(TAG, "hasBlePermission: " + ret);
    return ret;
  }

  public static boolean isRunOnAndroid12Mode(Context context) {
    // Both the running OS and the app's targetSdkVersion must be above R (API 30); an app
    // targeting 30 on an API 31 device still uses the legacy permissions.
    return Build.VERSION.SDK_INT > Build.VERSION_CODES.R && context.getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.R;
  }

  public static boolean isQNScale(ScanResult result) {
    return checkScaleType(result);
  }

  /**
   * SparseArray keys are kept in ascending order, so keyAt(0) is the smallest company id in the
   * record; 0 is returned when there is no manufacturer data.
   */
  private static int decodeCompanyID(ScanRecord record) {
    SparseArray<byte[]> data = record.getManufacturerSpecificData();

    if (data != null && data.size() > 0) {
      return data.keyAt(0);
    } else {
      return 0;
    }
  }

  /**
   * Picks a branch by the exact advertised local name. Each named branch checks fixed positions in
   * the raw advertisement bytes, and any other name falls through to a service UUID and company id
   * check. Returns false as soon as any check fails.
   */
  private static boolean checkScaleType(ScanResult result) {
    String localName = result.getLocalName();
    if (!TextUtils.isEmpty(localName)&&localName.equals("QN-S3"))
    {
      SparseArray<byte[]> data = result.getScanRecord().getManufacturerSpecificData();
      if (data == null||data.size()<=0) return false;
      int mID = decodeCompanyID(result.getScanRecord());
      // The two hex constants parse to 65535 and 424; the first company id in the record must
      // equal one of them.
      boolean isCompanyID = mID == Integer.parseInt(QN_SCALE_COMPANY_BLE_ID,16) || mID == Integer.parseInt(ALI_SCALE_COMPANY_BLE_ID,16);
      if (!isCompanyID) return false;
      byte[] bytes = result.getScanRecord().getBytes();
      // Requires more than 30 bytes of raw advertisement before the first five bytes are compared.
      if (bytes == null||bytes.length<=30) return false;
      // %02X on a byte prints its unsigned value as two uppercase hex digits, so a byte of -1
      // becomes "FF" and the five bytes form a ten-character string compared exactly.
      String head = String.format("%02X%02X%02X%02X%02X", bytes[0],bytes[1],bytes[2],bytes[3],bytes[4]);
      return head.equals("0201060609");
    } else if (!TextUtils.isEmpty(localName)&& "QS1".equals(localName)) {
      SparseArray<byte[]> data = result.getScanRecord().getManufacturerSpecificData();
      if (data == null||data.size()<=0) return false;
      int mID = decodeCompanyID(result.getScanRecord());
      boolean isCompanyID = mID == Integer.parseInt(QN_SCALE_COMPANY_BLE_ID,16) || mID == Integer.parseInt(ALI_SCALE_COMPANY_BLE_ID,16);
      if (!isCompanyID) return false;
      byte[] bytes = result.getScanRecord().getBytes();
      String head = String.format("%02X%02X%02X%02X%02X", bytes[0],bytes[1],bytes[2],bytes[3],bytes[4]);
      if (!head.equals("0201061BFF")) return false;
      // After the header matches, bytes 7 and 8 must also hold the fixed marker.
      String end = String.format("%02X%02X", bytes[7],bytes[8]);
      return end.equals("AABB");
    }else if (!TextUtils.isEmpty(localName)&& "OKOK".equals(localName)){
      byte[] bytes = result.getScanRecord().getBytes();
      // The length must exceed 16 bytes before bytes 2 and 3 are read; the comparison ignores
      // case.
      if (bytes == null||bytes.length<=16) return false;
      String head = String.format("%02X%02X", bytes[2],bytes[3]);
      return "AA75".equalsIgnoreCase(head);
    }else if (!TextUtils.isEmpty(localName)&&"KitchenScale".equals(localName)) {
      byte[] bytes = result.getScanRecord().getBytes();
      if (bytes == null||bytes.length<=16) return false;
      String head = String.format("%02X%02X", bytes[2],bytes[3]);
      return "7A5F".equalsIgnoreCase(head);
    } else {
      // Names outside the four handled above must advertise at least one of the four listed 16-bit
      // service UUIDs, expanded onto the Bluetooth base UUID. They must also carry a manufacturer
      // record whose first company id is one of the two accepted ones.
      List<ParcelUuid> serviceUUids = result.getScanRecord().getServiceUuids();
      if (serviceUUids == null) return false;
      // 0x18:1d
      // 0xf0:fff0
      // 0xe0:ffe0
      // 0xb3:feb3
      if (!(serviceUUids.contains(new ParcelUuid(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb")))
       ||serviceUUids.contains(new ParcelUuid(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb")))  
          ||serviceUUids.contains(new ParcelUuid(UUID.fromString("0000feb3-0000-1000-8000-00805f9b34fb")))
      ||serviceUUids.contains(new ParcelUuid(UUID.fromString("0000181d-0000-1000-8000-00805f9b34fb"))))) return false;
      SparseArray<byte[]> data = result.getScanRecord().getManufacturerSpecificData();
      if (data == null||data.size()<=0) return false;
      int mID = decodeCompanyID(result.getScanRecord());
      return mID == Integer.parseInt(QN_SCALE_COMPANY_BLE_ID,16) || mID == Integer.parseInt(ALI_SCALE_COMPANY_BLE_ID,16);
    }
  }

  /**
   * Writes two uppercase hex digits per byte, each followed by a space, so {0x0A, -1} gives "0A FF
   * " with a trailing space; null or empty input yields an empty string.
   */
  public static String bytesToHexStr(byte[] bytes) {
    if (bytes == null||bytes.length==0) {
      return "";
    }
    StringBuilder str = new StringBuilder();

    for (byte aByte : bytes) {
      str.append(String.format("%02X ", aByte));
    }
    return str.toString();
  }


}
