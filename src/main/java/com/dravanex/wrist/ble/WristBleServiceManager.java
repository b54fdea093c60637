/*
 * Drives one wristband over BLE as a single shared instance. Its constructor registers local and
 * system broadcast receivers. connectDev either connects at once or first scans for the stored
 * MAC. Once connected, command intents are relayed to an IdoSendManager, and incoming
 * characteristic data goes to an IdoReceiveManager. Connection state lives in the static
 * curWristBleState, which postBleState both updates and broadcasts synchronously, while command
 * outcomes and errors go out asynchronously as action_wrist_state. Firmware upgrade runs as a loop
 * of self-sent broadcasts paced by the main-thread handler, and onDestroy tears everything down
 * and clears the instance so the next getInstance builds and registers afresh.
 */
package com.dravanex.wrist.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.dravanex.qnble.blemanage.profile.BleManager;
import com.dravanex.qnble.blemanage.profile.BleProfileService;
import com.dravanex.qnble.blemanage.profile.BleProfileServiceManager;
import com.dravanex.qnble.scanner.BleScanService;
import com.dravanex.qnble.scanner.ScanConfig;
import com.dravanex.qnble.scanner.ScanConfigManager;
import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.qnble.utils.BleUtils;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.wrist.constant.WristCmdConst;
import com.dravanex.wrist.constant.WristInfoConst;
import com.dravanex.wrist.constant.WristStateConst;
import com.dravanex.wrist.decoder.IdoReceiveManager;
import com.dravanex.wrist.decoder.IdoSendManager;
import com.dravanex.wrist.decoder.WristDecodeHelper;
import com.dravanex.wrist.model.WristAlarm;
import com.dravanex.wrist.model.WristBleUser;
import com.dravanex.wrist.model.WristCallPhone;
import com.dravanex.wrist.model.WristClearData;
import com.dravanex.wrist.model.WristCmd;
import com.dravanex.wrist.model.WristDevice;
import com.dravanex.wrist.model.WristGoal;
import com.dravanex.wrist.model.WristHeartModel;
import com.dravanex.wrist.model.WristHeartRemind;
import com.dravanex.wrist.model.WristMsg;
import com.dravanex.wrist.model.WristNoDisturb;
import com.dravanex.wrist.model.WristSectionState;
import com.dravanex.wrist.model.WristSedentary;
import com.dravanex.wrist.model.WristSport;
import com.dravanex.wrist.model.WristUnit;
import com.dravanex.wrist.utils.OTAUpgradeCmdUtils;
import com.dravanex.wrist.utils.SyncDataManager;
import com.dravanex.wrist.utils.SyncHealthListenerUtils;
import com.dravanex.wrist.utils.WristBleUtils;

import java.text.NumberFormat;

/**
 * Implements the WristBleManager callback, so GATT data and connect, ready and disconnect events
 * from mBleManager arrive in the overrides below.
 */
