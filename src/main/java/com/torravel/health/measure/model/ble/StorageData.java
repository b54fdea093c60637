/*
 * Holds a batch of records read from a scale's storage, along with its device info, MAC, protocol
 * and validity flag. It also carries a pluggable generator that turns one StorageDataItem into a
 * MeasuredDataModel for the current user. The whole object, generator included, can be written to
 * and rebuilt from a Parcel, with fields read in the same order writeToParcel writes them. Of the
 * three generators, the classic one picks a prebuilt record by user id and the weight one builds a
 * weight-only record. The metal one computes full body data, optionally corrects resistance, and
 * stores the result through the DAO.
 */
package com.torravel.health.measure.model.ble;

import android.os.Parcel;
import android.os.Parcelable;

import com.torravel.health.domain.measure.MeasuredData;
import com.torravel.health.domain.measure.dao.MeasuredDataDao;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.domain.other.number.NumberUtils;
import com.torravel.health.measure.bizcase.BleCase;
import com.torravel.health.measure.mapper.MeasuredDataModelMapper;
import com.torravel.health.measure.model.DeviceInfoModel;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.store.MeasuredDataStore;
import com.torravel.health.measure.utils.MeasuredFixUtils;
import com.torravel.health.measure.utils.SelfMethodUtils;
import com.torravel.health.user.model.UserModel;
import com.dravanex.scale.model.BleScaleData;
import com.yolanda.health.resistancefixlib.bean.ResistanceBean;

import java.util.ArrayList;
import java.util.List;

public class StorageData implements Parcelable {

    private static final String TAG = "StorageData";
    /**
     * Required by generator(), which reads its method and stores it on every result without a null
     * check.
     */
    public DeviceInfoModel deviceInfo;
    public String mac;
    public int method;
    public int protocol;
    /**
     * Travels through the Parcel as a single byte, 1 for true and 0 for false.
     */
    public boolean valid = true;
    public List<StorageDataItem> items = new ArrayList<>();
    private MeasuredDataGenerator measuredDataGenerator;

