package com.torravel.health.mooddiary;

import static com.torravel.health.dietexercise.DietSupport.latestDialogView;
import static com.torravel.health.dietexercise.DietSupport.next;
import static com.torravel.health.dietexercise.DietSupport.shown;
import static com.torravel.health.dietexercise.DietSupport.tap;
import static com.torravel.health.dietexercise.DietSupport.until;
import static com.torravel.health.dietexercise.DietSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.EditText;

import com.torravel.health.R;
import com.torravel.health.dietexercise.DietSupport;
import com.torravel.health.mooddiary.model.DiaryModel;
import com.torravel.health.mooddiary.view.activity.AddMoodDiaryActivity;
import com.torravel.health.mooddiary.view.activity.MoodDiaryActivity;
import com.torravel.health.other.image.ImageUploader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import stubs.backend.Backend;
import stubs.backend.DiscoveryRoutes;

/** A diary with text and a photo is saved, shown on the time axis and in the calendar, and deleted. */
@RunWith(RobolectricTestRunner.class)
public class MoodDiaryTest {

    private Backend backend;
    private String uploadHost;

    @Before
    public void signIn() throws Exception {
        backend = DietSupport.signedIn();
        uploadHost = ImageUploader.QINIU_UPLOAD_URL;
        ImageUploader.QINIU_UPLOAD_URL = "http://127.0.0.1:" + backend.port() + DiscoveryRoutes.UPLOAD_PATH;
    }

    @After
    public void stop() {
        ImageUploader.QINIU_UPLOAD_URL = uploadHost;
        backend.stop();
    }

