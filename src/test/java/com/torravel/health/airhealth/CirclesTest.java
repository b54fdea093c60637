/*
 * Drives the app's circle screens under Robolectric against the stub `backend` from AirScreens,
 * checking that what each screen shows matches what the backend holds. Each step relies on records
 * left by earlier steps: the circle, then the join notice, then the membership.
 * `AirSupport.signIn` switches which user the screens act as. Screens are launched through
 * `start`, which passes the shared `started` list along. `next` hands back the intent the last tap
 * fired, so a tap followed by `start(next(...))` moves from screen to screen.
 */
package com.torravel.health.airhealth;

import static com.torravel.health.airhealth.AirSupport.id;
import static com.torravel.health.airhealth.AirSupport.idle;
import static com.torravel.health.airhealth.AirSupport.joined;
import static com.torravel.health.airhealth.AirSupport.ofType;
import static com.torravel.health.airhealth.AirSupport.until;
import static com.torravel.health.airhealth.AirSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.torravel.health.R;
import com.torravel.health.airhealth.model.UriModel;
import com.torravel.health.airhealth.view.activity.CircleCardActivity;
import com.torravel.health.airhealth.view.activity.CreateNewCircleActivity;
import com.torravel.health.airhealth.view.activity.HandleUserAddCircleRequestActivity;
import com.torravel.health.airhealth.view.activity.SearchClubActivity;
import com.torravel.health.clubcircle.view.activity.AddCircleRequestActivity;
import com.torravel.health.clubcircle.view.activity.CircleDetailActivity;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.user.view.activity.MessageListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubs.backend.DiscoveryRoutes;

/** Circles: one is created, found by search and asked to join by a second user; its owner accepts; its QR card shows. */
@RunWith(RobolectricTestRunner.class)
public class CirclesTest extends AirScreens {

    @Test
    public void circleCreatedFoundJoinedAndRequestHandled() throws Exception {
        // The returned user object is kept so that `id(owner)` can later pick out the notice
        // addressed to this user.
        JsonObject owner = AirSupport.signIn(backend, "13800138021", "Mei");
        CreateNewCircleActivity create = start(new Intent(RuntimeEnvironment.getApplication(), CreateNewCircleActivity.class));
        create.getEditTexts()[0].setText("Lakeside Yoga");
        create.getEditTexts()[1].setText("Stretch together at dawn");
        // The option is chosen before the form is finished, so the `club_purview` assertion below
        // checks the value the form sent.
        withText(create.getWindow().getDecorView(), "申请加入").performClick();
        withText(create.getWindow().getDecorView(), "完成").performClick();
        // `until` polls until the screen finishes, which happens only after the create request is
        // answered, so the circle list read next already holds it.
        assertTrue(until(create::isFinishing));
        // `get(0)` relies on the stub backend holding no other circle in this test.
        JsonObject circle = backend.list("circles").get(0);
        assertEquals("Lakeside Yoga", circle.get("club_name").getAsString());
        assertEquals(2, circle.get("club_purview").getAsInt());

        // A second user finds it by search and asks to join.
        JsonObject lin = AirSupport.signIn(backend, "13800138022", "Lin");
        SearchClubActivity search = start(SearchClubActivity.Companion.getCallIntent(RuntimeEnvironment.getApplication()));
        search.searchView.setQuery("Lakeside", false);
        // Advances the main looper's clock by 700 ms, so work the query posted with a delay runs
        // before the result list is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        View list = search.getRecyclerView();
        assertTrue(until(() -> joined(list).contains("Lakeside Yoga")));
        // `rowOf` climbs from the matched text view to its list row, so the click lands on the row
        // that opens the detail screen.
        AirSupport.rowOf(list, withText(list, "Lakeside Yoga")).performClick();
        CircleDetailActivity detail = start(next(CircleDetailActivity.class));
        // The detail screen loads asynchronously, so the join button is awaited before it is
        // clicked.
        assertTrue(until(() -> withText(detail.getWindow().getDecorView(), "加入") != null));
        withText(detail.getWindow().getDecorView(), "加入").performClick();
        AddCircleRequestActivity request = start(next(AddCircleRequestActivity.class));
        // The permissions the circle asks for come from healths/club_join_premise.json first.
        assertTrue(until(() -> {
            try {
                return request.getNewPurViewList() != null;
            } catch (RuntimeException notYet) {
                return false;
            }
        }));
        withText(request.getWindow().getDecorView(), "发送").performClick();
        assertTrue(until(request::isFinishing));
        JsonObject notice = null;
        // Keeps the last notice whose `user_id` is the owner's id; the null check then proves the
        // join request produced a notice for the owner.
        for (JsonObject n : backend.list("notices")) if (n.get("user_id").getAsLong() == id(owner)) notice = n;
        assertNotNull(notice);

        // The owner opens the notice from the message list; its app link reaches the request screen.
        AirSupport.signIn(backend, "13800138021", "Mei");
        MessageListActivity messages = start(MessageListActivity.Companion.getCallIntent(RuntimeEnvironment.getApplication(), "users"));
        View noticeList = messages.recyclerView;
        assertTrue(until(() -> joined(noticeList).contains("Lin 申请加入 Lakeside Yoga")));
        AirSupport.rowOf(noticeList, withText(noticeList, "Lin 申请加入 Lakeside Yoga")).performClick();
        idle();
        // The row click starts its screen itself, so the intent is read from the application's
        // shadow instead of via `next`.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The link carries the numeric `club_id` as its code; a `club_id` of 5 would give
        // `...?code=5`.
        assertEquals(Uri.parse("dravanex://users/club_request?code=" + circle.get("club_id").getAsLong()), open.getData());
        // Resolving through the package manager checks that the manifest's intent filter maps this
        // link to the request handler; the class is then set so the intent names a class to
        // launch.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(open, 0);
        assertNotNull(target);
        assertEquals(HandleUserAddCircleRequestActivity.class.getName(), target.activityInfo.name);
        open.setClassName(RuntimeEnvironment.getApplication(), target.activityInfo.name);
        HandleUserAddCircleRequestActivity handle = start(open);
        View screen = handle.getWindow().getDecorView();
        // The first argument, the screen's joined text, becomes the failure message if the wait
        // times out.
        assertTrue(joined(screen), until(() -> joined(screen).contains("申请加入 Lakeside Yoga 圈子")));
        withText(screen, "接受").performClick();
        assertTrue(until(handle::isFinishing));

        // Lin is a member now: the circle's detail offers its home page instead of joining.
        AirSupport.signIn(backend, "13800138022", "Lin");
        // Reopens the detail screen directly by its id extra, not through search.
        CircleDetailActivity again = start(new Intent(RuntimeEnvironment.getApplication(), CircleDetailActivity.class)
                .putExtra("key_circle_id", circle.get("club_id").getAsLong()));
        // A home-page button in place of the join button is what shows that the second user is now
        // a member.
        assertTrue(until(() -> withText(again.getWindow().getDecorView(), "主页") != null));
        assertTrue(joined(again.getWindow().getDecorView()).contains("Lakeside Yoga"));
    }

