/*
 * Parcelable serving unit for a food: a unit name, how many grams one unit weighs (rate), and the
 * calories of one unit. The helper methods multiply a unit count by either figure, and
 * standFoodUnit builds the one-gram unit.
 */
package com.torravel.health.dietexercise.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FoodUnitModel implements Parcelable{
    /** 名称 */
    public String name;

    /** Gram-ratio:每一份食物 （按照份量单位来计算，完成按照克来计算）和1克比例关系 */
    public int rate;
    /** Calorie-of-Per-Intake:每一份食物 （按照份量单位来计算，完成按照克来计算）卡路里 */
    public int perCalorie;
    /**
     * 生成食物以克为单位的标准属性
     * @param perCalorie 食物的热量
     * @return
     */
    public static FoodUnitModel standFoodUnit(int perCalorie){
        // The gram unit always has rate 1, so a count of grams converts to itself, and perCalorie
        // is taken as the calories of one gram.
        FoodUnitModel standFoodUnit = new FoodUnitModel();
        standFoodUnit.name = "克";
        standFoodUnit.rate = 1;
        standFoodUnit.perCalorie = perCalorie;
        return standFoodUnit;
    }


    /**
     * 计算当前份量数量的热量
     * @param number
     * @return
     */
    public  int getCalorie(int number){
        // Plain int multiplication: 3 units at 50 calories each give 150; very large counts
        // overflow silently.
        return number * perCalorie;
    }


    /**
     * 得到标准质量（克）
     * @return
     */
    public int getStandValue(int number){
        // Example: 3 units at rate 100 give 300 grams.
        return  rate * number;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.rate);
        dest.writeInt(this.perCalorie);
    }

    public FoodUnitModel() {
    }

    protected FoodUnitModel(Parcel in) {
        this.name = in.readString();
        this.rate = in.readInt();
        this.perCalorie = in.readInt();
    }

    public static final Creator<FoodUnitModel> CREATOR = new Creator<FoodUnitModel>() {
        public FoodUnitModel createFromParcel(Parcel source) {
            return new FoodUnitModel(source);
        }

        public FoodUnitModel[] newArray(int size) {
            return new FoodUnitModel[size];
        }
    };
}
