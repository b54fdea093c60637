/*
 * Loads personal background colour entries from the server and keeps a local copy in step with it.
 * getColorListFromServer sends the max_at value saved by the previous fetch. It stores the
 * transformed list locally and then saves the reply's new max_at in shared preferences. The other
 * methods read or update that local store, converting between IndividualColorModel and
 * IndividualColorData through the two mappers. Server calls are wrapped by prepareThread from
 * BizCase. The local-store methods run synchronously on the caller's thread.
 */
package com.torravel.health.system.bizcase;

import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.base.bizcase.BizCase;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.domain.system.IndividualColorData;
import com.torravel.health.domain.system.repository.impl.IndividualColorRepositoryImpl;
import com.torravel.health.domain.user.repository.impl.UserRepositoryImpl;
import com.torravel.health.system.mapper.IndividualColorModelMapper;
import com.torravel.health.system.mapper.IndividualColorModelToData;
import com.torravel.health.system.model.IndividualColorModel;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class GetIndividualColorCase extends BizCase {
    IndividualColorRepositoryImpl individualColorRepository = new IndividualColorRepositoryImpl();
    UserRepositoryImpl userRepository = new UserRepositoryImpl();
    IndividualColorModelMapper individualColorModelMapper = new IndividualColorModelMapper();
    IndividualColorModelToData individualColorModelToData = new IndividualColorModelToData();
    SpHelper spHelper = SpHelper.getInstance();

    public Observable<List<IndividualColorModel>> getColorListFromServer(final int[] buyIds) {
        // The stored max_at is read once, when the Observable is built, not when it is subscribed.
        String maxAt = spHelper.getString("key_individual_color", "");
        return prepareThread(individualColorRepository.getColorListFromServer(maxAt).map(new Func1<JsonObject, List<IndividualColorModel>>() {
            @Override
            public List<IndividualColorModel> call(JsonObject jsonObject) {
                // buyIds goes to the repository together with the reply; it has the same int[]
                // shape that getMyColorIdFromServer emits.
                List<IndividualColorData> transform = individualColorRepository.transformColorList(jsonObject, buyIds);
                // The list is stored before max_at is saved. A reply without max_at therefore
                // makes this step throw after the list has already been written.
                individualColorRepository.putIndividualColorList(transform);
                SharedPreferences.Editor editor = spHelper.getConfigEditor();
                editor.putString("key_individual_color", jsonObject.get("max_at").getAsString());
                // apply() queues the preference write asynchronously, so the new max_at is in
                // memory right away even before it reaches disk.
                editor.apply();
                return individualColorModelMapper.transform(transform);
            }
        }));
    }

    public Observable<int[]> getMyColorIdFromServer(String accountName) {
        return prepareThread(individualColorRepository.getMyColorListFromServer(accountName).map(new Func1<JsonObject, int[]>() {
            @Override
            public int[] call(JsonObject jsonObject) {
                // Reads user_personal_background as an array of integers and copies them in order
                // into a plain int array; an empty array gives a zero-length result.
                JsonArray jsonArray = jsonObject.get("user_personal_background").getAsJsonArray();
                int[] colorIds = new int[jsonArray.size()];
                for (int i = 0; i < jsonArray.size(); i++) {
                    colorIds[i] = jsonArray.get(i).getAsInt();
                }
                return colorIds;
            }
        }));

    }

    /**
     * Forwards all four arguments to the user repository's doSign and passes its JSON reply
     * through unchanged.
     */
    public Observable<JsonObject> openLockColor(int keepDays, int ifRemove, int lockId, int userId) {
        return prepareThread(userRepository.doSign(keepDays, ifRemove, lockId, userId));
    }


    public void putIndividualColorListToBase(List<IndividualColorModel> colorModelList) {
        // Converts the models to data objects and writes them through the same repository method
        // that the server fetch uses.
        individualColorRepository.putIndividualColorList(individualColorModelToData.transform(colorModelList));
    }

    public List<IndividualColorModel> getColorListFromBase() {
        return individualColorModelMapper.transform(individualColorRepository.getLocalColorListFromBase());
    }

    public void updateBaseIndividualColor(IndividualColorModel individualColorModel) {
        // Converts the single model and hands it to the repository's local update.
        individualColorRepository.updateLocalColor(individualColorModelToData.transform(individualColorModel));
    }

    public IndividualColorModel getColorBgUrlFromBase(int bgId) {
        // Looks up a single local entry by background id and converts it back to a model.
        return individualColorModelMapper.transform(individualColorRepository.getColorBgUrlFromBase(bgId));
    }
}
