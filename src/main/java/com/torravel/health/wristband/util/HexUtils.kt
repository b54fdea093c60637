/*
 * Formats bytes for logging and parses semicolon-separated records of comma-separated integers.
 */
package com.torravel.health.wristband.util

object HexUtils {

    /**
     * 16进制转换
     */
    fun toHexString(bytes: ByteArray): String {
        val buff = StringBuilder()

        for (byte in bytes) {
            // Each byte becomes two uppercase hex digits followed by a space, so the result ends
            // in a space. A negative byte such as -1 prints as "FF".
            buff.append(String.format("%02X ", byte))
        }
        return buff.toString()
    }

    /**
     * @param str 使用";"隔开的记录，每条记录中的数值用","隔开
     * @return list<IntArray>
     */
    fun parseIntArrays(str: String): List<IntArray> {
        // Empty pieces are skipped, so "600,80;610,85;" yields [[600,80],[610,85]] and the
        // trailing empty piece is ignored. Text that is not a number makes parseInt throw
        // NumberFormatException.
        return splitSemicolon(str).flatMap {
            if (it.length > 0) {
                val fields = it.split(",")
                val intarr = IntArray(fields.size){n -> Integer.parseInt(fields[n])}
                listOf(intarr)
            }else{
                listOf<IntArray>()
            }
        }
    }

    /**
     * 按“;”进行分割
     */
    fun splitSemicolon(str: String): List<String> {
        return str.split(";")
    }
}
