/*
 * Receives messages on the creating thread's Looper and passes each to the base Handler.
 */
package com.torravel.foreign.wristband.activity

import android.os.Handler
import android.os.Message

/**
 * Must be constructed on a thread that has a Looper.
 */
class MessageHandler : Handler(){
  override fun handleMessage(msg: Message) {
    super.handleMessage(msg)
  }
}
