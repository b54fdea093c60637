/*
 * Supplies a WristCMDStateReceiver built anew on each invocation, so no two callers share one
 * instance.
 */
package com.torravel.foreign.wristband.activity

import com.torravel.foreign.wrist.receiver.WristCMDStateReceiver

internal object SetSedentaryCmdReceiverProvider : () -> WristCMDStateReceiver {
    override operator fun invoke(): WristCMDStateReceiver = WristCMDStateReceiver()
}
