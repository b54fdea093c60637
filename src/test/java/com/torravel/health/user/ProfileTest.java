/*
 * Drives the profile screens under Robolectric against a local test backend that start launches
 * and stop shuts down around each test. The main test opens the personal centre, edits the name
 * and signature, and picks an avatar through pickAvatar. It waits for the upload, saves, checks
 * the backend's user record, then signs in again and checks that the values reload, with picked
 * judging the loaded image by its colour. The other tests point the upload URL at a closed port,
 * recreate the edit screen after a height change, and run the picker's camera mode. Every test
 * relies on start having signed in a fresh account.
 */
package com.torravel.health.user;

import static com.torravel.health.user.UserScreens.click;
import static com.torravel.health.user.UserScreens.next;
import static com.torravel.health.user.UserScreens.text;
import static com.torravel.health.user.UserScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.imagepicker.ImagePicker;
import com.imagepicker.bean.ImageItem;
import com.imagepicker.ui.ImageGridActivity;
import com.torravel.health.other.image.ImageUploader;
import com.torravel.health.other.image.NewPhotoHandler;

import com.google.gson.JsonObject;
import com.torravel.health.R;
import com.torravel.health.user.view.activity.EditUserActivity;
import com.torravel.health.user.view.activity.PersonalCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

import stubs.backend.Backend;
import stubs.backend.DiscoveryRoutes;

