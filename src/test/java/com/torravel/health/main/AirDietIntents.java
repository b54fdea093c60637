/*
 * Builds the start intent, with its data, for each diet, circle, mood-diary and plan screen that
 * the app opens only with data. `of` drops names outside those packages. For any other name it
 * reads the signed-in user and seeds a circle in the shared static `backend`, then checks the name
 * against each screen in turn. Names past the circle screens also seed a catalogue food. The
 * quick-add screens go through `quickAdded`, which writes a history record, runs the app's own
 * query case to load it into the local store and waits for it. `backend` must be set before `of`
 * is called, because every path that passes the filter writes to it.
 */
package com.torravel.health.main;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.torravel.health.R;
import com.torravel.health.airhealth.model.CircleMemberGroupModel;
import com.torravel.health.airhealth.model.CircleMemberModel;
import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.airhealth.model.SelfCircleMemberModel;
import com.torravel.health.airhealth.model.TopicModel;
import com.torravel.health.airhealth.model.TopicPloy;
import com.torravel.health.airhealth.model.TopicUserModel;
import com.torravel.health.airhealth.view.activity.AddInstitutionCircleActivity;
import com.torravel.health.airhealth.view.activity.ChooseTopicTagActivity;
import com.torravel.health.airhealth.view.activity.FriendAttentionCircleActivity;
import com.torravel.health.airhealth.view.activity.PlayGifImageActivity;
import com.torravel.health.airhealth.view.activity.ProductExperienceAreaActivity;
import com.torravel.health.airhealth.view.activity.ProductExperienceAreaSearchActivity;
import com.torravel.health.airhealth.view.activity.PublishTopicActivity;
import com.torravel.health.airhealth.view.activity.RemindMemberActivity;
import com.torravel.health.airhealth.view.activity.SearchMemberActivity;
import com.torravel.health.airhealth.view.activity.SearchTopicActivity;
import com.torravel.health.airhealth.view.activity.SelfCircleInviteFriendActivity;
import com.torravel.health.airhealth.view.activity.TopicDetailActivity;
import com.torravel.health.airhealth.view.activity.TopicPraiseUserListActivity;
import com.torravel.health.clubcircle.view.activity.AddCircleRequestActivity;
import com.torravel.health.clubcircle.view.activity.CircleSettingActivity;
import com.torravel.health.clubcircle.view.activity.ClubCircleMemberActivity;
import com.torravel.health.clubcircle.view.activity.EditClubCircleActivity;
import com.torravel.health.clubcircle.view.activity.SearchClubCircleMemberActivity;
import com.torravel.health.clubcircle.view.activity.UpdateRecordActivity;
import com.torravel.health.dietexercise.bizcase.GetFoodQueryDataCase;
import com.torravel.health.dietexercise.constant.DietExerciseConstant;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.view.activity.FoodAddRecordActivity;
import com.torravel.health.dietexercise.view.activity.FoodQuickAddNewFoodActivity;
import com.torravel.health.dietexercise.view.activity.SportUploadActivity;
import com.torravel.health.domain.food.constant.FoodConstant;
import com.torravel.health.mooddiary.view.activity.AddMoodDiaryActivity;
import com.torravel.health.other.image.PhotoHandler;
import com.torravel.health.twentyoneplan.model.TwentyOnePlanTotalDataModel;
import com.torravel.health.twentyoneplan.view.activity.PlanPerDayDetailActivity;
import com.torravel.health.twentyoneplan.view.activity.TwentyOnePlanCalendarActivity;
import com.torravel.health.user.model.CurUser;
import com.torravel.health.user.model.UserModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscriber;
import stubs.backend.Backend;
import stubs.backend.DietRoutes;
import stubs.backend.DiscoveryRoutes;
import stubs.backend.UserRoutes;

/** For AllActivitiesTest: the intents the app builds, with their data, for screens that need data. */
final class AirDietIntents {

    /** The signed-in test's backend stand-in (MainSupport.signedIn sets it): circles, topics, foods are seeded there. */
    static Backend backend;

    /**
     * Static helpers only, so no instance is ever made.
     */
    private AirDietIntents() {
    }