public class WristBleServiceManager extends BleProfileServiceManager
		implements WristBleManager.ScaleBleManagerCallback {
	private static final String TAG = "WristBleService";

	/**
	 * Set lazily by getInstance and nulled at the very end of onDestroy, so each connect session
	 * after a teardown gets a fresh instance.
	 */
	private static WristBleServiceManager instance;

	/**
	 * Built lazily by initializeManager; with a null manager doConnect does nothing and disconnect
	 * returns false.
	 */
	private WristBleManager mBleManager;

	/**
	 * Scan id passed to BleScanService; mWristReceiver ignores start and stop broadcasts carrying
	 * any other id, so other scans cannot flip isScanning.
	 */
	private static final String SCAN_ID = "wristble_scan_id";

	/**
	 * The send, decode and receive helpers exist only between onDeviceConnected and onDestroy; the
	 * command path checks the send and receive managers for null before calling executeCmd.
	 */
	private IdoSendManager mSendManager;

	private WristDecodeHelper mDecodeHelper;

	private IdoReceiveManager mReceiveManager;

	/**
	 * Shared OTAUpgradeCmdUtils instance holding the firmware bytes and the sent and total packet
	 * counters read by the OTA loop and by sendOTAState.
	 */
	private OTAUpgradeCmdUtils otAgradeCmdUtils;

	/**
	 * 当前手环蓝牙状态
	 */
	private static int curWristBleState;
	/**
	 * Target device; its MAC filters scan results and connection-state broadcasts and is attached
	 * to outgoing state intents when non-null.
	 */
	private WristDevice mWristDev;//当前操作的手环设备
	/**
	 * Last user set through CMD_TYPE_SET_USER; handed to the WristDecodeHelper built on connect.
	 */
	private WristBleUser mUser;//当前操作的手环用户
	/**
	 * Bound to the main looper, so the delayed scan start, the scan timeout and all OTA pacing run
	 * on the main thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	// 控制扫描
	private boolean isScanning;//控制是否需要处理扫描回调结果
	/**
	 * Connect timeout in milliseconds, 20 × 1000 = 20000, pushed into the ScanConfig in doConnect
	 * before each connect.
	 */
	private final long connectOutTime = 20 * 1000;

	// 注册
	private BroadcastReceiver mWristReceiver;
	private BroadcastReceiver mStateReceiver;
	private BroadcastReceiver mBleSwitchReceiver;
	private BroadcastReceiver mCmdReceiver;
	private BroadcastReceiver mOtaUpgradeReceiver;
	/**
	 * Reused for OTA percentage text; sendOTAState sets the two-fraction-digit limit each time it
	 * formats.
	 */
	private NumberFormat numberFormat = NumberFormat.getInstance();

	/**
	 * Delay in milliseconds between OTA steps posted on mHandler.
	 */
	private static final long OTA_DELAY = 10;

	// 初始化各广播接收器，所有构造方法都会执行
	{
		// The instance initializer runs before the constructor body, so all five receivers exist
		// when the constructor registers them. This first one tracks scan start and stop for this
		// scan id and picks the target out of scan results.
		mWristReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent == null) {
					return;
				}
				String action = intent.getAction();
				switch (action) {

					case "action_start_scan":
						if (!intent.getStringExtra("extra_scan_id").equals(SCAN_ID)) {
							return;
						}
						// Scan results are processed only while isScanning is true; doScan also
						// sets it and stopScan clears it.
						isScanning = true;
						curWristBleState = WristStateConst.STATE_BLE_START_SEARCH;
						postBleState(curWristBleState);
						break;

					case "action_stop_scan":
						if (!intent.getStringExtra("extra_scan_id").equals(SCAN_ID)) {
							return;
						}
						isScanning = false;
						curWristBleState = WristStateConst.STATE_BLE_STOP_SEARCH;
						postBleState(curWristBleState);
						break;

					case "action_device_appear":
						if (!isScanning) {
							return;
						}
						ScanResult device = intent.getParcelableExtra
								("extra_device_appear");
						if (device == null) {
							return;
						}
						// Only results whose advertised local name equals the expected band name
						// exactly go further; the rest are logged and dropped.
						if (!"QN-Band".equals(device.getLocalName())) {
							QNLogUtils.logAndWrite(TAG, "扫描到的设备不是公司手环:" + device.getLocalName());
							return;
						}
						String mac = device.getMac();
						if (TextUtils.isEmpty(mac)) {
							QNLogUtils.logAndWrite(TAG, "扫描到的设备没有mac地址:" + device.getDevice().getName());
							return;
						}
						QNLogUtils.log(TAG, device.getMac() + "---" + device.getDevice().getName());
						// Without a target device there is nothing to match against, so the result
						// is dropped after logging.
						if (mWristDev == null) {
							return;
						}
						QNLogUtils.logAndWrite(TAG, "手环服务扫描到的设备:" + device.getDevice().getName() + "----" + mac);
						// Only the wanted device, normal or OTA, cancels the 10 s no-device
						// timeout.
						if (mac.equalsIgnoreCase(mWristDev.getMac())) {
							mHandler.removeCallbacks(noneRunnable);
							// doConnect stops the scan itself before connecting.
							doConnect();
						} else if (mac.equalsIgnoreCase(WristBleUtils.getOTAMac(mWristDev.getMac()))) {
							mHandler.removeCallbacks(noneRunnable);
							sendWristState(0, WristStateConst.STATE_BLE_WRIST_DFU);
						}

						break;
				}

			}
		};

		// Mirrors connection-state broadcasts into curWristBleState, but only for the current
		// target's address; mismatched, empty or missing addresses are ignored and a missing state
		// extra becomes 0. This path stores the state without rebroadcasting it.
		mStateReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent == null) {
					return;
				}

				String action = intent.getAction();
				switch (action) {
					case "com.dravanex.ble.BROADCAST_CONNECTION_STATE":
						String address = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS");
						QNLogUtils.log(TAG, "mStateReceiver--mWristDev：" + address);
						if (mWristDev == null) {
							return;
						}
						if (TextUtils.isEmpty(address) || !address.equalsIgnoreCase(mWristDev.getMac())) {
							return;
						}
						QNLogUtils.log(TAG, "mStateReceiver--before：" + curWristBleState);
						curWristBleState = intent.getIntExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 0);
						QNLogUtils.log(TAG, "mStateReceiver--after：" + curWristBleState);
						break;
				}
			}
		};

		// Watches the system Bluetooth switch. STATE_OFF only marks the link disconnected, while
		// STATE_TURNING_OFF also runs onDestroy, so receivers are unregistered while the radio is
		// still going down; other states are ignored.
		mBleSwitchReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent == null) {
					return;
				}
				String action = intent.getAction();
				switch (action) {
					case BluetoothAdapter.ACTION_STATE_CHANGED:
						int state = intent
								.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
						if (state == BluetoothAdapter.STATE_OFF) {
							curWristBleState = BleProfileService.STATE_DISCONNECTED;
						} else if (state == BluetoothAdapter.STATE_TURNING_OFF) {
							curWristBleState = BleProfileService.STATE_DISCONNECTED;
							onDestroy();
						}
						break;
				}
			}
		};

		// Entry point for callers. action_get_ble_state echoes the state and tears down when no
		// device is set, and action_send_cmd forwards to executeCmd.
		mCmdReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent == null) {
					return;
				}

				String action = intent.getAction();//当前手环操作的Cmd
				if (TextUtils.isEmpty(action)) {
					return;
				}
				switch (action) {

					case "action_get_ble_state":
						postBleState(curWristBleState);
						if (mWristDev == null) {
							onDestroy();
						}
						break;

					case "action_send_cmd":
						int cmdType = intent.getIntExtra("extra_wrist_cmd_type", 0);
						// A command runs only when connected and both helpers exist. Otherwise the
						// caller gets ERROR_NO_CONNECTED tagged with its command type; for
						// example, a sync request sent during a scan is rejected, not queued.
						if (curWristBleState != BleProfileService.STATE_CONNECTED
								|| mSendManager == null
								|| mReceiveManager == null) {
							sendWristState(cmdType, WristStateConst.ERROR_NO_CONNECTED);
							QNLogUtils.logAndWrite(TAG, "发送手环交互命令，但是手环没有连接:" + curWristBleState);
						} else {
							QNLogUtils.log(TAG, "发送手环交互命令:" + cmdType);
							executeCmd(intent, cmdType);
						}
						break;

				}
			}
		};

		// Firmware-write loop driven by broadcasts that this class and OTAUpgradeCmdUtils send to
		// it; the step name comes from the EXTRA_OTA_UPGRADE_TYPE extra, not from the action.
		mOtaUpgradeReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent == null) {
					return;
				}

				String action = intent.getStringExtra("EXTRA_OTA_UPGRADE_TYPE");
				switch (action) {

					// START carries bytes in EXTRA_OTA_UPGRADE_DATA, which are null when sent from
					// executeCmd. A non-null section check command is queued and the first
					// PROGRESS step follows OTA_DELAY later; a null result with every packet sent
					// ends the upgrade with FINISH.
					case "EXTRA_OTA_UPGRADE_TYPE_FW_WRITE_START":
						byte[] dataByte = intent.getByteArrayExtra("EXTRA_OTA_UPGRADE_DATA");
						WristCmd writeSectionCmd =
								otAgradeCmdUtils.startCheckWriteSection(dataByte);

						if (writeSectionCmd != null) {
							mSendManager.addCmd(writeSectionCmd);
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									OTAUpgradeCmdUtils.sendBroadCast(context,
											"EXTRA_OTA_UPGRADE_TYPE_FW_WRITE_PROGRESS", null);
								}
							}, OTA_DELAY);
						} else {
							int sendPacketNum = otAgradeCmdUtils.getSendPacketNum();
							int sendPacketTotalNum = otAgradeCmdUtils.getSendPacketTotalNum();
							if (sendPacketNum == sendPacketTotalNum) {
								OTAUpgradeCmdUtils.sendBroadCast(context,
										"EXTRA_OTA_UPGRADE_TYPE_FW_WRITE_FINISH", null);
							}
						}
						break;

					case "EXTRA_OTA_UPGRADE_TYPE_FW_WRITE_PROGRESS":

						// Each PROGRESS step takes the next packet and broadcasts progress before
						// queuing that packet.
						WristCmd sendSection = otAgradeCmdUtils.wirteSectionData(context);
						sendOTAState("ACTION_OTA_PROGRESS");
						if (sendSection != null) {
							mSendManager.addCmd(sendSection);
							// 每段205包，一段发完后先读取校验
							if (otAgradeCmdUtils.getSendPacketNum() % 205
									== 0) {
								QNLogUtils.logAndWrite(TAG, "一段发送完毕");
								QNLogUtils.logAndWrite(TAG, "Section:" + Integer.toString(otAgradeCmdUtils
										.getSendPacketNum()
										/ 205));
								mHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										mSendManager.addCmd(otAgradeCmdUtils.getReadCmd());
									}
								}, OTA_DELAY);

							} else {
								mHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										OTAUpgradeCmdUtils.sendBroadCast(context,
												"EXTRA_OTA_UPGRADE_TYPE_FW_WRITE_PROGRESS", null);
									}
								}, OTA_DELAY);
							}
						} else {
							// With no packet left and the sent count equal to the total, the final
							// section is read back the same way; if the counts differ, nothing is
							// scheduled.
							int sendPacketNum = otAgradeCmdUtils.getSendPacketNum();
							int sendPacketTotalNum = otAgradeCmdUtils.getSendPacketTotalNum();
							if (sendPacketNum == sendPacketTotalNum) {
								QNLogUtils.logAndWrite(TAG, "全部发送完毕");
								mHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										mSendManager.addCmd(otAgradeCmdUtils.getReadCmd());
									}
								}, OTA_DELAY);
							}
						}
						break;

					// Queues the finishing command and tells listeners the upgrade is complete.
					case "EXTRA_OTA_UPGRADE_TYPE_FW_WRITE_FINISH":
						mSendManager.addCmd(otAgradeCmdUtils.finishOTA());
						sendOTAState("ACTION_OTA_COMPLETE");
						break;

				}

			}
		};
	}

	private WristBleServiceManager() {
	}

	/**
	 * Creates the instance lazily; after onDestroy nulls it, the next call builds a new one and
	 * registers its receivers again. The context argument is unused when an instance already
	 * exists.
	 */
	public static WristBleServiceManager getInstance(Context context) {
		if (instance == null) {
			instance = new WristBleServiceManager(context);
		}

		return instance;
	}

	/**
	 * The connection-state, OTA, scan and command receivers go to LocalBroadcastManager, while the
	 * switch receiver goes to the real context because ACTION_STATE_CHANGED is a system broadcast;
	 * onDestroy unregisters each from the same place.
	 */
	private WristBleServiceManager(Context context) {
		super(context);

		otAgradeCmdUtils = OTAUpgradeCmdUtils.getInstance();

		IntentFilter mStateFilter = new IntentFilter(
				"com.dravanex.ble.BROADCAST_CONNECTION_STATE");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(
				mStateReceiver, mStateFilter);

		IntentFilter mSwitchFilter = new IntentFilter(
				BluetoothAdapter.ACTION_STATE_CHANGED);
		mContext.registerReceiver(mBleSwitchReceiver, mSwitchFilter);

		IntentFilter mOtaUpdateIntentFilter = new IntentFilter("ACTION_OTA_UPGRADE");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(
				mOtaUpgradeReceiver, mOtaUpdateIntentFilter);


		IntentFilter mWristFilter = new IntentFilter();
		mWristFilter.addAction("action_device_appear");
		mWristFilter.addAction("action_start_scan");
		mWristFilter.addAction("action_stop_scan");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(
				mWristReceiver,
				mWristFilter);

		IntentFilter mCmdFilter = new IntentFilter();
		mCmdFilter.addAction("action_send_cmd");
		mCmdFilter.addAction("action_get_ble_state");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(mCmdReceiver,
				mCmdFilter);
	}

	/**
	 * 连接手环设备
	 */
	public void connectDev(WristDevice extra_ble_dev, boolean directly) {
		// The target is replaced even when a connection is already under way, so later scan and
		// state filters use the new MAC.
		mWristDev = extra_ble_dev;
		// While connected, connecting or searching, no new attempt starts; only a log line is
		// written.
		if (curWristBleState == BleProfileService.STATE_CONNECTED ||
				curWristBleState == BleProfileService.STATE_CONNECTING
				|| curWristBleState == WristStateConst.STATE_BLE_START_SEARCH) {
			QNLogUtils.logAndWrite(TAG, "连接手环，但是手环正在连接:" + curWristBleState);
		} else if (mWristDev != null) {
			mDeviceAddress = mWristDev.getMac();
			if (mDeviceAddress == null) {
				QNLogUtils.logAndWrite(TAG, "连接手环，手环地址错误:" + mDeviceAddress);
				return;
			}
			// directly connects at once to the stored MAC; otherwise doScan looks for the device
			// first.
			if (directly) {
				doConnect();
			} else {
				doScan();
			}
		} else {
			// A null device reports ERROR_ARGUMENT with command type 0 and tears the session down.
			sendWristState(0, WristStateConst.ERROR_ARGUMENT);
			QNLogUtils.logAndWrite(TAG, "连接手环，传递的连接手环对象为空");
			onDestroy();
		}
		// Reached by every branch except a null MAC, passing the current mDeviceAddress to the
		// base class.
		super.onStart(mDeviceAddress);
	}

	/**
	 * If disconnect returns false, because there is no manager or the manager refused, teardown
	 * runs now; otherwise onDeviceDisconnected runs it later. The target is cleared right after
	 * the DISCONNECTING broadcast.
	 */
	public void disconnectDev() {
		boolean disconnect = disconnect();
		mWristDev = null;
		if (!disconnect) {
			onDestroy();
		}
	}

	/**
	 * Static read of the shared state, usable without an instance; the value survives instance
	 * resets because the field is static.
	 */
	public static int getBleState() {
		return curWristBleState;
	}

	/**
	 * 当前手环的连接状态
	 */
	public int getWristBleState() {

		// Also rebroadcasts the state and, with no target device, runs onDestroy, so calling it
		// has side effects.
		QNLogUtils.log(TAG, "curWristBleState" + curWristBleState);
		postBleState(curWristBleState);
		if (mWristDev == null) {
			onDestroy();
		}
		return curWristBleState;
	}

	@Override
	protected BleManager initializeManager() {
		// Reuses the same manager across calls.
		if (mBleManager == null) {
			mBleManager = new WristBleManager(mContext);
		}

		return mBleManager;
	}

	/**
	 * 延迟开始扫描设备
	 */
	private void doScan() {
		// The scan starts 200 ms later. If the device, normal or OTA, is not seen within 10 s of
		// the start, noneRunnable reports code 202.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// isScanning is set here too, so results are accepted even if they arrive before
				// the scan-start broadcast.
				isScanning = true;
				BleScanService.startScan(mContext, SCAN_ID);
				// The timeout is armed only once the scan actually starts; a matching result
				// removes it in mWristReceiver.
				mHandler.postDelayed(noneRunnable, WristInfoConst.WRIST_SCAN_TIME);
				QNLogUtils.logAndWrite(TAG, "开始扫描设备");
			}
		}, 200);
	}

	/**
	 * 停止扫描
	 */
	private void stopScan() {
		// Clearing isScanning first makes mWristReceiver ignore results still in flight.
		isScanning = false;
		BleScanService.stopScan(mContext, SCAN_ID);
	}

	/**
	 * 连接设备
	 */
	private void doConnect() {
		// Connecting needs an enabled adapter; each failure is reported with command type 0 and
		// leaves the state unchanged.
		BluetoothAdapter adapter = BleUtils.getBluetoothAdapter(mContext);
		if (adapter == null) {
			QNLogUtils.logAndWrite(TAG, "doConnect--adapter为null");
			sendWristState(0, WristStateConst.ERROR_ADAPTER_NULL);
			return;
		}

		if (!adapter.isEnabled()) {
			QNLogUtils.logAndWrite(TAG, "doConnect--ble not open");
			sendWristState(0, WristStateConst.ERROR_BLE_CLOSE);
			return;
		}

		BluetoothDevice device = adapter.getRemoteDevice(mWristDev.getMac());
		// Any bond state other than BOND_NONE is removed before connecting; the result of
		// removeBond is only logged.
		if (device.getBondState() != BluetoothDevice.BOND_NONE) {
			QNLogUtils.logAndWrite(TAG, "开始连接设备时，设备是绑定状态:" + removeBond(device));
		}
		// The connect timeout is set on the shared ScanConfigManager before each connect.
		ScanConfig build = ScanConfig.builder().connectOutTime(connectOutTime).build();
		ScanConfigManager.getInstance().setConfig(build);
		// With no manager, nothing happens and no state is posted.
		if (mBleManager != null) {
			// The scan stops before the connect, and CONNECTING is broadcast afterwards.
			stopScan();
			mBleManager.connect(device);
			postBleState(BleProfileService.STATE_CONNECTING);
			QNLogUtils.logAndWrite(TAG, "开始连接设备:" + device.getAddress());
		}
	}

	/**
	 * 主动断开连接
	 */
	private boolean disconnect() {
		// DISCONNECTING is broadcast even without a manager; the return value tells the caller
		// whether a disconnect was actually started.
		postBleState(BleProfileService.STATE_DISCONNECTING);
		return mBleManager != null && mBleManager.disconnect();
	}

	@Override
	public void onReceiveData(BluetoothGattCharacteristic characteristic) {
		// Empty or missing values are dropped; otherwise the raw bytes are logged in hex and
		// handed to the receive manager built on connect.
		if (characteristic == null) {
			return;
		}
		byte[] tempBytes = characteristic.getValue();
		if (tempBytes == null || tempBytes.length == 0) {
			return;
		}
		QNLogUtils.logAndWrite(TAG, "收到手环数据:" + QNLogUtils.byte2hex(tempBytes));
		mReceiveManager.onReceived(tempBytes);
	}

	/**
	 * 已经连接上设备
	 */

	@Override
	public void onDeviceConnected() {
		// The receive manager takes the send manager, so they are built in this order. The decode
		// helper gets mUser as it stands now, which may be null until SET_USER arrives.
		super.onDeviceConnected();
		postBleState(BleProfileService.STATE_CONNECTED);
		mSendManager = new IdoSendManager(mContext, mBleManager);
		mDecodeHelper = new WristDecodeHelper(mUser);
		mReceiveManager = new IdoReceiveManager(mContext, mSendManager,
				mDecodeHelper);
	}

	/**
	 * 已经准备好设备
	 */
	@Override
	public void onDeviceReady() {
		super.onDeviceReady();
		// On readiness the device's clock is synced first, then its info is requested.
		mSendManager.syncTime();
		mSendManager.fetchWristInfo();
	}

	/**
	 * 断开链接
	 */
	@Override
	public void onDeviceDisconnected() {
		super.onDeviceDisconnected();
		// Any disconnect, requested or not, ends the whole session through onDestroy.
		onDestroy();
	}

	@Override
	public void onError(String message, int errorCode) {
		// Only forwards the error to the base class; curWristBleState is not changed here.
		super.onError(message, errorCode);
	}

	/**
	 * 将状态发送回去
	 */
	private void postBleState(int bleState) {
		// Stores the state and then delivers it with sendBroadcastSync, so every local receiver
		// has run before this method returns.
		curWristBleState = bleState;
		Intent intent = new Intent(
				"action_ble_state");
		intent.putExtra("extra_ble_state", bleState);
		if (mWristDev != null) {
			intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS",
					mWristDev.getMac());
		}

		LocalBroadcastManager.getInstance(mContext)
				.sendBroadcastSync(intent);
	}

	/**
	 * 发送手环命令执行状态已经执行传递的参数的状态结果
	 */
	private void sendWristState(int cmdType, int errorState) {
		// Delivered asynchronously, unlike postBleState; connection-level events in this class
		// pass command type 0.
		Intent intent = new Intent();
		intent.setAction("action_wrist_state");
		if (mWristDev != null) {
			intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS",
					mWristDev.getMac());
		}
		intent.putExtra("extra_wrist_cmd_type", cmdType);
		intent.putExtra("extra_wrist_state", errorState);
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	}

	/**
	 * 执行发送手环的命令
	 */
	private void executeCmd(Intent intent, int cmdType) {
		long curMills;
		// Each case reads its own extras. A missing Parcelable payload yields ERROR_ARGUMENT for
		// that command type, and unknown types fall to default and get no reply.
		switch (cmdType) {
			case WristCmdConst.CMD_TYPE_FETCH_DEVICE_INFO://获取手环信息
				mSendManager.fetchWristInfo();
				break;

			case WristCmdConst.CMD_TYPE_FETCH_DEVICE_MAC://获取mac地址
				mSendManager.fetchWristMac();
				break;

			case WristCmdConst.CMD_TYPE_SYNC_TIME://设置手环时间
				curMills = intent.getLongExtra("extra_cur_set_mills", 0);
				// A value of 0, which is also the default when the extra is absent, counts as
				// missing.
				if (curMills == 0) {
					sendWristState(cmdType, WristStateConst.ERROR_ARGUMENT);
					QNLogUtils.logAndWrite(TAG, "设置手环时间，但是获取传递的毫秒数错误");
					return;
				}
				mSendManager.syncTime(curMills);
				break;

			case 1004://同步当天数据
				// The all-data flags here and below default to true when absent and are stored on
				// SyncDataManager before the sync starts.
				boolean syncTodayAllData = intent.getBooleanExtra("extra_syn_today_data_all", true);
				SyncDataManager.getInstance().setSyncTodayAllData(syncTodayAllData);
				mSendManager.syncTodayData();
				break;

			case WristCmdConst.CMD_TYPE_SYN_HISTORY_DATA://同步历史数据
				boolean syncHistoryAllData = intent.getBooleanExtra("extra_syn_history_data_all", true);
				SyncDataManager.getInstance().setSyncHistoryAllData(syncHistoryAllData);
				mSendManager.syncHistoryData();
				break;

			case WristCmdConst.CMD_TYPE_SYN_ALL_DATA://同步所有数据
				mSendManager.syncAllData();
				break;

			case WristCmdConst.CMD_TYPE_RESTART_DEVICE://重启手环
				mSendManager.restart();
				break;

			case WristCmdConst.CMD_TYPE_BIND_DEVICE://绑定手环
				String extra_bind_device_user = intent.getStringExtra("extra_bind_device_user");
				if (TextUtils.isEmpty(extra_bind_device_user)) {
					mSendManager.bindWrist();
				} else {
					// IDs longer than 18 characters are cut to the first 18; for example, a
					// 25-character ID sends its first 18 characters. An empty or absent ID uses
					// the no-argument bind.
					if (extra_bind_device_user.length() > 18) {
						QNLogUtils.logAndWrite(TAG, "绑定手环，但是传递的用户ID长度大于18（最长只能为18）,先做截取处理，让其为18位");
						extra_bind_device_user = extra_bind_device_user.substring(0, 18);
						mSendManager.bindWrist(extra_bind_device_user);
					} else {
						mSendManager.bindWrist(extra_bind_device_user);
					}
				}
				break;

			case WristCmdConst.CMD_TYPE_UNBIND_DEVICE://解绑手环
				String extra_unbind_device_user = intent.getStringExtra("extra_unbind_device_user");
				if (TextUtils.isEmpty(extra_unbind_device_user)) {
					mSendManager.unbindWrist();
				} else {
					// Same 18-character rule as bind: longer IDs are truncated, and empty ones use
					// the no-argument unbind.
					if (extra_unbind_device_user.length() > 18) {
						QNLogUtils.logAndWrite(TAG, "解绑手环，但是传递的用户ID参数错误，长度大于18（最长只能为18）,先做截取处理，让其为18位");
						extra_unbind_device_user = extra_unbind_device_user.substring(0, 18);
						mSendManager.unbindWrist(extra_unbind_device_user);
					} else {
						mSendManager.unbindWrist(extra_unbind_device_user);
					}
				}

				break;

			case WristCmdConst.CMD_TYPE_BIND_PHONE://绑定手机
				mSendManager.bindPhone();

				break;

			case WristCmdConst.CMD_TYPE_REAL_TIME_DATA://获取设备实时数据
				mSendManager.fetchRealData();
				break;

			case WristCmdConst.CMD_TYPE_PREPARE_OTA://手环升级
				mSendManager.startOTA();
				break;

			case WristCmdConst.CMD_TYPE_START_OTA_NEW://手环升级(新)
				byte[] otaDatas = intent.getByteArrayExtra("extra_ota_data");
				// The bytes are stored before the emptiness check, so a null or empty array still
				// replaces the stored data.
				OTAUpgradeCmdUtils.getInstance().setOtaDatas(otaDatas);
				if (otaDatas != null && otaDatas.length > 0) {
					mSendManager.startOTANew();
					sendOTAState("ACTION_OTA_START");
					// After 3000 ms, the first START broadcast, carrying no data, enters the loop
					// in mOtaUpgradeReceiver.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							OTAUpgradeCmdUtils.sendBroadCast(mContext, "EXTRA_OTA_UPGRADE_TYPE_FW_WRITE_START", null);
						}
					}, 3000);
				} else {
					sendWristState(cmdType, WristStateConst.ERROR_ARGUMENT);
					QNLogUtils.logAndWrite(TAG, "未传递升级所需数据");
				}
				break;

			case WristCmdConst.CMD_TYPE_HANG_UP://挂断来电
				mSendManager.hangUpPhone();
				break;

			case WristCmdConst.CMD_TYPE_SPORT_STATUS://设置运动图标状态

				// -1 marks a missing status, and the result defaults to 0.
				int extra_sport_status = intent.getIntExtra("extra_sport_status", -1);
				int extra_sport_result = intent.getIntExtra("extra_sport_result", 0);
				if (extra_sport_status != -1) {
					mSendManager.setSportStatus(extra_sport_status, extra_sport_result);
				} else {
					sendWristState(cmdType, WristStateConst.ERROR_ARGUMENT);
					QNLogUtils.logAndWrite(TAG, "设置运动状态时，传入的对象为空");
				}
				break;

			//同步当天指定类型的运动数据
			case WristCmdConst.CMD_TYPE_SYN_TODAY_SPORT_DATA:
			case WristCmdConst.CMD_TYPE_SYN_TODAY_SLEEP_DATA:
			case WristCmdConst.CMD_TYPE_SYN_TODAY_RATE_DATA:
			case WristCmdConst.CMD_TYPE_SYN_TODAY_RUNNING_DATA:
			case WristCmdConst.CMD_TYPE_SYN_TODAY_WALK_DATA:
			case WristCmdConst.CMD_TYPE_SYN_TODAY_FITNESS_DATA:
			case WristCmdConst.CMD_TYPE_SYN_TODAY_BALL_DATA:
			case WristCmdConst.CMD_TYPE_SYN_TODAY_SWIM_DATA:
				// The command type itself selects which data kind is synced; the history group
				// below works the same way.
				mSendManager.syncTodayDataWithType(cmdType);
				break;

			//同步指定类型的历史运动数据
			case WristCmdConst.CMD_TYPE_SYN_HISTORY_SPORT_DATA:
			case WristCmdConst.CMD_TYPE_SYN_HISTORY_SLEEP_DATA:
			case WristCmdConst.CMD_TYPE_SYN_HISTORY_RATE_DATA:
			case WristCmdConst.CMD_TYPE_SYN_HISTORY_RUNNING_DATA:
			case WristCmdConst.CMD_TYPE_SYN_HISTORY_WALK_DATA:
			case WristCmdConst.CMD_TYPE_SYN_HISTORY_FITNESS_DATA:
			case WristCmdConst.CMD_TYPE_SYN_HISTORY_BALL_DATA:
			case WristCmdConst.CMD_TYPE_SYN_HISTORY_SWIM_DATA:
				mSendManager.syncHistoryDataWithType(cmdType);
				break;


			case WristCmdConst.CMD_TYPE_CANCEL_BIND_WRIST://取消绑定手环
				mSendManager.cancelBindWrist();
				break;

			case WristCmdConst.CMD_TYPE_SET_USER://设置当前用户
				// mUser is overwritten even by a null extra; only a non-null user reaches the
				// decode helper and the send manager.
				mUser = intent.getParcelableExtra("extra_cur_ble_user");
				if (mUser != null) {
					mDecodeHelper.setUser(mUser);
					mSendManager.setWristUser(mUser);
				} else {
					sendWristState(cmdType, WristStateConst.ERROR_ARGUMENT);
					QNLogUtils.logAndWrite(TAG, "设置手环用户，但是传递的用户对象为空");
				}
				break;

			case WristCmdConst.CMD_TYPE_SET_UNIT://设置手环单位
				WristUnit extra_cur_wrist_unit = intent.getParcelableExtra("extra_cur_wrist_unit");
				if (extra_cur_wrist_unit != null) {
					mSendManager.setWristUnit(extra_cur_wrist_unit);
				} else {
					sendWristState(cmdType, WristStateConst.ERROR_ARGUMENT);
					QNLogUtils.logAndWrite(TAG, "设置手环单位，但是传递的对象为空");
				}
				break;

			case WristCmdConst.CMD_TYPE_CALL_PHONE://来电提醒
				WristCallPhone extra_cur_call_phone = intent.getParcelableExtra("extra_cur_call_phone");
				if (extra_cur_call_phone != null) {
					mSendManager.callPhone(extra_cur_call_phone);
				} else {
					sendWristState(cmdType, WristStateConst.ERROR_ARGUMENT);
					QNLogUtils.logAndWrite(TAG, "设置来电提醒，但是传递的对象为空");
				}
				break;

			case WristCmdConst.CMD_TYPE_SET_SEDENTARY://久坐提醒
				WristSedentary extra_cur_set_sedentary = intent.getParcelableExtra("extra_cur_set_sedentary");
				if (extra_cur_set_sedentary != null) {
					mSendManager.sedentaryRemind(extra_cur_set_sedentary);
				} else {
					sendWristState(cmdType, WristStateConst.ERROR_ARGUMENT);
					QNLogUtils.logAndWrite(TAG, "设置久坐提醒，但是传递的对象为空");
				}
				break;

			case WristCmdConst.CMD_TYPE_SET_ALARM_CLOCK://闹钟提醒
				WristAlarm extra_cur_set_alarm = intent.getParcelableExtra("extra_cur_set_alarm");
				if (extra_cur_set_alarm != null) {
					mSendManager.alarmRemind(extra_cur_set_alarm);
				} else {
					sendWristState(cmdType, WristStateConst.ERROR_ARGUMENT);
					QNLogUtils.logAndWrite(TAG, "设置闹钟提醒，但是传递的对象为空");
				}
				break;

			case WristCmdConst.CMD_TYPE_MSG_EVT://消息提醒
				WristMsg extra_cur_set_msg = intent.getParcelableExtra("extra_cur_set_msg");
				if (extra_cur_set_msg != null) {
					mSendManager.msgRemind(extra_cur_set_msg);
				} else {
					sendWristState(cmdType, WristStateConst.ERROR_ARGUMENT);
					QNLogUtils.logAndWrite(TAG, "设置通知消息提醒，但是传递的对象为空");
				}
				break;

			case WristCmdConst.CMD_TYPE_SET_GOAL://设置手环目标
				WristGoal extra_cur_set_goal = intent.getParcelableExtra("extra_cur_set_goal");
				if (extra_cur_set_goal != null) {
					mSendManager.setWristGoal(extra_cur_set_goal);
				} else {
					sendWristState(cmdType, WristStateConst.ERROR_ARGUMENT);
					QNLogUtils.logAndWrite(TAG, "设置手环目标，但是传递的对象为空");
				}
				break;

			//设置手环各项功能开关
			case WristCmdConst.CMD_TYPE_CAMERA_MODEL:
			case WristCmdConst.CMD_TYPE_HEART_RATE_TYPE:
			case WristCmdConst.CMD_TYPE_PALMING_RECOGNITION:
			case WristCmdConst.CMD_TYPE_ANTI_LOST_REMINDER:
			case WristCmdConst.CMD_TYPE_FIND_PHONE:
				// One boolean extra defaulting to false, so a missing extra sends the disabled
				// value.
				boolean extra_cur_set_enable = intent.getBooleanExtra("extra_cur_set_enable", false);
				mSendManager.setEnable(cmdType, extra_cur_set_enable);
				break;

			case WristCmdConst.CMD_TYPE_HEART_RATE_INTERVAL://设置心率区间值（心率的上限值）
				int extra_cur_heart_max = intent.getIntExtra("extra_cur_heart_max", 0);
				// 0, the default, counts as not set.
				if (extra_cur_heart_max != 0) {
					mSendManager.setHeartMax(extra_cur_heart_max);
				} else {
					sendWristState(cmdType, WristStateConst.ERROR_ARGUMENT);
					QNLogUtils.logAndWrite(TAG, "设置心率区间，但是传递的对象值错误");
				}
				break;

			case WristCmdConst.CMD_TYPE_CLEAR_SET://清除手环设置
				WristClearData extra_clear_set_data = intent.getParcelableExtra("extra_clear_set_data");
				if (extra_clear_set_data != null) {
					mSendManager.clearSet(extra_clear_set_data);
				} else {
					sendWristState(cmdType, WristStateConst.ERROR_ARGUMENT);
					QNLogUtils.logAndWrite(TAG, "清除手环设置，但是传递的对象为空");
				}
				break;

			case WristCmdConst.CMD_TYPE_NO_DISTURB://设置手环勿扰时间
				WristNoDisturb extra_config_disturb_data = intent.getParcelableExtra("extra_config_disturb_data");
				if (extra_config_disturb_data != null) {
					mSendManager.configNoDisturb(extra_config_disturb_data);
				} else {
					sendWristState(cmdType, WristStateConst.ERROR_ARGUMENT);
					QNLogUtils.logAndWrite(TAG, "设置手环勿扰模式时，传递的对象为空");
				}
				break;

			case WristCmdConst.CMD_TYPE_SECTION_SET://部分设置
				WristSectionState extra_section_set_data = intent.getParcelableExtra("extra_section_set_data");
				if (extra_section_set_data != null) {
					mSendManager.configSectionState(extra_section_set_data);
				} else {
					sendWristState(cmdType, WristStateConst.ERROR_ARGUMENT);
					QNLogUtils.logAndWrite(TAG, "设置手环部分设置时，传递的对象为空");
				}
				break;

			case WristCmdConst.CMD_TYPE_HEART_RATE_MODE_WITH_INTERVAL://设置心率模式和间隔时
				WristHeartModel extra_heart_model_with_interval = intent.getParcelableExtra
						("extra_heart_model_with_interval");
				if (extra_heart_model_with_interval != null) {
					mSendManager.setHeartModel(extra_heart_model_with_interval);
				} else {
					sendWristState(cmdType, WristStateConst.ERROR_ARGUMENT);
					QNLogUtils.logAndWrite(TAG, "设置心率模式和间隔时，传入的对象为空");
				}
				break;

			case WristCmdConst.CMD_TYPE_FETCH_DEVICE_SUPPORT_FUNCTION://获取手环支持的功能
				mSendManager.fetchWristSupportFunction();
				break;

			case WristCmdConst.CMD_TYPE_HEART_RATE_REMIND://设置心率提醒
				WristHeartRemind extra_heart_rate_remind = intent.getParcelableExtra
						("extra_heart_rate_remind");
				if (extra_heart_rate_remind != null) {
					mSendManager.setHeartRemind(extra_heart_rate_remind);
				} else {
					sendWristState(cmdType, WristStateConst.ERROR_ARGUMENT);
					QNLogUtils.logAndWrite(TAG, "设置心率提醒时，传入的对象为空");
				}
				break;

			case WristCmdConst.CMD_TYPE_SEND_SPORT_DATA://发送运动数据给手环
				WristSport extra_send_sport_data = intent.getParcelableExtra
						("extra_send_sport_data");
				if (extra_send_sport_data != null) {
					mSendManager.sendSportData(extra_send_sport_data);
				} else {
					sendWristState(cmdType, WristStateConst.ERROR_ARGUMENT);
					QNLogUtils.logAndWrite(TAG, "发送运动数据时，传入的运动数据对象为空");
				}
				break;

			default:
				break;
		}
	}

	/**
	 * 销毁当前Service
	 */
	@Override
	public void onDestroy() {
		// Order: announce teardown, disconnect, stop scanning, then broadcast and store
		// DISCONNECTED.
		QNLogUtils.log(TAG, "手环服务结束");
		Intent intent = new Intent("action_ondestroy");
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		disconnect();
		stopScan();
		postBleState(BleProfileService.STATE_DISCONNECTED);
		curWristBleState = BleProfileService.STATE_DISCONNECTED;
		// Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; the catch lets the rest of teardown go on.
		try {
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mWristReceiver);
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mStateReceiver);
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mCmdReceiver);
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mOtaUpgradeReceiver);
			mContext.unregisterReceiver(mBleSwitchReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mWristDev = null;
		mSendManager = null;
		mDecodeHelper = null;
		mReceiveManager = null;
		mWristDev = null;
		// Detaches the health-sync listener so it is not called after teardown.
		SyncHealthListenerUtils.getInstance().setSyncListener(null);
		super.onDestroy();
		// Cleared last, so the next getInstance constructs and registers a new instance.
		instance = null;
	}

	/**
	 * Runs WRIST_SCAN_TIME after the scan starts unless a matching result removed it; it stops the
	 * scan and reports the timeout with command type 0.
	 */
	private Runnable noneRunnable = new Runnable() {
		@Override
		public void run() {
			QNLogUtils.logAndWrite(TAG, "没有扫描到设备");
			stopScan();
			sendWristState(0, WristStateConst.ERROR_SEARCH_TIME_OUT);

		}
	};

	/**
	 * The state name is used as the action, and only ACTION_OTA_PROGRESS carries extras. For
	 * example, 123 of 1000 packets gives 12.3, sent as "12.3%" and as the int 12 because the cast
	 * truncates.
	 */
	private void sendOTAState(String state) {
		Intent intent = new Intent(state);
		if (state.equals("ACTION_OTA_PROGRESS")) {
			numberFormat.setMaximumFractionDigits(2);
			String result = numberFormat.format(
					(float) otAgradeCmdUtils.getSendPacketNum() /
							otAgradeCmdUtils.getSendPacketTotalNum() * 100) + "%";
			int result_int = (int) (((float) otAgradeCmdUtils.getSendPacketNum() /
					otAgradeCmdUtils.getSendPacketTotalNum()) * 100);
			intent.putExtra("EXTRA_OTA_PROGRESS_STRING", result);
			intent.putExtra("EXTRA_OTA_PROGRESS_INT", result_int);
		}

		LocalBroadcastManager.getInstance(mContext)
				.sendBroadcastSync(intent);
	}
}