    /** The view shows the diary's picture (solid 0x3366CC). */
    private static boolean picked(ImageView view) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) return false;
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int c = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        return Math.abs(Color.red(c) - 0x33) < 8 && Math.abs(Color.green(c) - 0x66) < 8 && Math.abs(Color.blue(c) - 0xCC) < 8;
    }

    private static int count(View list) {
        if (list instanceof RecyclerView) return ((RecyclerView) list).getAdapter() == null ? 0 : ((RecyclerView) list).getAdapter().getItemCount();
        android.widget.Adapter a = ((android.widget.AdapterView<?>) list).getAdapter();
        return a == null ? 0 : a.getCount();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void diaryWithPhotoIsSavedShownAndDeleted() throws Exception {
        File photo = File.createTempFile("mood", ".png");
        BufferedImage solid = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) for (int y = 0; y < 30; y++) solid.setRGB(x, y, 0x3366CC);
        ImageIO.write(solid, "png", photo);
        byte[] original = java.nio.file.Files.readAllBytes(photo.toPath());
        String text = "Ran by the river, felt great.";

        AddMoodDiaryActivity add = Robolectric.buildActivity(AddMoodDiaryActivity.class,
                AddMoodDiaryActivity.getCallIntent(RuntimeEnvironment.getApplication(), photo.getPath())).setup().get();
        // The screen adds the photo 500 ms after it opens, then uploads it.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        android.widget.GridView photos = add.findViewById(R.id.uploadImageGv);
        until(() -> shown(add).size() >= 0 && backend.list("uploads").size() == 1
                && ((com.torravel.health.base.view.adapter.MultiUploadImageAdapter) photos.getAdapter()).isAllOk());
        assertEquals(1, backend.list("uploads").size());
        // A compressed copy is uploaded; the user's own photo stays as it was.
        org.junit.Assert.assertArrayEquals(original, java.nio.file.Files.readAllBytes(photo.toPath()));
        // On the 320x470 window the page scrolls down to the uploaded photo and 添加图片 after it, both whole.
        android.widget.ScrollView page = DietSupport.ofType(add.getWindow().getDecorView(), android.widget.ScrollView.class);
        add.getWindow().getDecorView().requestLayout(); // shown() above laid it out phone-sized
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        page.scrollTo(0, page.getChildAt(0).getHeight());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("the photo and 添加图片", 2, photos.getChildCount());
        android.graphics.Rect seen = new android.graphics.Rect();
        for (int i = 0; i < 2; i++) {
            View cell = photos.getChildAt(i);
            assertTrue("cell " + i + " whole", cell.getGlobalVisibleRect(seen) && seen.height() == cell.getHeight() && seen.bottom <= 470);
        }
        ((EditText) add.findViewById(R.id.writeDiaryEd)).setText(text);
        for (int i = 0; i < 40 && backend.list("diaries").isEmpty(); i++) {
            // Saving waits for the upload to finish ("图片还没上传完"): try again until it goes through.
            tap(withText(add.getWindow().getDecorView(), "保存"));
            until(() -> !backend.list("diaries").isEmpty());
        }
        assertEquals(1, backend.list("diaries").size());
        assertEquals(text, backend.list("diaries").get(0).get("content").getAsString());
        assertEquals(1, backend.list("diary_images").size());

        MoodDiaryActivity diaries = Robolectric.buildActivity(MoodDiaryActivity.class).setup().get();
        View root = diaries.getWindow().getDecorView();
        shown(root);
        // The time axis draws its days; its adapter holds them, one list of diaries per day.
        android.widget.ListView axis = DietSupport.ofType(diaries.getTabFragments()[0].getView(), android.widget.ListView.class);
        until(() -> axis.getAdapter() != null && axis.getAdapter().getCount() == 1);
        shown(root);
        assertEquals("the day's row on the time axis", 1, axis.getChildCount());
        java.util.List<?> today = (java.util.List<?>) axis.getAdapter().getItem(0);
        DiaryModel saved = (DiaryModel) today.get(0);
        assertEquals(text, saved.content);
        assertEquals(1, saved.images.size());
        // The calendar tab lists today's diary under the month.
        tap(withText(root, "日历"));
        View list = diaries.getTabFragments()[1].getView().findViewById(R.id.diaryCalendarList);
        until(() -> count(list) == 1);
        assertEquals(1, count(list));
        shown(root);
        assertTrue("the day's diaries under the calendar", list.getHeight() > 0 && ((android.widget.ListView) list).getChildCount() == 1);

        // A tap on the day's diary on the time axis opens it; its operation bar deletes it.
        tap(withText(root, "时间轴"));
        ((com.torravel.health.mooddiary.view.adapter.DiaryTimeAxisAdapter) axis.getAdapter()).onDiaryClick(saved);
        Intent open = next(diaries, AddMoodDiaryActivity.class);
        AddMoodDiaryActivity opened = Robolectric.buildActivity(AddMoodDiaryActivity.class, open).setup().get();
        // The reopened list's picture is fetched from the upload host's /files/ address and shows.
        assertTrue(saved.images.get(0).enlarge, saved.images.get(0).enlarge.startsWith("http://127.0.0.1:" + backend.port() + DiscoveryRoutes.FILES_PATH));
        ImageView picture = (ImageView) ((ViewGroup) opened.findViewById(R.id.imageGridLayout)).getChildAt(0);
        until(() -> picked(picture));
        assertTrue(picked(picture));
        tap(opened.findViewById(R.id.l_report));
        tap(withText(latestDialogView(), "确定"));
        until(() -> backend.list("diaries").isEmpty());
        assertTrue(backend.list("diaries").isEmpty());
        assertTrue(backend.list("diary_images").isEmpty());
    }

    /** A mood cell the picker's grid hands back for another mood (as on a scroll) shows that mood's picture. */
    @Test
    public void recycledMoodCellShowsItsOwnMood() {
        AddMoodDiaryActivity add = Robolectric.buildActivity(AddMoodDiaryActivity.class,
                AddMoodDiaryActivity.getCallIntent(RuntimeEnvironment.getApplication())).setup().get();
        android.widget.GridView moods = add.findViewById(R.id.diaryView).findViewById(R.id.moodGv);
        View cell = moods.getAdapter().getView(0, null, moods);
        moods.getAdapter().getView(1, cell, moods);
        ImageView picture = cell.findViewById(R.id.moodIv);
        assertEquals(DiaryModel.moodResIds[1], org.robolectric.Shadows.shadowOf(picture.getDrawable()).getCreatedFromResId());
    }
}