    /** The intent the app starts this screen with, or null when this file doesn't name it. */
    static Intent of(String name, Context app) {
        // `matches` needs the whole name to fit the pattern, so a name like
        // com.torravel.health.user.view.activity.LoginActivity returns null here, before anything
        // is seeded, and the other intent builders can answer it.
        if (!name.matches("com\\.torravel\\.health\\.(airhealth|clubcircle|dietexercise|twentyoneplan|mooddiary)\\..*")) return null;
        // The user's serverId becomes the owner id of every circle, topic and history record
        // seeded below.
        UserModel me = CurUser.INSTANCE.getMasterUser();
        long myId = me.serverId;
        // A circle the user runs (as CircleDetailActivity/TopicListFragment hand on) and one of another user.
        CircleModel own = circle(DiscoveryRoutes.addCircle(backend, myId, "Morning run", 1), 1, 4);
        // The circle above is seeded on every call that passes the filter, even when the name
        // later matches nothing and null is returned.
        if (is(name, ChooseTopicTagActivity.class)) return ChooseTopicTagActivity.getCallIntent(app, own.getServerId());
        // The picture they are handed lies in the cache folder (CircleCardActivity's card, MeasureDiary's photo), not in the working dir.
        if (is(name, PublishTopicActivity.class)) return PublishTopicActivity.Companion.getCallIntent(app, 0, PhotoHandler.generateTempImagePath(app), "Morning run");
        // Gets the same cache-folder image path as the topic publisher above.
        if (is(name, AddMoodDiaryActivity.class)) return AddMoodDiaryActivity.getCallIntent(app, PhotoHandler.generateTempImagePath(app));
        // Hands over the user's own circle model itself, not an id.
        if (is(name, AddInstitutionCircleActivity.class)) return AddInstitutionCircleActivity.getCallIntent(app, own);
        if (is(name, PlayGifImageActivity.class)) {
            // ShakePhonePresenterImpl: code 0 and the kick animation picked by the two genders.
            return PlayGifImageActivity.getCallIntent(app, 0, R.raw.shake_man_kick_female);
        }
        // Passes the signed-in user model as it is.
        if (is(name, FriendAttentionCircleActivity.class)) return FriendAttentionCircleActivity.getCallIntent(app, me);
        // `own` is built anew on each call, so changing its type here affects no other screen's
        // intent.
        if (is(name, ProductExperienceAreaActivity.class)) {
            // The type value is passed through as it stands, the same as for the search screen
            // below.
            own.setCircleType(2);
            return ProductExperienceAreaActivity.Companion.getCallIntent(app, own);
        }
        if (is(name, ProductExperienceAreaSearchActivity.class)) {
            own.setCircleType(2);
            // ProductExperienceAreaActivity's search button: its "bbs" ploy of the area.
            return new Intent(app, ProductExperienceAreaSearchActivity.class).putExtra("key_topic_ploy",
                    new TopicPloy("bbs", own, 0, null, null, 0, true, false, false, true, false, true, true));
        }
        // Produces a ploy of the same class as the club home's, via `copy`, with every one of its
        // thirteen positional slots given again, in the same order as the constructor call above.
        if (is(name, SearchTopicActivity.class)) {
            // TopicListFragment's search: the circle home's ploy without its tag.
            return new Intent(app, SearchTopicActivity.class).putExtra("key_topic_ploy",
                    TopicPloy.Companion.createClubTopmicPloy(own, true).copy("club_home", own, own.getServerId(), "", null, 0,
                            true, true, true, false, true, true, true));
        }
        // One group holding the user, and an empty second list.
        if (is(name, RemindMemberActivity.class)) return RemindMemberActivity.getCallIntent(app, groups(me), new ArrayList<>());
        // The same single group, this time next to the user's own circle.
        if (is(name, SelfCircleInviteFriendActivity.class)) return SelfCircleInviteFriendActivity.getCallIntent(app, own, groups(me));
        // The list holds only the user, as the one member of their own circle.
        if (is(name, SearchMemberActivity.class)) {
            SelfCircleMemberModel m = new SelfCircleMemberModel();
            m.serverId = myId;
            m.accountName = me.getShowName();
            // This is the same manage flag 1 that `own` gets from `circle(..., 1, 4)`.
            m.manageFlag = 1;
            List<SelfCircleMemberModel> members = new ArrayList<>();
            members.add(m);
            return SearchMemberActivity.getCallIntent(app, members, own);
        }
        // `topic` seeds a fresh topic in the backend on each call, and the ploy is the default
        // one.
        if (is(name, TopicDetailActivity.class)) return TopicDetailActivity.getCallIntent(app, topic(own, me), new TopicPloy());
        if (is(name, TopicPraiseUserListActivity.class)) {
            // PraiseUsersAdapterFactory: the topic under "key_topic".
            return new Intent(app, TopicPraiseUserListActivity.class).putExtra("key_topic", topic(own, me));
        }
        // Needs a circle owned by someone else, so a second user is registered first.
        if (is(name, AddCircleRequestActivity.class)) {
            // CircleDetailActivity asks to join a circle that asks for approval.
            JsonObject other = UserRoutes.addUser(backend, "139" + (10000000 + Long.parseLong(backend.newId())), "secret123", null);
            // The owner is the new user's id from the registration record, and the flag and status
            // passed here differ from `own`'s 1 and 4.
            CircleModel theirs = circle(DiscoveryRoutes.addCircle(backend, other.get("id").getAsLong(), "Yoga", 2), 0, 1);
            return AddCircleRequestActivity.Companion.getCallIntent(app, theirs);
        }
        // The circle-management screens below all take the user's own circle.
        if (is(name, CircleSettingActivity.class)) return CircleSettingActivity.Companion.getCallIntent(app, own);
        if (is(name, EditClubCircleActivity.class)) return EditClubCircleActivity.Companion.getCallIntent(app, own);
        if (is(name, ClubCircleMemberActivity.class)) {
            // These screens read the circle from an extra key named by the member screen, and the
            // search screen uses that same key.
            return new Intent(app, ClubCircleMemberActivity.class).putExtra(ClubCircleMemberActivity.KEY_CLUB_CIRCLE_MODEL, own);
        }
        if (is(name, SearchClubCircleMemberActivity.class)) {
            return new Intent(app, SearchClubCircleMemberActivity.class).putExtra(ClubCircleMemberActivity.KEY_CLUB_CIRCLE_MODEL, own);
        }
        // The diet screens: a catalogue food, as the food lists hand it on.
        JsonObject apple = DietRoutes.addFood(backend, "apple", 0, 1, 52, 100, 1);
        // Only the id comes from the seeded record, and the name and the 52 calories repeat the
        // arguments given to `addFood`. `recordCal` equals `calories`.
        FoodModel food = new FoodModel();
        food.serverId = apple.get("food_id").getAsLong();
        food.name = "apple";
        food.category = 1;
        food.calories = 52;
        food.recordCal = 52;
        // The record id 0L goes in as a long, so the extra is stored as a long and not an int.
        if (is(name, UpdateRecordActivity.class)) {
            // PictureManagerActivity: a record of the day under "key_food_model" and the day's record id.
            return new Intent(app, UpdateRecordActivity.class).putExtra(UpdateRecordActivity.KEY_FOOD_MODEL, food)
                    .putExtra(UpdateRecordActivity.KEY_RECORD_ID, 0L);
        }
        if (is(name, FoodAddRecordActivity.class)) {
            // 60f is the same figure the plan below uses as its intentWeight.
            return FoodAddRecordActivity.getCallIntent(app, food, 60f, DietExerciseConstant.FROM_DIET_EXERCISE_FRAGMENT);
        }
        // The food and sport quick-add screens differ only in the flag given to `quickAdded`.
        if (is(name, FoodQuickAddNewFoodActivity.class)) return FoodQuickAddNewFoodActivity.getCallIntent(app, quickAdded(myId, false));
        if (is(name, SportUploadActivity.class)) return SportUploadActivity.getCallIntent(app, quickAdded(myId, true));
        // The plan has no per-day entries and starts at the current instant.
        if (is(name, TwentyOnePlanCalendarActivity.class)) {
            // ServicePresenterImpl: the running plan, started today.
            TwentyOnePlanTotalDataModel plan = new TwentyOnePlanTotalDataModel();
            plan.userId = myId;
            plan.startDate = new Date();
            plan.intentWeight = 60f;
            plan.perDayDataList = new ArrayList<>();
            return TwentyOnePlanCalendarActivity.getCallIntent(app, plan);
        }
        // CalendarPlanPresenterImpl: a day of the plan, its weights never null.
        if (is(name, PlanPerDayDetailActivity.class)) return PlanPerDayDetailActivity.getCallIntent(app, new ArrayList<>(), -1, new float[2]);
        // By this point a circle and a food have already been seeded for this name.
        return null;
    }

