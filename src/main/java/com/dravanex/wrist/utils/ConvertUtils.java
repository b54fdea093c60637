/*
 * Static helpers that convert between ints, bytes, byte lists, hex text and strings, and split a
 * byte array into sized packets. int2Bytes and convertInt treat multi-byte values as big-endian,
 * while toRevInt reads them little-endian. The helpers share no state.
 */
package com.dravanex.wrist.utils;

import com.dravanex.qnble.utils.QNLogUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ConvertUtils {
    private static final String TAG = "ConvertUtils";

    /**
     * Writes the low len bytes of i, most significant first, e.g. int2Bytes(0x1234, 3) gives 00 12
     * 34.
     */
    public static byte[] int2Bytes(int i, int len) {
        byte[] bytes = new byte[len];
        for (int j = 0; j < len; j++) {
            bytes[len - j - 1] = (byte) ((i >> (8 * j)) & 0XFF);
        }
        return bytes;
    }

    /**
     * Returns null, not an empty array, for a null or empty list. A null element throws on
     * unboxing.
     */
    public static byte[] listToBytes(List<Byte> tByteList) {
        if (tByteList == null || tByteList.isEmpty()) {
            return null;
        }

        int size = tByteList.size();
        byte[] dataBytes = new byte[size];
        for (int i = 0; i < size; i++) {
            dataBytes[i] = tByteList.get(i);
        }
        return dataBytes;
    }

    /**
     * byte[] 转 byte集合
     */
    public static ArrayList<Byte> bytesToList(byte[] bytes) {
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        int len = bytes.length;
        ArrayList<Byte> bytesList = new ArrayList<>(len);
        for (int i = 0; i < len; i++) {
            bytesList.add(bytes[i]);
        }
        return bytesList;
    }

    /**
     * Each byte becomes two upper-case hex digits plus a space, so {0x0A, (byte)0xFF} gives "0A FF
     * " with a trailing space. Null or empty input gives an empty string.
     */
    public static String bytesToHexStr(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X ", b));
        }
        return sb.toString();
    }

    public static byte[] strToBytes(String str) {
        return strToBytes(str, "UTF-8");
    }

    /**
     * Returns null when the named charset is unsupported, after printing the stack trace.
     */
    public static byte[] strToBytes(String str, String codeType) {
        byte[] b = null;
        try {
            b = str.getBytes(codeType);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Appends each char code in lower-case hex with no padding, so "A\n" yields "41a".
     */
    public static String strToHex(String str) {
        String s = "";
        for (int i = 0; i < str.length(); i++) {
            s = s + Integer.toHexString(str.charAt(i));
        }
        return s;
    }

    /**
     * Drops spaces, then parses two digits per byte. An odd trailing digit is ignored, an
     * unparsable pair leaves that byte 0, and the resulting bytes are decoded as UTF-8.
     */
    public static String hexToString(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.replace(" ", "");
        byte[] baKeyword = new byte[hexString.length() / 2];
        for (int i = 0; i < baKeyword.length; i++) {
            try {
                baKeyword[i] = (byte) (0xff & Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            hexString = new String(baKeyword, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            hexString = "";
        }
        return hexString;
    }


    /**
     * The first chunk holds maxByteCount bytes and later ones defaultByteCount. For 50 bytes, max
     * 20, default 16: (50-20)/16+1 = 2, and the remainder 14 adds one, giving chunks of 20, 16 and
     * 14 bytes. The last array is still 16 long, with its final two bytes left 0. Input no longer
     * than maxByteCount comes back as the original array alone.
     */
    public static ArrayList<byte[]> splitArray(byte[] byteArr, int maxByteCount, int defaultByteCount) {
        int mgsSize = 1;
        if (byteArr.length > maxByteCount) {
            mgsSize = (byteArr.length - maxByteCount) / defaultByteCount + 1;
            if ((byteArr.length - maxByteCount) % defaultByteCount != 0) {
                mgsSize++;
            }
        }
        QNLogUtils.log(TAG, "splitArray--mgsSize:" +mgsSize);
        ArrayList<byte[]> byteArrList = new ArrayList<>(mgsSize);

        if (mgsSize == 1) {
            byteArrList.add(byteArr);
            return byteArrList;
        }

        int splitLength = 0;
        for (int i = 0; i < mgsSize; i++) {

            int size;
            if(i == 0){
                if(mgsSize == 1 && byteArr.length < maxByteCount){
                    size = byteArr.length ;
                }else{
                    size = maxByteCount;
                }
            }else if (i == mgsSize - 1) {
                // Counts the bytes left after the first chunk and the i-1 full middle chunks.
                size = byteArr.length - maxByteCount - Math.abs(i - 1) * defaultByteCount;
            } else {
                size = defaultByteCount;
            }
            byte[] singleByteArr;
            if (i == 0) {
                singleByteArr = new byte[maxByteCount];
            } else {
                singleByteArr = new byte[defaultByteCount];
            }
            QNLogUtils.log(TAG, "splitArray--size:" + size);
            System.arraycopy(byteArr, splitLength, singleByteArr, 0, size);
            byteArrList.add(singleByteArr);
            splitLength += size;
        }
        return byteArrList;
    }

    /**
     * Reads iLen bytes from iOffset as a little-endian unsigned value, starting at the last byte,
     * so bytes 34 12 give 0x1234.
     */
    public static int toRevInt(byte[] bRefArr, int iOffset, int iLen) {
        int iOutcome = 0;
        byte bLoop;
        for (int i = 0, j = iOffset + iLen - 1; i < iLen; i++, j--) {
            bLoop = bRefArr[j];
            iOutcome = (iOutcome << 8) | (bLoop & 0xff);
        }
        return iOutcome;
    }

    /**
     * Maps a signed byte to 0..255, e.g. -1 becomes 255.
     */
    public static int convertInt(byte b) {
        return (b + 256) % 256;
    }

    /**
     * Big-endian: bytes 01 02 give 1*256+2 = 258.
     */
    public static int convertInt(byte b,byte b1) {
        return convertInt(b)*256+convertInt(b1);
    }

    public static int convertInt(byte b1,byte b2,byte b3) {
        return (convertInt(b1) << 16) + (convertInt(b2) << 8) + convertInt(b3);
    }
    /**
     * Copies byte1[start..end) into a new array. Returns null for a null array, for start or end
     * past its length, or when end is not greater than start.
     */
    public static byte[] copyBytes(byte[] byte1,int start,int end){
        if ((byte1 == null) || (byte1.length < start) || (byte1.length <end)) {
            return null;
        }
        int size = end-start;
        if (size < 1) {
            return null;
        }
        byte[] temp = new byte[size];
        for (int i = 0; i < byte1.length; i++) {
            if (i >= end){
                break;
            }
            if (i >= start){
                temp[i - start] = byte1[i];
            }
        }
        return temp;
    }



}
