/*
 * Holds two static tables of drawable resource ids, one for mood icons and one for weather icons,
 * so code can map a mood or weather index to an icon by array position. The order of the entries
 * fixes that mapping: the mood list runs 1 to 5, then 10 down to 6.
 */
package com.torravel.health.mooddiary.view.widget;

import com.dravanex.health.R;

public class DiaryIconIds {

    private static String tag = "5625";

    /**
     * 眀确日记的表情
     */
    public static final int[] emojiIcons = { R.drawable.diary_smile_1,
            R.drawable.diary_laughed_2, R.drawable.diary_hermouth_3,
            R.drawable.diary_shy_4, R.drawable.diary_love_5,

            R.drawable.diary_black_10, R.drawable.diary_notgreat_9,
            R.drawable.diary_silence_8, R.drawable.diary_cry_7,
            R.drawable.diary_rage_6

    };

    /**
     * 明确日记的天气
     */
    public static final int[] weatherIcons = { R.drawable.weather_clear_1,
            R.drawable.weather_partly_cloudy_2, R.drawable.weather_clouds_3,
            R.drawable.weather_cloud_rain_4, R.drawable.weather_black_cloud_rain_5,
            R.drawable.weather_cloud_big_rain_6, R.drawable.weather_windy_7,
            R.drawable.weather_cloud_snow_8 };

}
