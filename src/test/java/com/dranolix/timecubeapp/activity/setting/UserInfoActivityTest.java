/*
 * Tests the user-info screen and provides dialogMessage and tap, which the other settings tests
 * also use. open builds the screen and waits for the birthday to fill in, which marks the profile
 * as loaded. Edits go through child screens. child asserts the class and request code of the
 * screen started for result and builds it, and returnResult feeds the finished child's result back
 * to the parent, so both calls must follow the parent's starts in order. One test edits name,
 * gender and birthday, submits, and reopens to read them back. The other takes an avatar through
 * gallery pick, crop and upload.
 */
package com.dranolix.timecubeapp.activity.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranolix.android.api.timecube.ZKUserAPI;
import com.dranolix.android.api.timecube.meta.ZKUser;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.TestSupport;
import com.dranolix.timecubeapp.TestSupport.Result;
import com.dranolix.timecubeapp.services.UserService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest extends TestSupport.WithServer {
    /** The message of the shown one-button dialog, or null. */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that exists but is no longer showing counts as none, so callers can wait for
        // null after closing one and for a message after submitting.
        View message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.dialog_message);
        return message == null ? null : ((TextView) message).getText().toString();
    }

    /** A tap: only on a shown, clickable view. */
    public static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Asserts before clicking because performClick would also fire on a hidden or disabled
        // view.
        assertTrue(view.isShown() && view.isClickable());
        view.performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private UserInfoActivity open() {
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The birthday text stays empty until the profile request returns, so any text there means
        // the fields are filled.
        TestSupport.await(() -> text(activity, R.id.birthday_text).length() > 0);
        return activity;
    }

    /** Starts the child screen the activity asked for with the request code, and returns its result. */
    private static <T extends Activity> T child(Activity parent, Class<T> type, int requestCode) {
        // Takes the next unconsumed start-for-result, so children must be read in the order the
        // parent started them.
        ShadowActivity.IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    private static void returnResult(Activity parent, Activity child) {
        // The child must already have finished; its own launching intent is passed back so the
        // parent's recorded request code matches.
        assertTrue(child.isFinishing());
        Intent started = child.getIntent();
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Drags the wheel down by one item, slowly enough not to fling. */
    private static void dragDownOneItem(View wheel) {
        // One wheel item is taken as twice an 18sp text height in pixels; for example, density 1
        // with font scale 1 gives 36 px.
        int item = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, wheel.getResources().getDisplayMetrics()) * 2);
        long t = SystemClock.uptimeMillis();
        // Each row is the time offset in ms, the action and the y offset from 100. A 10 px nudge
        // starts the drag, and the full item distance is reached at 100 ms. The finger then rests
        // there until 600 ms, so the lift carries no speed.
        int[][] moves = {{0, MotionEvent.ACTION_DOWN, 0}, {50, MotionEvent.ACTION_MOVE, 10}, {100, MotionEvent.ACTION_MOVE, item},
                {600, MotionEvent.ACTION_MOVE, item}, {700, MotionEvent.ACTION_UP, item}};
        for (int[] m : moves) {
            // Every event shares the down time t and x = 10; the event is recycled right after
            // dispatch.
            MotionEvent e = MotionEvent.obtain(t, t + m[0], m[1], 10, 100 + m[2], 0);
            wheel.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Before
    public void setUp() {
        TestSupport.logIn("13800000001", "password1");
    }

    @Test
    public void changedNameGenderAndBirthdayAreSentAndReadBack() {
        UserInfoActivity activity = open();
        assertEquals("张伟", text(activity, R.id.name_text));
        assertEquals(activity.getString(R.string.man), text(activity, R.id.sex_text));
        assertEquals("1990-04-12", text(activity, R.id.birthday_text));

        tap(activity, R.id.user_name_layout);
        // The name editor is started with request code 6 and opens with the current name filled
        // in.
        ModifyUserInfoActivity modify = child(activity, ModifyUserInfoActivity.class, 6);
        assertEquals("张伟", ((EditText) modify.findViewById(R.id.modify_edit)).getText().toString());
        ((EditText) modify.findViewById(R.id.modify_edit)).setText("张伟明");
        tap(modify, R.id.right_layout);
        returnResult(activity, modify);
        assertEquals("张伟明", text(activity, R.id.name_text));

        tap(activity, R.id.user_sex_layout);
        ChangeGenderActivity gender = child(activity, ChangeGenderActivity.class, 8);
        tap(gender, R.id.gender_woman);
        returnResult(activity, gender);
        assertEquals(activity.getString(R.string.woman), text(activity, R.id.sex_text));

        tap(activity, R.id.user_birthday_layout);
        // Dragging down by one item steps the year back by one, so 1990 becomes 1989 while month
        // and day stay.
        dragDownOneItem(activity.findViewById(R.id.request_begin_year_wheelview));
        assertEquals("1989-04-12", text(activity, R.id.birthday_text));

        // Change password is started with the gender request code; coming back from it changes nothing.
        tap(activity, R.id.modify_pwd_layout);
        ChangePwdActivity pwd = child(activity, ChangePwdActivity.class, 8);
        tap(pwd, R.id.left_layout);
        returnResult(activity, pwd);
        assertEquals(activity.getString(R.string.woman), text(activity, R.id.sex_text));

        // right_layout submits the edits; once the success message shows, the action is hidden.
        tap(activity, R.id.right_layout);
        TestSupport.await(() -> activity.getString(R.string.submit_success).equals(dialogMessage()));
        assertEquals(View.GONE, activity.findViewById(R.id.right_layout).getVisibility());

        // A new instance loads the profile again, so these checks prove the edits reached the
        // server rather than only the screen.
        UserInfoActivity reopened = open();
        assertEquals("张伟明", text(reopened, R.id.name_text));
        assertEquals(activity.getString(R.string.woman), text(reopened, R.id.sex_text));
        assertEquals("1989-04-12", text(reopened, R.id.birthday_text));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the app's host draws
    public void avatarPickedFromTheGalleryIsCroppedUploadedAndSet() throws Exception {
        UserInfoActivity activity = open();
        tap(activity, R.id.user_avatar_layout);
        // tv_content2, the second choice of the photo dialog, starts a gallery pick with request
        // code 2.
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_content2).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(2, pick.requestCode);

        File picked = new File(activity.getFilesDir(), "gallery.png");
        // A real 96x96 PNG is written so the pick result points at a readable image.
        ImageIO.write(new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB), "png", picked);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // The picked file is passed to the crop action with request code 3, and EXTRA_OUTPUT names
        // the file the crop result must go to.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(3, crop.requestCode);
        assertEquals(Uri.fromFile(picked), crop.intent.getData());
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The test acts as the crop app: it writes a 40x40 image to that output and returns
        // RESULT_OK with an empty intent, so the screen has to read the output file.
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", cropped);
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        ImageView avatar = activity.findViewById(R.id.avatar_img);
        // A width of 40 tells the cropped image apart from the 96-pixel picked one.
        TestSupport.await(() -> {
            Drawable d = avatar.getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 40;
        });

        Result info = new Result();
        // The profile fetched again must carry the URL the service now holds, and downloading it
        // must give the cropped file byte for byte.
        ZKUserAPI.retrieveUserinfo(TestSupport.app(), info);
        String url = ((ZKUser) info.ok().list.get(0)).getHeadPortrait();
        assertEquals(UserService.headPortrait, url);
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), in.readAllBytes());
        }
    }
}
