package com.torravel.health.airhealth;

import static com.torravel.health.airhealth.AirSupport.id;
import static com.torravel.health.airhealth.AirSupport.idle;
import static com.torravel.health.airhealth.AirSupport.joined;
import static com.torravel.health.airhealth.AirSupport.until;
import static com.torravel.health.airhealth.AirSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.torravel.health.R;
import com.torravel.health.airhealth.model.AdPhotoModel;
import com.torravel.health.airhealth.view.fragment.DiscoveryFragment;
import com.torravel.health.airhealth.widget.viewpager.ConvenientBanner;
import com.torravel.health.clubcircle.view.activity.CircleDetailActivity;
import com.torravel.health.main.view.activity.LauncherActivity;
import com.torravel.health.main.view.activity.MainActivity;
import com.torravel.health.main.view.activity.PhotoViewActivity;
import com.torravel.health.main.widget.ninegridview.NineGridViewWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.DiscoveryRoutes;

/** A signed-in user opens the Discovery tab and sees the topics, banner and circles the backend holds. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryFeedTest extends AirScreens {

    @Test
    public void discoveryShowsTopicsBannerAndCircles() throws Exception {
        JsonObject me = AirSupport.signIn(backend, "13800138001", "Mei");
        JsonObject other = AirSupport.signIn(backend, "13800138002", "Lin");
        JsonObject runners = DiscoveryRoutes.addCircle(backend, id(other), "Morning Runners", 1);
        JsonObject ran = DiscoveryRoutes.addTopic(backend, id(other), runners.get("club_id").getAsLong(), "Ran 10 km before breakfast");
        // Lin's topic comes with her photo, kept on the server.
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        backend.putFile(DiscoveryRoutes.FILES_PATH + "run.png", png.toByteArray());
        JsonObject image = new JsonObject();
        image.addProperty("enlarge", "http://127.0.0.1:" + backend.port() + DiscoveryRoutes.FILES_PATH + "run.png");
        image.addProperty("thumb", image.get("enlarge").getAsString());
        ran.getAsJsonArray("img_list").add(image);
        JsonObject walkers = DiscoveryRoutes.addCircle(backend, id(me), "Evening Walkers", 1);
        DiscoveryRoutes.addTopic(backend, id(me), walkers.get("club_id").getAsLong(), "Walked by the river tonight");
        DiscoveryRoutes.addBanner(backend, "Health week", "http://127.0.0.1/banner.png", "club", "", runners.get("club_code").getAsString());
        AirSupport.signIn(backend, "13800138001", "Mei");
        // Each ask of the circle tab's list (two answers at once would save the joined circles twice together).
        java.util.concurrent.atomic.AtomicInteger circleAsks = new java.util.concurrent.atomic.AtomicInteger();
        stubs.backend.Backend.Route circleList = backend.routeFor("clubs/main.json");
        backend.route("clubs/main.json", r -> {
            circleAsks.incrementAndGet();
            return circleList.handle(r);
        });

        LauncherActivity launcher = keep(Robolectric.buildActivity(LauncherActivity.class)).setup().get();
        idle();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        MainActivity main = keep(Robolectric.buildActivity(MainActivity.class, next)).setup().get();
        idle();
        main.findViewById(R.id.airHealthLy).performClick();
        idle();
        DiscoveryFragment discovery = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DiscoveryFragment) discovery = (DiscoveryFragment) f;
        }
        View root = discovery.getView();

        // The recommend tab: every topic, newest first.
        View recommend = discovery.getRecommendFragment().getView();
        until(() -> joined(recommend).contains("Ran 10 km before breakfast"));
        String feed = joined(recommend);
        assertTrue(feed, feed.contains("Walked by the river tonight") && feed.contains("Ran 10 km before breakfast"));
        assertTrue(feed, feed.indexOf("Walked by the river tonight") < feed.indexOf("Ran 10 km before breakfast"));
        assertTrue(feed, feed.contains("Lin") && feed.contains("Morning Runners"));
        // The banner the server holds heads the feed.
        List<?> banners = (List<?>) discovery.getRecommendFragment().topicListAdapter.getSections().get(0);
        assertEquals(1, banners.size());
        assertEquals("Health week", ((AdPhotoModel) banners.get(0)).title);

        // Tapped, the photo of Lin's topic opens the picture viewer, where it fills the screen above its share icon.
        RecyclerView feedList = discovery.getRecommendFragment().getRecyclerView();
        java.util.function.Function<View, View> photoOfRan = list -> {
            View text = withText(list, "Ran 10 km before breakfast");
            return text == null ? null : AirSupport.ofType((View) text.getParent(), NineGridViewWrapper.class, new ArrayList<>()).get(0);
        };
        AirSupport.scrollToTop(feedList, photoOfRan);
        // Scrolled to its end, the feed asks for more; its answer lays the rows out anew, so the finger waits for it.
        com.shizhefei.mvc.MVCHelper<?> feedHelper = discovery.getRecommendFragment().getListViewHelper();
        until(() -> !feedHelper.isLoading());
        AirSupport.tapOnScreen(AirSupport.scrollToTop(feedList, photoOfRan));
        PhotoViewActivity viewer = AirSupport.start(started, AirSupport.next(PhotoViewActivity.class));
        // It grows out of the thumbnail to its full size.
        assertTrue("picture shown", until(() -> viewer.findViewById(R.id.intensify_image) != null
                && AirSupport.onScreen(viewer.findViewById(R.id.intensify_image)) && viewer.findViewById(R.id.intensify_image).getScaleY() == 1f));
        assertTrue(viewer.findViewById(R.id.intensify_image).getHeight() > viewer.getWindow().getDecorView().getHeight() / 2);
        assertTrue(AirSupport.onScreen(viewer.findViewById(R.id.shareImageView)));
        feedList.scrollToPosition(0);
        idle();

        // The friends tab: the user's own topics (Lin is no friend of hers).
        withText(root, "好友").performClick();
        idle();
        View friends = discovery.getFriendFragment().getView();
        assertTrue(joined(friends), until(() -> joined(friends).contains("Walked by the river tonight")));
        assertTrue(joined(friends), !joined(friends).contains("Ran 10 km before breakfast"));
        // Under the tab bar alone: the list's own title bar stays hidden.
        assertFalse(discovery.getFriendFragment().getTitleBar().isShown());

        // The circle tab: the circles the user joined and their topics.
        withText(root, "圈子").performClick();
        idle();
        View circles = discovery.getDiscoveryCircleFragment().getView();
        until(() -> joined(circles).contains("Evening Walkers"));
        String circleTab = joined(circles);
        assertTrue(circleTab, circleTab.contains("Evening Walkers") && circleTab.contains("Walked by the river tonight"));
        assertTrue(circleTab, !circleTab.contains("Morning Runners"));
        assertEquals("the tab's refresh asks for its circles once", 1, circleAsks.get());

        // Tapped, the recommend tab's banner opens the circle it links to (fetched by its code: she is no member).
        ConvenientBanner<?> banner = AirSupport.ofType(recommend, ConvenientBanner.class, new ArrayList<>()).get(0);
        AirSupport.ofType(banner, ImageView.class, new ArrayList<>()).get(0).performClick();
        assertEquals(runners.get("club_id").getAsLong(), AirSupport.next(CircleDetailActivity.class).getLongExtra("key_circle_id", 0));
    }

    private <T extends ActivityController<?>> T keep(T controller) {
        started.add(controller);
        return controller;
    }
}