    /**
     * FoodQuickAddActivity's row: a quick-added entry of the user's history, loaded into the local
     * store by the app's own case, as that screen does, then read back from there.
     */
    private static FoodModel quickAdded(long myId, boolean sport) {
        // The history record is written straight into the backend collection and carries the keys
        // this app's case reads.
        JsonObject h = new JsonObject();
        // One id serves both as the collection key and, parsed, as the record's numeric id.
        String id = backend.newId();
        h.addProperty("id", Long.parseLong(id));
        h.addProperty("user_id", myId);
        h.addProperty("sport", sport);
        h.addProperty("name", sport ? "skipping" : "porridge");
        h.addProperty("calorie", sport ? 200 : 150);
        h.addProperty("upload_flag", 0);
        h.addProperty("check_status", 0);
        // Sport entries carry no food id or food type.
        if (!sport) {
            // A food of the user's own (not from the catalogue): type 0, the single foods.
            h.addProperty("food_id", 0);
            h.addProperty("food_type", 0);
        }
        // The record must be in the collection before the case runs, or the request would not
        // return it.
        backend.collection("diet_history").put(id, h);
        GetFoodQueryDataCase diet = new GetFoodQueryDataCase();
        // A single-slot array, so the anonymous subscriber can hand back either the first item or
        // the error.
        final Object[] done = new Object[1];
        // The request constant and the later store read are chosen by the same `sport` flag, so
        // the loading and the read-back always cover the same kind of entry.
        diet.getQuickAddFoodModelList(sport ? FoodConstant.REQUEST_SPORT : FoodConstant.REQUEST_FOOD, 1).subscribe(new Subscriber<JsonObject>() {
            // Completion sets nothing. A stream that ends without emitting leaves the slot null.
            @Override public void onCompleted() { }
            @Override public void onError(Throwable e) { done[0] = e; }
            @Override public void onNext(JsonObject o) { done[0] = o; }
        });
        try {
            // Waits because the result may be delivered off this thread. If the wait returns with
            // the slot still null, the store read below finds nothing and fails there.
            MainSupport.until(() -> done[0] != null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // An error from the case becomes a test failure, with the case's error as its cause.
        if (done[0] instanceof Throwable) throw new AssertionError("quick-add list", (Throwable) done[0]);
        // Reads back from the local store with 2 for sport and 0 for food, the same pairing as the
        // request constants above.
        List<FoodModel> stored = diet.getQuickAddFoodModelFromBase(sport ? 2 : 0);
        if (stored.isEmpty()) throw new AssertionError("no quick-added " + (sport ? "sport" : "food") + " in the local store");
        // With several stored entries, the first one is the one used.
        return stored.get(0);
    }

    /**
     * Exact match on the fully qualified class name, as the manifest gives it after package
     * expansion.
     */
    private static boolean is(String name, Class<?> type) {
        return name.equals(type.getName());
    }

    /**
     * Copies id, name, permission and code from the backend's club record, and the caller sets the
     * manage flag and status. The people count is always 1.
     */
    private static CircleModel circle(JsonObject record, int manageFlag, int status) {
        CircleModel c = new CircleModel();
        c.setServerId(record.get("club_id").getAsLong());
        c.setName(record.get("club_name").getAsString());
        c.setCirclePermission(record.get("club_purview").getAsInt());
        c.setCircleCode(record.get("club_code").getAsString());
        c.setManageFlag(manageFlag);
        c.setStatus(status);
        c.setPeopleNumber(1);
        return c;
    }

    /**
     * The content string given to the backend and the one set on the model are the same, so the
     * screen shows what the server stores.
     */
    private static TopicModel topic(CircleModel circle, UserModel me) {
        JsonObject record = DiscoveryRoutes.addTopic(backend, me.serverId, circle.getServerId(), "First run of the week");
        TopicModel t = new TopicModel();
        t.setServerId(record.get("topic_id").getAsLong());
        t.setContent("First run of the week");
        t.setCircleId(circle.getServerId());
        t.setCircleName(circle.getName());
        TopicUserModel author = new TopicUserModel();
        author.setUserId(me.serverId);
        author.setName(me.getShowName());
        t.setAuthor(author);
        return t;
    }

    /** The remind/invite lists' one group, holding the signed-in user. */
    private static List<CircleMemberGroupModel> groups(UserModel me) {
        // Fresh lists and models are built on each call, so the two screens that use them never
        // share one.
        CircleMemberModel m = new CircleMemberModel();
        m.memberId = me.serverId;
        m.name = me.getShowName();
        m.avatarUrl = "";
        CircleMemberGroupModel g = new CircleMemberGroupModel();
        g.groupName = "friends";
        g.circleMemberList = new ArrayList<>();
        g.circleMemberList.add(m);
        List<CircleMemberGroupModel> out = new ArrayList<>();
        out.add(g);
        return out;
    }
}
