/*
 * Detects a shake gesture from accelerometer readings and calls a listener when one occurs. The
 * constructor registers at game rate. Each reading at least 70 ms after the last accepted one is
 * compared with the stored previous vector, and the size of the change is scaled by the elapsed
 * time. A listener must be set before a reading crosses the threshold; unregister stops updates.
 */
package com.torravel.health.airhealth.widget;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener{
    private Context context;
    private SensorManager sensorManager;
    private Sensor sensor;

    private float lastX;
    private float lastY;
    private float lastZ;

    private long lastTime;

    private OnShakeListener listener;

    public ShakeDetector(Context context) {
        this.context = context;
        register();
    }

    public void register() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        // Without an accelerometer nothing is registered, so no shake is ever reported.
        if (sensor!=null) {
            sensorManager.registerListener(this,sensor,SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void unregister(){
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // On the first event lastTime is 0, so diffTime is huge and speed stays near zero.
        long currentTime = System.currentTimeMillis();
        long  diffTime = currentTime - lastTime;
        // The 70 ms gate also keeps the divisor below from being zero.
        if (diffTime<70){
            return;
        }
        lastTime = currentTime;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        float diffX = x - lastX;
        float diffY = y - lastY;
        float diffZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        // A change vector of length 21 over 70 ms gives 21 / 70 * 10000 = 3000, just meeting the
        // threshold.
        double speed = Math.sqrt(diffX*diffX+diffY*diffY+diffZ*diffZ)/diffTime * 10000;
        if (speed>=3000){
            listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void setListener(OnShakeListener listener) {
        this.listener = listener;
    }

    //摇一摇的接口
    public interface OnShakeListener {
        public void onShake();
    }
}
