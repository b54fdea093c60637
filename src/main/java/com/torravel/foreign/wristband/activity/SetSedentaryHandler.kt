/*
 * Handler whose handleMessage only defers to the base class, adding no behaviour.
 */
package com.torravel.foreign.wristband.activity

import android.os.Handler
import android.os.Message

class SetSedentaryHandler : Handler() {

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
    }
}
