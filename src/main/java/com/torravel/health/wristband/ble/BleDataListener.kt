/*
 * Receives BLE payloads, either tagged with a UUID or as raw bytes.
 */
package com.torravel.health.wristband.ble

import java.util.UUID

interface BleDataListener {

    fun onDataReceived(uuid: UUID, value: ByteArray)

    fun onRawData(value: ByteArray)

}
