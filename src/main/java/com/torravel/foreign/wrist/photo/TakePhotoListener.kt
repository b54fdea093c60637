/*
 * Single-method callback; TakePhoneListenerManager stores one instance of it.
 */
package com.torravel.foreign.wrist.photo

interface TakePhotoListener {

    fun onTakePhoto()
}
