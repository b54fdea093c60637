/*
 * Turns byte arrays into spaced hex text and parses semicolon-separated wristband records made of
 * comma-separated integers.
 */
package com.torravel.health.wristband.util

object StringUtils {

    /**
     * Bytes {10, -1} give "0A FF ", with the trailing space included.
     */
    fun format(bytes: ByteArray): String {
        val builder = StringBuilder()
        for (b in bytes) {
            val ele:String = String.format("%02X ", b)
            builder.append(ele)
        }
        return builder.toString()
    }


    /**
     * Empty segments are skipped, so "1,2;3;" yields [1,2] and [3]; any non-integer value throws
     * NumberFormatException.
     */
    fun splitWristRecord(str: String): MutableList<IntArray> {

        val recordStrList = splitString(str)
        val wristRecordList = mutableListOf<IntArray>()
        for (s in recordStrList){
            if(s.isNotEmpty()) {
                val intArray = s.split(",").map { it.toInt() }.toIntArray()
                wristRecordList.add(intArray)
            }
        }
        return wristRecordList
    }

    fun splitString(str: String): List<String> {
        return str.split(";")
    }

}
