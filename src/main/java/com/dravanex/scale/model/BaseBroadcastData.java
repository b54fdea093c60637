/*
 * Decodes a scale's broadcast payload into one measurement record and carries that record between
 * Android components as a Parcelable. The static buildData picks a byte layout from its type
 * argument and checks a minimum length. It then unpacks weight, unit and status bits, and for some
 * layouts also the measure code, resistance, timestamp, stored-record counters and a six-hex-digit
 * appMac, before returning the filled object or null. Fields that a layout does not carry keep
 * Java defaults (0, false or null). writeToParcel and the Parcel constructor must handle the same
 * fields in the same order.
 */
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravanex.qnble.utils.BleUtils;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.utils.ConvertUtils;
import com.dravanex.scale.utils.DecoderUtils;

import java.util.Date;
import java.util.Random;

public class BaseBroadcastData implements Parcelable {

    public static final String NO_CONNECT = "FFFFFF";
    private static String TAG = "BaseBroadcastData";

    private int scaleType;
    private double weight;
    /**
     * Only types 123 and 125 set this (to 1); the other layouts leave it at 0.
     */
    private double weightRadio;
    /**
     * Filled only when the decoded steady bit is set, for types 120, 121, 124 and 125; otherwise
     * it stays 0.
     */
    private int measureCode;
    /**
     * For types 120/121 it is read from bytes 23–24 when steady, for type 124 it is drawn at
     * random when the resistance bit is set, and otherwise it stays 0.
     */
    private int resistanceValue;
    private boolean isSteady;
    private boolean isSupportStUnit;
    /**
     * After buildData this is never 0, because a decoded unit field of 0 is stored as 1.
     */
    private int unitType;
    private int bleVersion;
    private int scaleVersion;
    private boolean isHasResistance;//是否有电阻
    private boolean isPeel;// 是否去皮
    private boolean isNegative;//是否为负值
    private boolean isOverload;//是否超载

    private boolean isStoreData;
    /**
     * For type 124 this is the high nibble of byte 23, so it lies in the range 0–15.
     */
    private int totalStoreDataCount;//历史数据的总条数
    private int currentSendStoreDataCount;//当前返回的历史数据的条数

    /**
     * Only type 124 sets it; the other layouts leave it null, and writeToParcel encodes null as
     * -1.
     */
    private Date measureDate;

    /**
     * Six uppercase hex digits built from three payload bytes in reverse index order; only types
     * 124 and 125 set it, so it is otherwise null.
     */
    private String appMac;

    public String getAppMac() {
        return appMac;
    }

    public void setAppMac(String appMac) {
        this.appMac = appMac;
    }

    public int getTotalStoreDataCount() {
        return totalStoreDataCount;
    }

    public void setTotalStoreDataCount(int totalStoreDataCount) {
        this.totalStoreDataCount = totalStoreDataCount;
    }

    public int getCurrentSendStoreDataCount() {
        return currentSendStoreDataCount;
    }

    public void setCurrentSendStoreDataCount(int currentSendStoreDataCount) {
        this.currentSendStoreDataCount = currentSendStoreDataCount;
    }

    public boolean isStoreData() {
        return isStoreData;
    }

    public void setStoreData(boolean storeData) {
        isStoreData = storeData;
    }

    public boolean isHasResistance() {
        return isHasResistance;
    }

    public void setHasResistance(boolean hasResistance) {
        isHasResistance = hasResistance;
    }

