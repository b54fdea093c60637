/*
 * Deserialises device records from the server into TorraVelDevice objects with Gson, one at a time
 * or as a list, and normalises each one the same way.
 */
package com.torravel.health.domain.measure.mapper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.torravel.health.domain.measure.TorraVelDevice;
import com.torravel.health.domain.other.string.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TorraVelDeviceMapper {


    private Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    public TorraVelDevice transformDevice(JsonElement jsonElement) {
        // Dates in the JSON must follow the yyyy-MM-dd HH:mm:ss pattern configured on this
        // mapper's Gson instance.
        TorraVelDevice device = gson.fromJson(jsonElement, TorraVelDevice.class);
        if (StringUtils.isEmpty(device.getInternalModel())) {
            device.setInternalModel("0000");
        }
        // devices from the server count as uploaded
        device.setUploadStatus(2);
        return device;
    }

    public List<TorraVelDevice> transformList(JsonArray jsonArray) {
        // The list is sized to the array up front and keeps its order; every device passes through
        // transformDevice, so each gets the same defaults.
        List<TorraVelDevice> deviceList = new ArrayList<>(jsonArray.size());
        for (JsonElement element : jsonArray) {
            deviceList.add(transformDevice(element));
        }
        return deviceList;
    }
}
