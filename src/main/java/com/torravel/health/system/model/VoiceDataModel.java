/*
 * Maps prompt-sound names to raw audio resources, and stores the chosen name for each prompt type
 * in SharedPreferences. saveToSp writes the name under a key chosen by type, and playVoice reads
 * it back through the same key strings, so the two switches must stay in step. playVoice then
 * hands the resource id to PlaySoundService, but only while the app is in the foreground.
 */
package com.torravel.health.system.model;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.torravel.health.R;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.system.widget.PlaySoundService;
import com.torravel.health.wristband.util.BackgroundUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class VoiceDataModel {

    public static final int VOICE_TYPE_BABY = 0; 			// 身体提示音
    public static final int VOICE_TYPE_ADD = 1; 			// 上升提示音
    public static final int VOICE_TYPE_STEADY = 2; 		// 平稳提示音
    public static final int VOICE_TYPE_REDUCE = 3; 		// 下降提示音
    public static final int VOICE_TYPE_BABY_FIRST = 4;	// 出现的第一次提示音

    public static final String VOICE_NAME_1 = "百感交集";
    public static final String VOICE_NAME_2 = "动人心弦";
    public static final String VOICE_NAME_3 = "激昂澎湃";
    public static final String VOICE_NAME_4 = "闷闷不乐";
    public static final String VOICE_NAME_5 = "喜笑颜开";
    public static final String VOICE_NAME_6 = "心旷神怡";
    public static final String VOICE_NAME_7 = "兴高采烈";
    public static final String VOICE_NAME_8 = "自鸣得意";
    public static final String VOICE_NAME_NOTHING = "无";

    public String voiceName; 	// 提示音名称

    public int voicePath;		// 提示音资源

    public static final int voiceRes1 = R.raw.bai_gan_jiao_ji;

    public static final int voiceRes2 = R.raw.dong_ren_xin_xian;

    public static final int voiceRes3 = R.raw.ji_ang_peng_bai;

    public static final int voiceRes4 = R.raw.men_men_bu_le;

    public static final int voiceRes5 = R.raw.xi_xiao_yan_kai;

    public static final int voiceRes6 = R.raw.xin_kuang_shen_yi;

    public static final int voiceRes7 = R.raw.xing_gao_cai_lei;

    public static final int voiceRes8 = R.raw.zi_ming_de_yi;

    public static final int voiceNothing = 0;  // 无，设置为0

    /**
     * The LinkedHashMap keeps insertion order, so iteration yields names 1 to 8 and then "无",
     * which maps to resource 0. The static block fills it once when the class loads.
     */
    public static final Map<String, Integer> resourceMap = new LinkedHashMap<String, Integer>();

    static {
        resourceMap.put(VOICE_NAME_1, voiceRes1);
        resourceMap.put(VOICE_NAME_2, voiceRes2);
        resourceMap.put(VOICE_NAME_3, voiceRes3);
        resourceMap.put(VOICE_NAME_4, voiceRes4);
        resourceMap.put(VOICE_NAME_5, voiceRes5);
        resourceMap.put(VOICE_NAME_6, voiceRes6);
        resourceMap.put(VOICE_NAME_7, voiceRes7);
        resourceMap.put(VOICE_NAME_8, voiceRes8);
        resourceMap.put(VOICE_NAME_NOTHING, voiceNothing);
    }

    public void saveToSp(SpHelper spHelper, int voiceType) {
        // Type 0, type 4 and any unknown value keep the baby key; e.g. saving with type 4 writes
        // to "voice_baby_name".
        String spKey = "voice_baby_name";
        switch (voiceType) {
            case 1:
                spKey = "voice_add_name";
                break;
            case 2:
                spKey = "voice_steady_name";
                break;
            case 3:
                spKey = "voice_reduce_name";
                break;
            default: break;
        }
        SharedPreferences.Editor sharedEditor = spHelper.getPersistentEditor();
        sharedEditor.putString(spKey, voiceName);
        // commit writes synchronously and returns a success flag, which is ignored here.
        sharedEditor.commit();
    }

    public static void playVoice(Context context, SpHelper spHelper, int type) {

        int res = 0;

        // The first-appearance prompt ignores stored preferences and always plays baby_first.
        if (type == VOICE_TYPE_BABY_FIRST) {

            // 首次出现人体声音
            res = R.raw.baby_first;
        } else {

            String voiceName = "voice_baby_name";

            // Types outside 0 to 3 keep the default baby key.
            switch (type) {

                case VOICE_TYPE_BABY:

                    voiceName = "voice_baby_name";
                    break;

                case VOICE_TYPE_ADD:

                    voiceName = "voice_add_name";
                    break;

                case VOICE_TYPE_STEADY:

                    voiceName = "voice_steady_name";
                    break;

                case VOICE_TYPE_REDUCE:

                    voiceName = "voice_reduce_name";
                    break;

            }

            // 播放对应提示音
            String name = spHelper.getString(voiceName, VOICE_NAME_1, true);
            // The stored name must be a key of resourceMap, because the lookup result is unboxed
            // to int; with no stored value, VOICE_NAME_1 is used, giving voiceRes1.
            res = resourceMap.get(name);
        }

        Intent intent = PlaySoundService.getCallIntent(context, res);
        // Playback is skipped entirely when BackgroundUtil reports the app in the background.
        if (!BackgroundUtil.isBackground(context)) {
            context.startService(intent);
        }
    }

}
