package com.torravel.health.domain.measure.device;

import com.torravel.health.domain.ble.BleLogger;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class DeviceMacAddresses {

    String[] macAddresses4 = {"", "", "", "",
            "", "", "", "", "",
            "", "", "", ""};
    String[] singleWord = {""};
    String[] largeWordList = {"", "", "", "",
            "", "", "", "", "",
            "", "", "", "", "",
            "", "", "", "", "",
            "", "", "", "", "",
            "", "", "", "", "",
            "", "", "", "", "",
            "", "", "", "", "",
            "", "", "", "", "",
            "", "", "", "", "",
            "", "", "", "", "",
            "", "", "", "", "",
            "", "", "", "", "",
            "", "", "", "", "",
            "", "", "", "", "",
            "", "", ""};
    String[] pairWords = {"", ""};
    public final Set<String> firstWordSet = new HashSet<>(macAddresses.length);
    public final Set<String> secondWordSet = new HashSet<>(macAddresses2.length);
    public final Set<String> thirdWordSet = new HashSet<>(macAddresses3.length);
    public final Set<String> fourthWordSet = new HashSet<>(macAddresses4.length);
    public final Set<String> fifthWordSet = new HashSet<>(singleWord.length);
    public final Set<String> sixthWordSet = new java.util.HashSet<>(largeWordList.length);
    public final Set<String> seventhWordSet = new HashSet<>(pairWords.length);

    public DeviceMacAddresses() {
        //在set对象中添加元素
        Collections.addAll(firstWordSet, macAddresses);
        Collections.addAll(secondWordSet, macAddresses2);
        Collections.addAll(thirdWordSet, macAddresses3);
        Collections.addAll(fourthWordSet, macAddresses4);
        Collections.addAll(fifthWordSet, singleWord);
        Collections.addAll(sixthWordSet, largeWordList);
        Collections.addAll(seventhWordSet, pairWords);


        Set<String> test = new HashSet<>();
        for (String m : macAddresses) {
            if (test.contains(m)) {
                BleLogger.logDebug("", new Object[0]);
                break;
            }
            test.add(m);
        }

        BleLogger.logDebug("", new Object[0]);
    }

    //查找mac地址返回设备
    public String lookup(String macAddresses) {
        if (sixthWordSet.contains(macAddresses)) {
            return "";
        } else if (firstWordSet.contains(macAddresses)) {
            return "";
        } else if (secondWordSet.contains(macAddresses)) {
            return "";
        } else if (thirdWordSet.contains(macAddresses)) {
            return "";
        } else if (fourthWordSet.contains(macAddresses)) {
            return "";
        } else if (fifthWordSet.contains(macAddresses)) {
            return "";
        } else if (seventhWordSet.contains(macAddresses)) {
            return "";
        }
        return null;
    }
}
