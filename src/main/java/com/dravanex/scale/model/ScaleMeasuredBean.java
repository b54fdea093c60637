/*
 * Pairs one measurement's scale data with the user it belongs to and the scale's protocol type,
 * and can travel as a Parcelable. generate turns the raw measurement into final figures. If a
 * height is present with height mode 1, it only computes BMI. Otherwise it runs the registered
 * resistance adjuster, takes off clothes weight, works out body indices and heart index, and then
 * computes BMI when a height is known. A user must be set before generate is called.
 */
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.config.ResistanceAdjust;
import com.dravanex.scale.config.ResistanceAdjustManager;

import java.math.BigDecimal;

/**
 * 当前测量回传的数据bean
 */
public class ScaleMeasuredBean implements Parcelable {
    private static final String TAG = "ScaleMeasuredBean";
    /**
     * 测量数据
     */
    private BleScaleData data;
    /**
     * 当前测量用户的用户信息
     */
    private BleUser user;
    /**
     * 当前秤的协议类型
     */
    private int scaleProtocolType;

    public ScaleMeasuredBean() {
    }

    /**
     * Returns the live object, not a copy, so generate's changes to weight, BMI and height mode
     * show up for anyone holding it.
     */
    public BleScaleData getData() {
        return data;
    }

    public void setData(BleScaleData data) {
        this.data = data;
    }

    public BleUser getUser() {
        return user;
    }

    public void setUser(BleUser user) {
        this.user = user;
    }

    @Override
    public String toString() {
        return "ScaleMeasuredBean{" +
                "data=" + data +
                ", user=" + user +
                ", scaleProtocolType=" + scaleProtocolType +
                '}';
    }


    public int getScaleProtocolType() {
        return scaleProtocolType;
    }

    public void setScaleProtocolType(int scaleProtocolType) {
        this.scaleProtocolType = scaleProtocolType;
    }

    /**
     * 生成最终数据<br>
     * 包括心率指标计算<br>
     * 包括阻抗修正<br>
     * 包括adapter回调调整<br>
     * 包括身高的bmi计算
     *
     * @return 生成的对应的对象，未设置用户时为null
     */
    public ScaleMeasuredBean generate() {
        if (user == null) {
            QNLogUtils.logAndWrite("生成测量数据时，没有设置用户信息");
            return null;
        }
        ScaleMeasuredBean bean;
        BleScaleData data = getData();
        // The height is read before any adjustment, so later BMI and height-scale steps use the
        // measured height even if the adjuster replaces the data.
        double height = data.getHeight();
        // In this branch only BMI is filled in; clothes weight is not subtracted and no body
        // indices are computed. The bean returned is this one.
        if (height > 0 && data.getHeightMode() == 1) {
            //直接算bmi
            double bmi = calcBmi(height, data.getWeight());
            data.setBmi(bmi);
            // A positive 50 kHz resistance switches the data to height mode 2.
            if (data.getResistance50() > 0) {
                data.setHeightMode(2);
            }
            bean = this;
        } else {
            //阻抗修正
            bean = fixData(this);
            BleScaleData scaleData = bean.getData();
            BleUser user = bean.getUser();
            double weight = scaleData.getWeight() - user.getClothesWeight();
            // Caps the deduction at half the weight. For a 60 kg reading, clothes of 2 give 58,
            // but clothes of 35 (more than 30) give 30.
            if (user.getClothesWeight() > scaleData.getWeight() / 2) {
                //如果衣服重量大于体重的一半,取体重的一半
                weight = scaleData.getWeight() / 2;
                QNLogUtils.logAndWrite(TAG, "generate--生成测量数据时的衣物重量大于体重的一半");
            }
            scaleData.setWeight(weight);

            //计算身体指标
            if (height > 0) {
                scaleData.initHeightScale(scaleData.getMethod(), user, height);
            } else {
                scaleData.init(scaleData.getMethod(), user);
            }
            // The heart index is only computed for a positive heart rate, and it uses the weight
            // after the clothes deduction together with the user's stored height and clamped age.
            if (scaleData.getHeartRate() > 0) {
                //心率指数
                int heartIndex = scaleData.calcHeartIndex(user.getHeight(), user.calcAge(), user.getGender(), scaleData.getWeight(), scaleData.getHeartRate());
                scaleData.setHeartIndex(heartIndex);
            }
            // BMI is recomputed after the clothes deduction, so it reflects the reduced weight.
            if (height > 0) {
                //直接算bmi
                double bmi = calcBmi(height, scaleData.getWeight());
                scaleData.setBmi(bmi);
                if (scaleData.getResistance50() > 0) {
                    scaleData.setHeightMode(2);
                }
            }
        }
        return bean;
    }

    /**
     * Divides weight by the square of height converted from cm to metres and rounds half up to one
     * decimal. Example: 65 kg at 170 cm gives 65 / 2.89 ≈ 22.491, which rounds to 22.5. Going
     * through String.valueOf makes BigDecimal round the printed double rather than its exact
     * binary value.
     */
    private double calcBmi(double height, double weight) {
        double pow = Math.pow(height / 100, 2);
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(weight / pow));
        return bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Asks the singleton ResistanceAdjustManager for an adapter and, if one is registered, uses
     * whatever bean it returns; with no adapter the input is returned unchanged. Before and after
     * states are logged for comparison.
     */
    private ScaleMeasuredBean fixData(ScaleMeasuredBean adjustData) {
        QNLogUtils.companyLog(TAG, "调整之前:" + adjustData);
        ResistanceAdjust adjustAdapter = ResistanceAdjustManager.getInstance().getAdjustAdapter();
        if (adjustAdapter != null) {
            adjustData = adjustAdapter.adjustResistance(adjustData);
        }
        QNLogUtils.companyLog(TAG, "调整之后:" + adjustData);
        return adjustData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order here is data, user, protocol type; the Parcel constructor reads them back in the same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.data, flags);
        dest.writeParcelable(this.user, flags);
        dest.writeInt(this.scaleProtocolType);
    }

    protected ScaleMeasuredBean(Parcel in) {
        // Each nested Parcelable is read with its own class's loader so its CREATOR can be found.
        this.data = in.readParcelable(BleScaleData.class.getClassLoader());
        this.user = in.readParcelable(BleUser.class.getClassLoader());
        this.scaleProtocolType = in.readInt();
    }

    public static final Creator<ScaleMeasuredBean> CREATOR = new Creator<ScaleMeasuredBean>() {
        @Override
        public ScaleMeasuredBean createFromParcel(Parcel source) {
            return new ScaleMeasuredBean(source);
        }

        @Override
        public ScaleMeasuredBean[] newArray(int size) {
            return new ScaleMeasuredBean[size];
        }
    };
}
