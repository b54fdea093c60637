/*
 * Carries one body indicator's value, level bands and display settings, and formats the value by
 * type code and the weight-unit preference. A result is normal when level equals standard, unless
 * setOverride has fixed the answer; isHigh and isLow then split abnormal results by direction.
 * switchToJin converts the stored numbers in place. The Parcel constructor mirrors writeToParcel
 * field for field.
 */
package com.torravel.health.measure.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torravel.health.domain.format.NumberFormats;
import com.torravel.health.domain.prefs.PrefsManager;

/**
 * 单个指标的结果。
 */
public class IndicatorResult implements Parcelable {

    public int type;//typeId

    /**
     * 各档次的名字
     */
    public String[] levels;

    /**
     * Doubled together with rawValue by switchToJin when the jin unit is on.
     */
    public float[] values;

    public String title;

    public boolean visible = true;

    /**
     * 该指标所在的档次
     */
    public int level;

    /**
     * 该指标正常的档次。
     */
    public int standard;

    public String levelName;

    /**
     * 该指标值的单位。
     */
    public String unit = "";

    /**
     * 指标的原始数值。
     */
    public float rawValue;

    /**
     * 该指标的基准值
     */
    public float standardValue;

    /**
     * MeasureReport sets this to true only on the last result in its allItems list.
     */
    public boolean hasSubLevel;

    /**
     * 显示的模式，1 表示按整数显示。
     */
    public int displayMode = 0;

    /**
     * 指标对应的图标资源id。
     */
    public int ordinal;

    public int orderGroup;

    public int extraP;
    public int extraQ;

    public boolean highlight;

    private boolean overridden;
    private boolean overrideState;

    /**
     * After any call, isNormal returns someValue regardless of level and standard. The override
     * cannot be cleared on the same object, because overridden is only ever set to true here or
     * read back from a parcel.
     */
    public void setOverride(boolean someValue) {
        overridden = true;
        this.overrideState = someValue;
    }

    /**
     * @return true表示正常。会判断是否通过setOverride()覆写过
     */
    public boolean isNormal() {
        return overridden ? overrideState : (level == standard);
    }

    /**
     * With an override of true, both isHigh and isLow are false whatever the level. With an
     * override of false and level equal to standard, both are also false.
     */
    public boolean isHigh() {
        return !isNormal() && level > standard;
    }

    public boolean isLow() {
        return !isNormal() && level < standard;
    }

    /**
     * Not written to the parcel, so a copy rebuilt from one has both values at 0.
     */
    public float minValue, maxValue;

    public String getLevelLabel() {
        // When visible, levels must be non-null and level must be a valid index into it, or this
        // throws.
        return visible ? levels[level] : "";
    }

    public IndicatorResult() {
    }


    /**
     * @return 格式化之后显示的内容。
     */
    public String getValueText() {
        // Hidden results show "- -". Type 2 in kilograms and type 14 get two decimals, and
        // displayMode 1 truncates toward zero, so 72.9 shows as "72". Everything else gets one
        // decimal.
        return !visible ?
                "- -"
                : ((type == 2 && PrefsManager.getInstanceOrNull().isKilogramUnit())
                || type == 14) ?
                NumberFormats.formatTwoDecimals(rawValue)
                : displayMode == 1 ?
                String.valueOf((int) rawValue)
                : NumberFormats.formatOneDecimal(rawValue);
    }

    /**
     * 格式化 float 为 string
     */
    public String formatValue(float rawValue) {
        // The parameter shadows the field, so the argument is formatted, not rawValue. Type 2 with
        // the kilogram unit and type 14 are checked first. Under the jin unit, types 2, 10 and 9
        // are doubled before one-decimal formatting, so an argument of 30 is shown as 60.
        return type == 2 && PrefsManager.getInstanceOrNull().isKilogramUnit() ?
                NumberFormats.formatTwoDecimals(rawValue)
                : type == 14 ?
                NumberFormats.formatTwoDecimals(rawValue)
                : PrefsManager.getInstanceOrNull().isJinUnit() && (type == 2 || type == 10 || type == 9) ?
                NumberFormats.formatOneDecimal(rawValue * 2)
                : displayMode == 1 ?
                String.valueOf((int) rawValue)
                : String.valueOf(NumberFormats.roundFloatToOneDecimal(rawValue));
    }


    /**
     * @return IndicatorResult的显示格式为 [值] [单位]
     */
    public String getDisplayText() {
        // The unit is appended directly, with no space between it and the value.
        return !visible ? "- -" : getValueText() + unit;
    }

    /**
     * Each call under the jin unit doubles rawValue and every entry of values again, so it must
     * run only once per result. Under any other unit it only sets the unit label to kilograms.
     */
    public void switchToJin() {
        if (PrefsManager.getInstanceOrNull().isJinUnit()) {
            unit = "斤";
            rawValue *= 2;
            if (values != null && values.length > 0) {
                for (int i = 0; i < values.length; i++) {
                    values[i] *= 2;
                }
            }
        } else {
            unit = "公斤";
        }
    }



    /**
     * Reads fields in the same order writeToParcel writes them; overrideState comes before
     * overridden in both.
     */
    protected IndicatorResult(Parcel in) {
        this.type = in.readInt();
        this.level = in.readInt();
        this.standard = in.readInt();
        this.levelName = in.readString();
        this.levels = in.createStringArray();
        this.values = in.createFloatArray();
        this.title = in.readString();
        this.visible = in.readByte() != 0;
        this.unit = in.readString();
        this.rawValue = in.readFloat();
        this.standardValue = in.readFloat();
        this.hasSubLevel = in.readByte() != 0;
        this.displayMode = in.readInt();
        this.ordinal = in.readInt();
        this.orderGroup = in.readInt();
        this.extraP = in.readInt();
        this.extraQ = in.readInt();
        this.highlight = in.readByte() != 0;
        this.overrideState = in.readByte() != 0;
        this.overridden = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.level);
        dest.writeInt(this.standard);
        dest.writeString(this.levelName);
        dest.writeStringArray(this.levels);
        dest.writeFloatArray(this.values);
        dest.writeString(this.title);
        dest.writeByte(visible ? (byte) 1 : (byte) 0);
        dest.writeString(this.unit);
        dest.writeFloat(this.rawValue);
        dest.writeFloat(this.standardValue);
        dest.writeByte(hasSubLevel ? (byte) 1 : (byte) 0);
        dest.writeInt(this.displayMode);
        dest.writeInt(this.ordinal);
        dest.writeInt(this.orderGroup);
        dest.writeInt(this.extraP);
        dest.writeInt(this.extraQ);
        dest.writeByte(highlight ? (byte) 1 : (byte) 0);
        dest.writeByte(overrideState ? (byte) 1 : (byte) 0);
        dest.writeByte(overridden ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<IndicatorResult> CREATOR = new Parcelable.Creator<IndicatorResult>() {
        @Override
        public IndicatorResult createFromParcel(Parcel source) {
            return new IndicatorResult(source);
        }

        @Override
        public IndicatorResult[] newArray(int size) {
            return new IndicatorResult[size];
        }
    };
}
