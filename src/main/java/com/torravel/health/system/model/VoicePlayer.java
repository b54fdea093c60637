/*
 * Maps voice names to raw sound resources and stores the chosen name for each idealType in
 * persistent preferences. It starts PlaySoundService with the resource for a type.
 */
package com.torravel.health.system.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.torravel.health.domain.prefs.PrefsManager;
import com.torravel.health.system.widget.PlaySoundService;
import com.dravanex.health.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class VoicePlayer {

    /**
     * LinkedHashMap keeps insertion order, so iteration yields the names in the order they are put
     * below, ending with the entry mapped to 0.
     */
    public static final Map<String, Integer> VOICE_NAMES = new LinkedHashMap<>();

    static {
        VOICE_NAMES.put("百感交集", R.raw.bai_gan_jiao_ji);
        VOICE_NAMES.put("动人心弦", R.raw.dong_ren_xin_xian);
        VOICE_NAMES.put("激昂澎湃", R.raw.ji_ang_peng_bai);
        VOICE_NAMES.put("闷闷不乐", R.raw.men_men_bu_le);
        VOICE_NAMES.put("喜笑颜开", R.raw.xi_xiao_yan_kai);
        VOICE_NAMES.put("心旷神怡", R.raw.xin_kuang_shen_yi);
        VOICE_NAMES.put("兴高采烈", R.raw.xing_gao_cai_lei);
        VOICE_NAMES.put("自鸣得意", R.raw.zi_ming_de_yi);
        VOICE_NAMES.put("无", 0);
    }

    public String voiceName;
    public int voiceIndex;

    public void saveVoiceName(PrefsManager preferences, int idealType) {
        String key;
        // Types 1, 2 and 3 each get their own key; every other value shares voice_baby_name.
        switch (idealType) {
            case 1:
                key = "voice_add_name";
                break;
            case 2:
                key = "voice_steady_name";
                break;
            case 3:
                key = "voice_reduce_name";
                break;
            default:
                key = "voice_baby_name";
                break;
        }
        SharedPreferences.Editor editor = preferences.editPersistent();
        editor.putString(key, voiceName);
        // commit writes synchronously, unlike apply.
        editor.commit();
    }

    public static void playVoice(Context context, PrefsManager preferences, int idealType) {
        int soundResId;
        // type 4 always plays the fixed baby sound
        if (idealType == 4) {
            soundResId = R.raw.baby_first;
        } else {
            String voiceName;
            String key;
            switch (idealType) {
                case 1:
                    key = "voice_add_name";
                    break;
                case 2:
                    key = "voice_steady_name";
                    break;
                case 3:
                    key = "voice_reduce_name";
                    break;
                // Type 4 never reaches this switch, so the default covers 0, 5 and any other
                // unlisted type. For example, idealType 2 reads voice_steady_name.
                default:
                    key = "voice_baby_name";
                    break;
            }
            // When no name is stored, the first map entry is used.
            voiceName = preferences.getPrefString(key, "百感交集", true);
            // The stored name must be a key of VOICE_NAMES: get returns null for any other name,
            // and unboxing that null into int throws.
            soundResId = VOICE_NAMES.get(voiceName);
        }
        // The resource id, including 0, is handed to PlaySoundService through its call intent.
        context.startService(PlaySoundService.getCallIntent(context, soundResId));
    }

}
