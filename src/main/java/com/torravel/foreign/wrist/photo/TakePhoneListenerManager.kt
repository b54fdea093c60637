/*
 * Holds one shared TakePhotoListener, which stays null until a caller assigns it.
 */
package com.torravel.foreign.wrist.photo

object TakePhoneListenerManager {

    var mListener:TakePhotoListener?=null

}
