/*
 * Holds one on/off flag per notification source, from calls and messages through several chat and
 * social apps to the calendar. Every flag is off by default, and being a data class it gets value
 * equality and copy().
 */
package com.torravel.health.wristband.model

data class WristBandRemind(
         val CallonOff:Boolean=false,
         val MsgonOff:Boolean=false,
         val EmailonOff:Boolean=false,
         val WxonOff:Boolean=false,
         val QQonOff:Boolean=false,
         val WeiboonOff:Boolean=false,
         val FacebookonOff:Boolean=false,
         val TwitteronOff:Boolean=false,
         val WhatsapponOff:Boolean=false,
         val MessengeronOff:Boolean=false,
         val InstagramonOff:Boolean=false,
         val LinkedinonOff:Boolean=false,
         val CalendaronOff:Boolean=false

)
