/*
 * Receives an image path or an error message; the third callback does nothing by default.
 */
package com.torravel.health.other.image

interface ImagePathListener{
    abstract fun onNext(path:String)
    abstract fun onError(msg:String)

    fun onNeedCallNullFilePathCallback(){}
}