    @Test
    public void circleQrCardShows() throws Exception {
        JsonObject owner = AirSupport.signIn(backend, "13800138021", "Mei");
        // Seeds the circle straight into the backend with purview 2, skipping the create screen.
        JsonObject circle = DiscoveryRoutes.addCircle(backend, id(owner), "Lakeside Yoga", 2);
        CircleDetailActivity detail = start(new Intent(RuntimeEnvironment.getApplication(), CircleDetailActivity.class)
                .putExtra("key_circle_id", circle.get("club_id").getAsLong()));
        assertTrue(until(() -> joined(detail.getWindow().getDecorView()).contains("Lakeside Yoga")));
        // The title bar's second right icon opens the circle's QR card.
        detail.getMTitleBar().getSecondRightIv().performClick();
        CircleCardActivity card = start(next(CircleCardActivity.class));
        View screen = card.getWindow().getDecorView();
        assertTrue(joined(screen), joined(screen).contains("Lakeside Yoga"));
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.imageIv)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // Pixels are read as ARGB ints row by row with a stride of the width. `RGBLuminanceSource`
        // turns them into luminance, `HybridBinarizer` thresholds that, and `QRCodeReader` decodes
        // the code.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The card encodes `club_code`, whereas the join-request link uses `club_id`.
        assertEquals("dravanex://club/detail?code=" + circle.get("club_code").getAsString(), text);

        // The card's link, read back from a saved picture, opens that circle's detail by its code.
        new UriModel().turnTo(text, card);
        // `turnTo` was given the card as its context, so the launched intent is read from the
        // card's shadow.
        Intent open = shadowOf(card).getNextStartedActivity();
        assertEquals(CircleDetailActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(open, 0).activityInfo.name);
        // The detail screen is reached by the code query parameter, which must equal the circle's
        // `club_code`.
        assertEquals(circle.get("club_code").getAsString(), open.getData().getQueryParameter("code"));
    }

    /** A circle card's link followed by a numeric code passes the code check. */
    @Test
    public void clubLinkWithNumericCodeIsAccepted() {
        assertTrue(StringUtils.isNumeric("dravanex://club/detail?code=123456"));
    }

    /**
     * Delegates to `AirSupport.next`, which returns the intent of the next started screen of the
     * given type.
     */
    private Intent next(Class<? extends Activity> type) throws InterruptedException {
        return AirSupport.next(type);
    }

    /**
     * `T` comes from the caller's assignment through an unchecked cast. A mismatched activity type
     * fails with a `ClassCastException` at the call site.
     */
    private <T extends Activity> T start(Intent intent) throws Exception {
        return AirSupport.start(started, intent);
    }
}
