/*
 * Computes a discounted price from shared static settings: a per-scale-type multiplier table and a
 * spend-threshold deduction, combined according to savingRange. Callers must assign numArray,
 * fullMoney, fullDiscount and savingRange before use.
 */
package com.torravel.health.domain.measure;

import com.torravel.health.domain.other.number.NumberUtils;

public class IndexDiscountMethod {

    final public static int SAVING_RANGE_ZERO=0;
    final public static int SAVING_RANGE_ONE=1;
    final public static int SAVING_RANGE_TWO=2;

    public static int fullMoney;
    public static float fullDiscount;
    public static Float[][] numArray;
    public static int savingRange;

    /**
     * savingRange 0 multiplies, then deducts fullDiscount if the product reaches fullMoney
     * (multiplier 0.8, price 200, threshold 100 and deduction 10 give 150); 1 only multiplies; 2
     * only deducts, testing the original price; any other value leaves the price unchanged.
     */
    public static float getMoneyAfterDiscount(int scaleType,float originMoney){
        float returnMoney=originMoney;
        if(savingRange==0){
            returnMoney=getDiscountSale(scaleType)*originMoney;
            if(returnMoney>=fullMoney)returnMoney=returnMoney-IndexDiscountMethod.fullDiscount;
        }else if(savingRange==1){
            returnMoney=getDiscountSale(scaleType)*originMoney;
        }else if(savingRange==2){
            if(originMoney>=fullMoney){
                returnMoney=originMoney-IndexDiscountMethod.fullDiscount;
            }
        }
        // An unchanged price skips NumberUtils.get.
        if(returnMoney==originMoney){
            return  originMoney;
        }
        return   NumberUtils.get(returnMoney, 2);
    }

    public static float getDiscountMoney(int scaleType,float originMoney){
        float discountMoney=originMoney-getMoneyAfterDiscount(scaleType, originMoney);
        return NumberUtils.getTwoPrecision(discountMoney);
    }

    /**
     * Row 0 lists scale types and row 1 their multipliers; with no exact match, a type above the
     * last key takes the last multiplier, otherwise 1.
     */
    public static float getDiscountSale(int scaleType){
        Float[] range=numArray[0];
        int index=0;
        float sale=1;
        while (index<range.length){
            if(range[index]==scaleType){
               return numArray[1][index];
            }
            index++;
        }
        if(scaleType>range[range.length-1]){
            return numArray[1][range.length-1];
        }
        return sale;
    }

}
