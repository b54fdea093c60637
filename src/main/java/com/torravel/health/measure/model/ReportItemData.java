/*
 * Holds one report indicator: its value, level index, level names, boundaries, display resources
 * and validity, plus formatting that depends on the weight-unit setting read from SpHelper.
 * Whether the level counts as standard comes from an explicit setStand call or from comparing
 * level with standIndex, and the high and low checks build on that. Instances pass between Android
 * components as a Parcelable, with writeToParcel and the Parcel constructor kept in the same field
 * order.
 */
package com.torravel.health.measure.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torravel.health.domain.other.number.NumberUtils;
import com.torravel.health.domain.other.sp.SpHelper;

public class ReportItemData implements Parcelable {

    public String name;
    public int type;
    public int level;
    public int standIndex;
    public String textInfo;
    public String[] levelNames;
    public float[] boundaries;

    public boolean valid = true;

    public String unit = "";

    public float value;

    public float difValue;

    public boolean isLast;

    public int valueType = VALUE_TYPE_FLOAT;

    public int logoResId;

    public int barResId;
    public int pointerResId;
    public int pointerColor;
    public float minValue;
    public float maxValue;

    public boolean showMark;

    /**
     * stand only takes effect once standFlag is true, and only setStand sets it.
     */
    private boolean stand;
    private boolean standFlag;

    public static final int VALUE_TYPE_FLOAT = 0;
    public static final int VALUE_TYPE_INT = 1;

    public void setStand(boolean stand) {
        this.standFlag = true;
        this.stand = stand;
    }

    /**
     * Without setStand, the item is standard exactly when level equals standIndex. For example,
     * level 2 with standIndex 1 is not standard, and isHigh is then true.
     */
    public boolean isStand() {
        if (standFlag) {
            return stand;
        } else {

            return level == standIndex;
        }

    }

    public boolean isHigh() {
        return !isStand() && level > standIndex;
    }

    public boolean isLower() {
        return !isStand() && level < standIndex;
    }

    /**
     * Indexes levelNames by level, so a valid item needs levelNames set and level in range.
     */
    public String levelName() {
        return valid ? levelNames[level] : "";
    }

    /**
     * Two decimals apply to types 2, 10, 1 and 9 only when isKg() is true, and to type 14 always.
     * Otherwise integer-typed values are truncated and the rest use NumberUtils.format. No jin
     * doubling happens here, so value must already be converted, for example by initWeightUnit.
     */
    public String valueString() {
        if (!valid) return "- -";
        if (SpHelper.getInstance().isKg()) {
            if (type == 2 || type == 10
                    || type == 1
                    || type == 9) {
                return NumberUtils.format2(value);
            }
        }
        //腰臀比
        if (type == 14) {
            return NumberUtils.format2(value);
        }
        if (valueType == VALUE_TYPE_INT) {
            return String.valueOf((int) value);
        }
        return NumberUtils.format(value);
    }


    /**
     * Formats a passed-in value and, unlike valueString, doubles types 2, 10 and 9 when isJin() is
     * true, so it expects an unconverted value. For example, 60.4 of type 2 in jin mode is
     * formatted from 120.8.
     */
    public String valueToShow(float value) {
        if (type == 2 && SpHelper.getInstance().isKg()) {
            return NumberUtils.format2(value);
        }
        if (type == 14) {
            return NumberUtils.format2(value);
        }
        if (SpHelper.getInstance().isJin()) {
            if (type == 2 || type == 10
                    || type == 9) {
                return NumberUtils.format(value * 2);
            }
        }

        if (valueType == VALUE_TYPE_INT) {
            return String.valueOf((int) value);
        }

        return String.valueOf(NumberUtils.getOnePrecision(value));

    }


    /**
     * Invalid items show the bare placeholder with no unit.
     */
    public String valueStringWithUnit() {
        if (!valid) return "- -";
        return valueString() + unit;
    }

    /**
     * Converts value and boundaries in place. In jin mode they are doubled to one decimal;
     * otherwise they are kept to two decimals in kilograms. A second call in jin mode doubles
     * again (60 becomes 120, then 240), so call it once per item.
     */
    public void initWeightUnit(){
        if (SpHelper.getInstance().isJin()) {
            unit = "斤";
            value = NumberUtils.getOnePrecision(value * 2.0f);
            if (boundaries != null && boundaries.length > 0) {
                for (int i = 0; i < boundaries.length; i++) {
                    boundaries[i] = NumberUtils.getOnePrecision(boundaries[i] * 2.0f);
                }
            }


        } else {
            unit = "公斤";
            value = NumberUtils.getTwoPrecision(value);
            if (boundaries != null && boundaries.length > 0) {
                for (int i = 0; i < boundaries.length; i++) {
                    boundaries[i] = NumberUtils.getTwoPrecision(boundaries[i]);
                }
            }
        }
    }

    /**
     * Sets unit and returns converted text, but leaves value itself unchanged.
     */
    public String initWeightAndUnit() {
        String result;
        if (SpHelper.getInstance().isJin()) {
            unit = "斤";
            result = NumberUtils.getOnePrecision(value * 2.0f) + unit;
        } else {
            unit = "公斤";
            result = NumberUtils.getTwoPrecision(value) + unit;
        }
        return result;
    }

    public boolean isAdvanced() {
        return type == 0
                || type == 1;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor exactly. Booleans take one byte each, and
     * writing both stand and standFlag keeps an explicit setStand across the trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.level);
        dest.writeInt(this.standIndex);
        dest.writeString(this.textInfo);
        dest.writeStringArray(this.levelNames);
        dest.writeFloatArray(this.boundaries);
        dest.writeString(this.name);
        dest.writeByte(this.valid ? (byte) 1 : (byte) 0);
        dest.writeString(this.unit);
        dest.writeFloat(this.value);
        dest.writeFloat(this.difValue);
        dest.writeByte(this.isLast ? (byte) 1 : (byte) 0);
        dest.writeInt(this.valueType);
        dest.writeInt(this.logoResId);
        dest.writeInt(this.barResId);
        dest.writeInt(this.pointerResId);
        dest.writeInt(this.pointerColor);
        dest.writeByte(this.showMark ? (byte) 1 : (byte) 0);
        dest.writeByte(this.stand ? (byte) 1 : (byte) 0);
        dest.writeByte(this.standFlag ? (byte) 1 : (byte) 0);
    }

    public ReportItemData() {
    }

    protected ReportItemData(Parcel in) {
        this.type = in.readInt();
        this.level = in.readInt();
        this.standIndex = in.readInt();
        this.textInfo = in.readString();
        this.levelNames = in.createStringArray();
        this.boundaries = in.createFloatArray();
        this.name = in.readString();
        this.valid = in.readByte() != 0;
        this.unit = in.readString();
        this.value = in.readFloat();
        this.difValue = in.readFloat();
        this.isLast = in.readByte() != 0;
        this.valueType = in.readInt();
        this.logoResId = in.readInt();
        this.barResId = in.readInt();
        this.pointerResId = in.readInt();
        this.pointerColor = in.readInt();
        this.showMark = in.readByte() != 0;
        this.stand = in.readByte() != 0;
        this.standFlag = in.readByte() != 0;
    }

    public static final Creator<ReportItemData> CREATOR = new Creator<ReportItemData>() {
        @Override
        public ReportItemData createFromParcel(Parcel source) {
            return new ReportItemData(source);
        }

        @Override
        public ReportItemData[] newArray(int size) {
            return new ReportItemData[size];
        }
    };
}