/** A profile edit from the personal centre is saved and shown again after signing in anew. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private Backend backend;
    /**
     * The account record UserScreens.signedIn returned; the main test reads it after saving and
     * expects it to carry the values the server stored.
     */
    private JsonObject user;

    @Before
    public void start() throws Exception {
        // The backend must be running before signedIn registers the account and logs in against
        // it.
        backend = UserScreens.startBackend();
        user = UserScreens.signedIn(backend);
    }

    @After
    public void stop() {
        // The backend takes its port from the manifest, so every test uses the same port and needs
        // this one's server gone before the next start.
        backend.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void profileEditIsSavedAndShownAgain() throws Exception {
        // setup runs create, start and resume, so the header already shows the name "runner" that
        // signedIn stored in the profile.
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        assertEquals("runner", text(center, R.id.userNameTv));
        click(center.findViewById(R.id.editUserTv));
        // next takes the intent the centre just started, checks its class and builds the edit
        // screen from that intent.
        EditUserActivity edit = next(center, EditUserActivity.class);
        assertEquals("runner", text(edit, R.id.nameEt));
        ((EditText) edit.findViewById(R.id.nameEt)).setText("Runner Li");
        ((EditText) edit.findViewById(R.id.signEt)).setText("Morning runs by the river");
        // Uploaded where the app's start leaves the upload host: the backend stand-in's upload.
        pickAvatar(edit);
        // The uploader is private to the edit screen and is read by reflection so the test can see
        // when it is idle; renaming that field breaks this test.
        java.lang.reflect.Field field = EditUserActivity.class.getDeclaredField("imageUploader");
        field.setAccessible(true);
        ImageUploader uploader = (ImageUploader) field.get(edit);
        // until polls up to 100 times, idling the main looper and sleeping 50 ms between tries, so
        // it gives up after about five seconds without failing; the assertions after it do the
        // failing.
        until(() -> backend.collection("uploads").size() == 1 && !uploader.isUploading());
        click(edit.findViewById(R.id.saveBtn));
        until(edit::isFinishing);
        // until does not fail on a timeout, so the screen closing after save is asserted here.
        assertTrue(edit.isFinishing());
        assertEquals("Runner Li", user.get("account_name").getAsString());
        // The server keeps the avatar as the address the upload host serves the uploaded file at.
        String avatar = "http://127.0.0.1:" + backend.port() + DiscoveryRoutes.FILES_PATH + backend.list("uploads").get(0).get("key").getAsString();
        // get(0) is the one stored upload, since the wait above required exactly one.
        assertEquals(avatar, user.get("avatar").getAsString());

        // Signing in again loads the profile from the stand-in.
        assertNull(UserScreens.login(UserScreens.PHONE, UserScreens.PASSWORD));
        PersonalCenterActivity again = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        assertEquals("Runner Li", text(again, R.id.userNameTv));
        // Built straight from getCallIntent instead of by a tap, so the fields show only what the
        // second sign-in loaded.
        EditUserActivity reopened = Robolectric.buildActivity(EditUserActivity.class,
                EditUserActivity.getCallIntent(RuntimeEnvironment.getApplication())).setup().get();
        assertEquals("Runner Li", text(reopened, R.id.nameEt));
        assertEquals("Morning runs by the river", text(reopened, R.id.signEt));
        // CurUser holds the profile the second login loaded, so its avatar must be the same
        // address the server kept.
        assertEquals(avatar, com.torravel.health.user.model.CurUser.INSTANCE.getCurUser().avatar);
        // The personal centre's image loader fetches it from there: the picture picked shows.
        ImageView head = again.findViewById(R.id.userHeadIv);
        until(() -> picked(head));
        assertTrue(picked(head));
        // An avatar's size: the name and the beans still show under it.
        assertTrue(UserScreens.onScreen(again.findViewById(R.id.userNameTv)) && UserScreens.onScreen(again.findViewById(R.id.myKitTv)));
    }

    @Test
    public void anAvatarUploadToAHostThatIsDownEndsInAnError() throws Exception {
        // Nothing listens on port 1: the upload fails, and its subscriber hears so instead of it retrying forever.
        String uploadHost = ImageUploader.QINIU_UPLOAD_URL;
        // The upload host is a static field, so the finally block restores it; otherwise later
        // tests in the same run would upload to the dead port.
        ImageUploader.QINIU_UPLOAD_URL = "http://127.0.0.1:1/";
        try {
            // Three bytes are enough because the connection fails before the content matters.
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "portrait.png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(new byte[]{1, 2, 3});
            }
            // An AtomicReference lets onError store the error from whatever thread delivers it
            // while until polls it on the test thread.
            java.util.concurrent.atomic.AtomicReference<Throwable> failed = new java.util.concurrent.atomic.AtomicReference<>();
            // Only onError is overridden; the other callbacks keep DefaultSubscriber's behaviour.
            new ImageUploader("user-avatar").uploadImage(photo, null, new com.torravel.health.base.DefaultSubscriber<String>() {
                @Override
                public void onError(Throwable e) {
                    failed.set(e);
                }
            });
            until(() -> failed.get() != null);
            // The message is the error's text, so a failure shows what arrived instead of an
            // IOException.
            assertTrue(String.valueOf(failed.get()), failed.get() instanceof java.io.IOException);
        } finally {
            ImageUploader.QINIU_UPLOAD_URL = uploadHost;
        }
    }

    @Test
    public void anEditedHeightStaysShownWhenTheScreenIsRecreated() throws Exception {
        // The controller is kept, not just the activity, because recreate is called on it later.
        org.robolectric.android.controller.ActivityController<EditUserActivity> controller = Robolectric.buildActivity(
                EditUserActivity.class, EditUserActivity.getCallIntent(RuntimeEnvironment.getApplication())).setup();
        click(controller.get().findViewById(R.id.heightTv));
        // The latest dialog is the height picker the tap just opened.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((android.widget.NumberPicker) com.torravel.health.system.FeedbackAddressTest.ofType(dialog,
                android.widget.NumberPicker.class, new ArrayList<>()).get(0)).setValue(180);
        // The first NumberPicker that ofType found in the dialog was set to 180; confirming writes
        // that value to the height text.
        click(dialog.findViewById(R.id.confirmBtn));
        String shown = text(controller.get(), R.id.heightTv);
        // The check only requires "180" to appear, so any text around the number is allowed.
        assertTrue(shown, shown.contains("180"));
        // Rotating the phone builds the screen anew from its saved state.
        controller.recreate();
        // After recreate, controller.get() returns the new activity instance, so this compares the
        // rebuilt screen with the text shown before.
        assertEquals(shown, text(controller.get(), R.id.heightTv));
    }

    /** The picker's camera mode hands the camera a content address (a plain file one throws on a current Android) and answers the photo written there. */
    @Test
    public void thePickersCameraGetsAContentAddressAndItsPhotoIsAnswered() throws Exception {
        // The "TAKE" extra set to true makes the grid start the camera as soon as it is set up,
        // which the next line picks up.
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImageGridActivity.class).putExtra("TAKE", true)).setup().get();
        ShadowActivity.IntentForResult camera = shadowOf(grid).getNextStartedActivityForResult();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // The test writes a JPEG into the given content address through the resolver, as a camera
        // app would.
        try (OutputStream out = grid.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The data intent is null because the photo is already at EXTRA_OUTPUT; the grid must read
        // it from there.
        shadowOf(grid).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(ImagePicker.RESULT_CODE_ITEMS, shadowOf(grid).getResultCode());
        ArrayList<?> items = (ArrayList<?>) shadowOf(grid).getResultIntent().getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
        // The returned item's path must name a non-empty file, so the photo was copied or kept
        // where the grid can read it.
        assertTrue(new File(((ImageItem) items.get(0)).path).length() > 0);
    }

    /** The view shows the picked picture (solid 0xFF3366CC; JPEG may shift a channel a little). */
    private static boolean picked(ImageView view) {
        // Until the image loader sets a bitmap, this returns false so until keeps polling.
        if (!(view.getDrawable() instanceof BitmapDrawable)) return false;
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The centre pixel is tested per channel with a tolerance below 8; for red, 0x33 is 51, so
        // values from 44 to 58 pass.
        int c = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        return Math.abs(Color.red(c) - 0x33) < 8 && Math.abs(Color.green(c) - 0x66) < 8 && Math.abs(Color.blue(c) - 0xCC) < 8;
    }

    /** Taps the avatar, picks "from the album" and hands back a picture as the image picker does. */
    private static void pickAvatar(EditUserActivity edit) throws Exception {
        // Storage, media and camera permissions are granted up front so the checks on the way to
        // the picker find them already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        click(edit.findViewById(R.id.user_head));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The sheet is the latest dialog; its entry with the from_local_phone text is tapped.
        click(UserScreens.withText(sheet, edit.getString(R.string.from_local_phone)));
        ShadowActivity.IntentForResult picker = shadowOf(edit).getNextStartedActivityForResult();
        // The edit screen must have asked with NewPhotoHandler's request code, because the result
        // below is delivered under the same code.
        assertEquals(NewPhotoHandler.REQUEST_CODE_IMAGE, picker.requestCode);
        File photo = new File(edit.getCacheDir(), "portrait.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // A solid 0xFF3366CC fill, saved losslessly as PNG, is the colour that picked later looks
        // for.
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.path = photo.getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // deliverResult calls onActivityResult by reflection and then idles the main looper, so
        // whatever the handler posts has run before this returns.
        UserScreens.deliverResult(edit, picker.requestCode, 1004, new Intent().putExtra("extra_result_items", items));
    }
}