    public int getScaleType() {
        return scaleType;
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getWeightRadio() {
        return weightRadio;
    }

    public void setWeightRadio(double weightRadio) {
        this.weightRadio = weightRadio;
    }

    public int getMeasureCode() {
        return measureCode;
    }

    public void setMeasureCode(int measureCode) {
        this.measureCode = measureCode;
    }

    public int getResistanceValue() {
        return resistanceValue;
    }

    public void setResistanceValue(int resistanceValue) {
        this.resistanceValue = resistanceValue;
    }

    public boolean isSteady() {
        return isSteady;
    }

    public void setSteady(boolean steady) {
        isSteady = steady;
    }

    public int getUnitType() {
        return unitType;
    }

    public void setUnitType(int unitType) {
        this.unitType = unitType;
    }

    public int getBleVersion() {
        return bleVersion;
    }

    public void setBleVersion(int bleVersion) {
        this.bleVersion = bleVersion;
    }

    public int getScaleVersion() {
        return scaleVersion;
    }

    public void setScaleVersion(int scaleVersion) {
        this.scaleVersion = scaleVersion;
    }

    public BaseBroadcastData() {}

    public boolean isPeel() {
        return isPeel;
    }

    public void setPeel(boolean peel) {
        isPeel = peel;
    }

    public boolean isNegative() {
        return isNegative;
    }

    public void setNegative(boolean negative) {
        isNegative = negative;
    }

    public boolean isOverload() {
        return isOverload;
    }

    public void setOverload(boolean overload) {
        isOverload = overload;
    }


    public Date getMeasureDate() {
        return measureDate;
    }

    public void setMeasureDate(Date measureDate) {
        this.measureDate = measureDate;
    }

    public boolean isSupportStUnit() {
        return isSupportStUnit;
    }

    public void setSupportStUnit(boolean supportStUnit) {
        isSupportStUnit = supportStUnit;
    }

    /**
     * 通过广播数据，构造成测量数据；数据过短或类型未知时返回null
     */
    public static BaseBroadcastData buildData(byte[] data, int type) {
        // A null array returns null before any type check, and any type other than 120, 121, 123,
        // 124 or 125 also ends in null through the final else.
        if (data == null)
            return null;

        BaseBroadcastData baseBroadcastData = new BaseBroadcastData();
        // Types 120 and 121 share one layout: the status byte is at 20, weight at 21–22, versions
        // at 25–26, and, when steady, resistance at 23–24 and the measure code at 29–30; 31 bytes
        // cover the highest index, 30.
        if (type == 121 || type == 120) {
            if (data.length < 31) return null;
            int flag_idx = 20;
            byte flagY = data[flag_idx];
            // Bit 0 is the steady flag and bits 1–2 are the unit: 0x05 gives steady true and unit
            // 2, while 0x01 gives unit 0, which is then replaced by 1.
            boolean isSteady = ((flagY & 0x01) == 0x01);
            baseBroadcastData.setSteady(isSteady);

            int unit = (flagY >> 1) & 0x03;
            unit = (unit == 0) ? 1 : unit;
            baseBroadcastData.setUnitType(unit);

            // Read as a signed byte without & 0xFF, so values of 0x80 and above come out negative,
            // unlike the version reads for types 123 and 125.
            int bleVersion = data[25];
            baseBroadcastData.setBleVersion(bleVersion);
            int scaleVersion = data[26];
            baseBroadcastData.setScaleVersion(scaleVersion);

            // The weight bytes go to bytes2Int in reverse index order (22, then 21) and the result
            // passes through decodeWeight with 100; types 123 and 125 skip decodeWeight and store
            // the combined value directly.
            int weightInt = ConvertUtils.bytes2Int(data[22], data[21]);
            double weight = DecoderUtils.decodeWeight(weightInt, 100);
            baseBroadcastData.setWeight(weight);

            if (isSteady) {
                int measureCode = ConvertUtils.bytes2Int(data[29], data[30]);
                baseBroadcastData.setMeasureCode(measureCode);

                int resistanceValue = ConvertUtils.bytes2Int(data[24], data[23]);
                baseBroadcastData.setResistanceValue(resistanceValue);
            }

        } else if (type == 123) {
            if (data.length < 17)
                return null;

            // For type 123, byte 10 holds the status bits: bits 1–3 are the unit (0 becomes 1) and
            // bits 4–7 are peel, negative, overload and steady; weight comes from bytes 5–6 and
            // the version is byte 7 read unsigned.
            byte flag = data[10];
            int verson = (data[7] & 0xFF);
            int unit = (flag >> 1) & 0x07;
            unit = (unit == 0) ? 1 : unit;
            double weight = ConvertUtils.bytes2Int(data[5], data[6]);

            boolean isPeel = ((flag >> 4) & 0x01) == 0x01;
            boolean isNegative = (((flag >> 5) & 0x01) == 0x01);
            boolean isOverload = (((flag >> 6) & 0x01) == 0x01);
            // The >> shift sign-extends the byte, but the & 0x01 mask keeps only the wanted bit:
            // 0x80 is -128, shifting it by 7 gives -1, and masking gives 1, so steady is true.
            boolean isSteady = (((flag >> 7) & 0x01) == 0x01);

            baseBroadcastData.setWeight(weight);
            baseBroadcastData.setWeightRadio(1f);

            baseBroadcastData.setUnitType(unit);
            baseBroadcastData.setScaleVersion(verson);
            baseBroadcastData.setPeel(isPeel);
            baseBroadcastData.setNegative(isNegative);
            baseBroadcastData.setOverload(isOverload);
            baseBroadcastData.setSteady(isSteady);

        } else if (type == 125) {
            if (data.length < 27)
                return null;
            // Type 125 uses the same bit layout as type 123, but in byte 24, with weight from
            // bytes 19–20 and the version at byte 21; 27 bytes cover the measure code at 25–26.
            byte flagZ = data[24];
            int unit = (flagZ >> 1) & 0x07;
            unit = (unit == 0) ? 1 : unit;
            double weight = ConvertUtils.bytes2Int(data[19], data[20]);
            boolean isPeel = ((flagZ >> 4) & 0x01) == 0x01;
            boolean isNegative = (((flagZ >> 5) & 0x01) == 0x01);
            boolean isOverload = (((flagZ >> 6) & 0x01) == 0x01);
            boolean isSteady = ((flagZ >> 7) & 0x01) == 0x01;

            int verson = data[21] & 0xFF;
            baseBroadcastData.setWeight(weight);
            baseBroadcastData.setWeightRadio(1f);

            baseBroadcastData.setUnitType(unit);
            baseBroadcastData.setScaleVersion(verson);
            baseBroadcastData.setPeel(isPeel);
            baseBroadcastData.setNegative(isNegative);
            baseBroadcastData.setOverload(isOverload);
            baseBroadcastData.setSteady(isSteady);
            // %02X prints a Byte as two unsigned hex digits, so bytes 16, 17 and 18 holding 0x01,
            // 0x02 and 0xAB give "AB0201".
            baseBroadcastData.setAppMac(String.format("%02X%02X%02X", data[18], data[17], data[16]));

            if (isSteady) {
                int measureCode = ConvertUtils.bytes2Int(data[25], data[26]);
                baseBroadcastData.setMeasureCode(measureCode);
            }

        } else if (type == 124) {
            // Type 124 keeps its status byte at 22: bit 0 is steady, bits 1–2 the unit, bit 4 the
            // scale type (0 or 1), bit 5 resistance present and bit 6 stored-record data.
            if (data.length < 31) return null;
            int flag_idx = 22;
            byte flagY = data[flag_idx];
            boolean isSteady = ((flagY & 0x01) == 0x01);
            baseBroadcastData.setSteady(isSteady);

            int unit = (flagY >> 1) & 0x03;
            unit = (unit == 0) ? 1 : unit;

            // Only the exact byte 0xCC at index 8 sets the st-unit flag; the cast makes the
            // comparison match the signed byte value.
            boolean isSTLockUnit = data[8] == (byte) 0xCC;
            baseBroadcastData.setSupportStUnit(isSTLockUnit);
            baseBroadcastData.setUnitType(unit);

            int scaleType = (flagY >> 4) & 0x01;
            baseBroadcastData.setScaleType(scaleType);

            boolean isHasResist = (((flagY >> 5) & 0x01) == 0x01);
            baseBroadcastData.setHasResistance(isHasResist);

            boolean isStore = (((flagY >> 6) & 0x01) == 0x01);
            baseBroadcastData.setStoreData(isStore);

            // Bytes 15–18 form a little-endian seconds count, and the masks strip the sign
            // extension each byte picks up when promoted to int; for example 0x10, 0, 0, 0 gives
            // 16 seconds, stored as 16000 ms. The sum is an int, so a byte 18 of 0x80 or more
            // gives a negative count.
            int timeSecond = (data[18] << 24 & 0xFF000000) + (data[17] << 16 & 0xFF0000) + (data[16] << 8 & 0xFF00) + (data[15] & 0xFF);
            //只获取时间戳
            baseBroadcastData.setMeasureDate(new Date(((long) timeSecond) * 1000));

            byte graphBits = data[23];
            // Byte 23 is split into nibbles: 0x32 gives 3 total stored records and 2 in the
            // current packet.
            baseBroadcastData.setTotalStoreDataCount((graphBits >> 4) & 0x0F);
            baseBroadcastData.setCurrentSendStoreDataCount(graphBits & 0x0F);

            // Unlike types 123 and 125, this version byte (26) is read signed.
            int version = data[26];
            baseBroadcastData.setScaleVersion(version);

            String appMac = String.format("%02X%02X%02X", data[21], data[20], data[19]);
            baseBroadcastData.setAppMac(appMac);

            int weightInt = ConvertUtils.bytes2Int(data[25], data[24]);
            double weight = DecoderUtils.decodeWeight(weightInt, 100);
            QNLogUtils.logAndWrite(TAG, "收到数据：" + BleUtils.bytesToHexStr(data));
            QNLogUtils.error(TAG, "weight=" + weight);

            baseBroadcastData.setWeight(weight);

            if (isHasResist) {
                //阻抗取480~520之间的随机值
                Random random = new Random();
                // Each call creates a new Random, so identical payloads can produce different
                // resistance values.
                int resist = random.nextInt(41) + 480;
                baseBroadcastData.setResistanceValue(resist);
            }


            if (isSteady) {
                int measureCode = ConvertUtils.bytes2Int(data[29], data[30]);
                baseBroadcastData.setMeasureCode(measureCode);
            }
        } else
            return null;
        // Only the five accepted type values reach this point, and any field their branch did not
        // touch keeps its default.
        return baseBroadcastData;
    }


    /**
     * The factory Android uses to rebuild instances through the protected Parcel constructor.
     */
    public static final Creator<BaseBroadcastData> CREATOR = new Creator<BaseBroadcastData>() {
        public BaseBroadcastData createFromParcel(Parcel source) {
            return new BaseBroadcastData(source);
        }

        public BaseBroadcastData[] newArray(int size) {
            return new BaseBroadcastData[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * This order is the parcel format and the Parcel constructor must read the same sequence; each
     * boolean travels as one byte and a null measureDate travels as -1L.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.weight);
        dest.writeDouble(this.weightRadio);
        dest.writeInt(this.measureCode);
        dest.writeInt(this.resistanceValue);
        dest.writeByte((byte) (this.isSteady ? 0x01 : 0x00));
        dest.writeInt(this.unitType);
        dest.writeInt(this.bleVersion);
        dest.writeInt(this.scaleVersion);
        dest.writeInt(this.scaleType);
        dest.writeByte((byte) (this.isHasResistance ? 0x01 : 0x00));
        dest.writeByte((byte) (this.isPeel ? 0x01 : 0x00));
        dest.writeByte((byte) (this.isNegative ? 0x01 : 0x00));
        dest.writeByte((byte) (this.isOverload ? 0x01 : 0x00));
        dest.writeByte((byte) (this.isStoreData ? 0x01 : 0x00));
        dest.writeInt(this.totalStoreDataCount);
        dest.writeInt(this.currentSendStoreDataCount);
        dest.writeString(appMac);
        dest.writeLong(this.measureDate != null ? this.measureDate.getTime() : -1L);
        dest.writeByte((byte) (this.isSupportStUnit ? 0x01 : 0x00));
    }

    /**
     * Mirrors writeToParcel field for field: any nonzero byte reads back as true, and -1 restores
     * a null measureDate.
     */
    protected BaseBroadcastData(Parcel in) {
        this.weight = in.readDouble();
        this.weightRadio = in.readDouble();
        this.measureCode = in.readInt();
        this.resistanceValue = in.readInt();
        this.isSteady = in.readByte() != 0x00;
        this.unitType = in.readInt();
        this.bleVersion = in.readInt();
        this.scaleVersion = in.readInt();
        this.scaleType = in.readInt();
        this.isHasResistance = in.readByte() != 0x00;
        this.isPeel = in.readByte() != 0x00;
        this.isNegative = in.readByte() != 0x00;
        this.isOverload = in.readByte() != 0x00;
        this.isStoreData = in.readByte() != 0x00;
        this.totalStoreDataCount = in.readInt();
        this.currentSendStoreDataCount = in.readInt();
        this.appMac = in.readString();
        long tmpMeasureDate = in.readLong();
        this.measureDate = tmpMeasureDate == -1 ? null : new Date(tmpMeasureDate);
        this.isSupportStUnit = in.readByte() != 0x00;
    }
}