    public StorageData() {
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them; reordering either side
     * corrupts every field after the change.
     */
    protected StorageData(Parcel in) {
        deviceInfo = in.readParcelable(DeviceInfoModel.class.getClassLoader());
        mac = in.readString();
        method = in.readInt();
        protocol = in.readInt();
        valid = in.readByte() != 0;
        items = new ArrayList<>();
        in.readList(items, StorageDataItem.class.getClassLoader());
        measuredDataGenerator = in.readParcelable(MeasuredDataGenerator.class.getClassLoader());
    }

    public static final Creator<StorageData> CREATOR = new Creator<StorageData>() {
        @Override
        public StorageData createFromParcel(Parcel in) {
            return new StorageData(in);
        }

        @Override
        public StorageData[] newArray(int size) {
            return new StorageData[size];
        }
    };

    public boolean isClassic() {
        // Only the two protocol codes 0x01 and 0x11 count as classic; any other value returns
        // false.
        return protocol == 0x01 || protocol == 0x11;
    }

    public void setMeasuredDataGenerator(MeasuredDataGenerator measuredDataGenerator) {
        this.measuredDataGenerator = measuredDataGenerator;
    }

    /**
     * 按照当前用户获取MeasuredData
     */
    public MeasuredDataModel generator(UserModel currentUser, StorageDataItem storageDataItem) {
        if (measuredDataGenerator == null) {
            return null;
        }
        MeasuredDataModel measuredData = measuredDataGenerator.generator(currentUser, deviceInfo, mac, deviceInfo.method, storageDataItem);
        if (measuredData == null) {
            return null;
        }
        measuredData.setDeviceData(deviceInfo);
        measuredData.mac = mac;
        return measuredData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(deviceInfo, flags);
        dest.writeString(mac);
        dest.writeInt(method);
        dest.writeInt(protocol);
        dest.writeByte((byte) (valid ? 1 : 0));
        dest.writeList(items);
        dest.writeParcelable(measuredDataGenerator, flags);
    }

    /**
     * Extends Parcelable so the chosen strategy survives the same Parcel round trip as the
     * StorageData that holds it.
     */
    public interface MeasuredDataGenerator extends Parcelable {
        MeasuredDataModel generator(UserModel currentUser, DeviceInfoModel deviceInfo, String mac, int method, StorageDataItem storageDataItem);
    }

    public static class ClassicMeasuredDataGenerator implements MeasuredDataGenerator {
        @Override
        public MeasuredDataModel generator(UserModel currentUser, DeviceInfoModel deviceInfo, String mac, int method, StorageDataItem storageDataItem) {
            // Returns the first record whose userId equals currentUser.serverId, or null when the
            // list is null or has no match.
            if (storageDataItem.measuredDatas == null) return null;
            for (int i = 0; i < storageDataItem.measuredDatas.size(); i++) {
                if (storageDataItem.measuredDatas.get(i).userId == currentUser.serverId) {
                    return storageDataItem.measuredDatas.get(i);
                }
            }
            return null;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Nothing is written because these generators hold no fields; the Parcel constructor reads
         * nothing to match.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        public ClassicMeasuredDataGenerator() {
        }

        protected ClassicMeasuredDataGenerator(Parcel in) {
        }

        public static final Creator<ClassicMeasuredDataGenerator> CREATOR = new Creator<ClassicMeasuredDataGenerator>() {
            @Override
            public ClassicMeasuredDataGenerator createFromParcel(Parcel in) {
                return new ClassicMeasuredDataGenerator(in);
            }

            @Override
            public ClassicMeasuredDataGenerator[] newArray(int size) {
                return new ClassicMeasuredDataGenerator[size];
            }
        };
    }

    public static class WeightScaleMeasuredDataGenerator implements MeasuredDataGenerator {
        @Override
        public MeasuredDataModel generator(UserModel currentUser, DeviceInfoModel deviceInfo, String mac, int method, StorageDataItem storageDataItem) {
            MeasuredDataModel measuredData = new MeasuredDataModel();
            // The date comes from the current time, not from storageDataItem.date, and device info
            // and method are ignored.
            measuredData.date = DateUtils.getCurrentTime();

            measuredData.buildWeightMeasuredData(currentUser, storageDataItem.weight);
            return measuredData;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        public WeightScaleMeasuredDataGenerator() {
        }

        protected WeightScaleMeasuredDataGenerator(Parcel in) {
        }

        public static final Creator<WeightScaleMeasuredDataGenerator> CREATOR = new Creator<WeightScaleMeasuredDataGenerator>() {
            @Override
            public WeightScaleMeasuredDataGenerator createFromParcel(Parcel in) {
                return new WeightScaleMeasuredDataGenerator(in);
            }

            @Override
            public WeightScaleMeasuredDataGenerator[] newArray(int size) {
                return new WeightScaleMeasuredDataGenerator[size];
            }
        };
    }

    public static class MetalScaleMeasuredDataGenerator implements MeasuredDataGenerator {
        @Override
        public MeasuredDataModel generator(UserModel currentUser, DeviceInfoModel deviceInfo, String mac, int method, StorageDataItem storageDataItem) {
            MeasuredDataModel measuredData = new MeasuredDataModel();
            // Starts from the raw stored weight, both resistances and the item's own date; the
            // resistances may be replaced below.
            BleScaleData scaleData = new BleScaleData();
            scaleData.setMac(mac);
            scaleData.setWeight(storageDataItem.weight);
            scaleData.setResistance50(storageDataItem.resistance);
            scaleData.setResistance500(storageDataItem.resistance500);
            scaleData.setMeasureTime(storageDataItem.date);

            boolean selfMethod = deviceInfo.isSelfMethod();
            //选体型目标的测量方式
            final int choseMethod = SelfMethodUtils.INSTANCE.matchMethod(currentUser.choseShape, currentUser.choseGoal);
            //实际计算方式：自助打开时选体型目标的测量方式优先；非自助时，除方式10外都按设备的测量方式计算
            int dataMethod = selfMethod ? (choseMethod == 0 ? method : choseMethod) : (method != 10 ? method : choseMethod);

            ResistanceBean bean = null;
            // Start as raw values, so when no correction runs the later else branch simply writes
            // the raw resistances back.
            int res50 = storageDataItem.resistance;
            int res500 = storageDataItem.resistance500;
            int alertFlag = 0;
            boolean enable = MeasuredFixUtils.INSTANCE.enableFix(dataMethod, currentUser.calcAge(), storageDataItem.weight);
            // Correction runs only when enableFix allows it for this method, age and weight and a
            // positive resistance was measured. A zero resistance skips it even when enabled.
            if (enable && storageDataItem.resistance > 0) {//阻抗校正
                bean = MeasuredFixUtils.INSTANCE.buildCurData(storageDataItem.date, storageDataItem.resistance, storageDataItem.resistance500, 0);
                LogUtils.saveBleLog(TAG, "curBean--调整之前:" + bean);
                // The corrected values are read back from this same bean afterwards, so any change
                // fixResistance makes to it is what the record uses.
                MeasuredFixUtils.INSTANCE.fixResistance(currentUser.serverId, bean);
                LogUtils.saveBleLog(TAG, "curBean--调整之后:" + bean);
                alertFlag = bean.getAlertFlag();
                res50 = bean.getRes();
                res500 = bean.getSecRes();
            }

            // A non-zero alert flag discards the correction and marks the record with -1 so the
            // uncorrected values are shown with a prompt. A zero flag keeps the corrected or raw
            // values.
            if (alertFlag != 0) {
                measuredData.tempResistance = -1;//-1表示需要提示，以校正之前的值为准
                scaleData.setResistance500(storageDataItem.resistance500);
                scaleData.setResistance50(storageDataItem.resistance);
            } else {
                scaleData.setResistance50(res50);
                scaleData.setResistance500(res500);
            }
            LogUtils.log(TAG, "MetalScaleMeasuredDataGenerator--resistance:" + scaleData.getResistance50() + ",resistance500:" + scaleData.getResistance500() + ",method:" + deviceInfo.method
                    + ",resistanceTrueValue:" + scaleData.getTrueResistance50() + ",resistance500TrueValue:" + scaleData.getTrueResistance500());
            // Called only after the final resistance values are stored on scaleData.
            scaleData.init(dataMethod, currentUser.convertUser());


            // Method 1 yields a weight-only record; every other method builds the full body data
            // from scaleData.
            if (dataMethod == 1) {
                measuredData.buildWeightMeasuredData(currentUser, storageDataItem.weight);
            } else {
                measuredData.buildMeasuredData(scaleData, 0, currentUser);
            }

            // Heart data is filled only for a positive rate; the index uses measuredData.weight,
            // so it must come after the build step above.
            if (storageDataItem.heartRate > 0) {
                measuredData.heartRate = storageDataItem.heartRate;
                measuredData.heartIndex = NumberUtils.getOnePrecision(scaleData.calcHeartIndex(currentUser.height, currentUser.calcAge(), currentUser.gender, measuredData.weight, measuredData.heartRate));
            }


            MeasuredDataDao measuredDataDao = MeasuredDataStore.INSTANCE.getMeasuredDataDao();
            BleCase bleCase = new BleCase();
            // Purchased indicators are merged only while a current device is found for index 0.
            if(bleCase.getCurrentDevice(0) != null){
                measuredData.mergeIndicator(bleCase.getBuyIndicatorList());
            }
            // Each call inserts a record, so calling the generator twice for one item stores it
            // twice.
            measuredDataDao.insert(new MeasuredDataModelMapper().modelToEntity(measuredData));
            // The id is taken from the user's not-yet-uploaded record when one exists; otherwise
            // it keeps whatever the build step set.
            MeasuredData notUploadMeasureData = MeasuredDataStore.INSTANCE.getNotUploadMeasureData(measuredData.userId);
            if (notUploadMeasureData != null) {
                measuredData.id = notUploadMeasureData.getId();
            }

            return measuredData;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        public MetalScaleMeasuredDataGenerator() {
        }

        protected MetalScaleMeasuredDataGenerator(Parcel in) {
        }

        public static final Creator<MetalScaleMeasuredDataGenerator> CREATOR = new Creator<MetalScaleMeasuredDataGenerator>() {
            @Override
            public MetalScaleMeasuredDataGenerator createFromParcel(Parcel in) {
                return new MetalScaleMeasuredDataGenerator(in);
            }

            @Override
            public MetalScaleMeasuredDataGenerator[] newArray(int size) {
                return new MetalScaleMeasuredDataGenerator[size];
            }
        };
    }

}
