/*
 * Syncs color-data records from a PersonalBackgroundRepository and exposes them as SoundRecord
 * objects. loadChatMembers fetches only data past a max_at cursor kept in preferences, stores the
 * parsed list locally and then advances the cursor. The save and get methods work on local storage
 * synchronously. They use ChatMemberDomainConverter for the saving direction and
 * ChatMemberConverter for the reading direction.
 */
package com.torravel.health.system.api;

import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.presenter.ScheduledPresenter;
import com.torravel.health.domain.prefs.PrefsManager;
import com.torravel.health.domain.system.IndividualColorData;
import com.torravel.health.domain.system.local.PersonalBackgroundRepository;
import com.torravel.health.domain.user.repository.impl.UserRepositoryImpl;
import com.torravel.health.system.converter.ChatMemberConverter;
import com.torravel.health.system.converter.ChatMemberDomainConverter;
import com.torravel.health.system.model.SoundRecord;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class PersonalizationApi extends ScheduledPresenter {

    PersonalBackgroundRepository colorApi = new PersonalBackgroundRepository();
    UserRepositoryImpl userApi = new UserRepositoryImpl();
    ChatMemberConverter chatMemberConverter = new ChatMemberConverter();
    ChatMemberDomainConverter domainConverter = new ChatMemberDomainConverter();
    PrefsManager preferences = PrefsManager.getInstanceOrNull();

    public Observable<List<SoundRecord>> loadChatMembers(final int[] field) {
        // Before any load has stored a cursor, the default empty string is sent. After each
        // successful load, the cursor is replaced by the reply's max_at.
        String maxAt = preferences.getString("key_individual_color", "");
        Observable<JsonObject> result = colorApi.fetchPersonalBackground(maxAt);
        return applySchedulers(result.map(new Func1<JsonObject, List<SoundRecord>>() {
            @Override public List<SoundRecord> call(JsonObject response) {
                List<IndividualColorData> list = colorApi.parseColorDataList(response, field);
                // The list is saved before the cursor is written, so if parsing or saving throws,
                // the cursor is not advanced and the next load sends the old value again.
                colorApi.saveColorDataList(list);
                SharedPreferences.Editor editor = preferences.editConfig();
                editor.putString("key_individual_color", response.get("max_at").getAsString());
                // apply writes to disk asynchronously, while the in-memory preference value
                // changes at once.
                editor.apply();
                return chatMemberConverter.convertList(list);
            }
        }));
    }

    public Observable<int[]> loadBackgroundColors(String userId) {
        return applySchedulers(colorApi.fetchUserPersonalBackground(userId)
                .map(new Func1<JsonObject, int[]>() {
                    @Override public int[] call(JsonObject response) {
                        // Each array element becomes one int, in order: [3, 7] gives {3, 7}, and
                        // an empty array gives a zero-length array.
                        JsonArray array = response.get("user_personal_background").getAsJsonArray();
                        int[] colors = new int[array.size()];
                        for (int i = 0; i < array.size(); i++) {
                            colors[i] = array.get(i).getAsInt();
                        }
                        return colors;
                    }
                }));
    }

    public Observable<JsonObject> updateUserBackground(int index, int value, int type, int beanCount) {
        // All four arguments go to the repository's doSign unchanged.
        return applySchedulers(userApi.doSign(index, value, type, beanCount));
    }

    /**
     * This method and the three after it are not scheduled and run on the caller's thread.
     */
    public void saveChatMembers(List<SoundRecord> soundRecords) {
        List<IndividualColorData> list = domainConverter.convertList(soundRecords);
        colorApi.saveColorDataList(list);
    }

    public List<SoundRecord> getChatMembers() {
        List<IndividualColorData> list = colorApi.loadAllColorData();
        return chatMemberConverter.convertList(list);
    }

    public void saveChatMember(SoundRecord soundRecord) {
        IndividualColorData data = domainConverter.convert(soundRecord);
        colorApi.saveColorData(data);
    }

    public SoundRecord getChatMember(int dataId) {
        IndividualColorData data = colorApi.findColorDataById(dataId);
        // ChatMemberConverter returns null for null data, so a null lookup result comes back as
        // null.
        return chatMemberConverter.convert(data);
    }

}
