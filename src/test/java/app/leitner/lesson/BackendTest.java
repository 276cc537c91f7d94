/*
 * Runs the token-records screen and the lesson map against a BackendStub that each test starts on
 * its own port before and stops after, with the app pointed at it through the static
 * BaseActivity.serverUrl. The record tests open TokenSpentDetailsActivity, wait until the rows
 * built from the stub's two records appear, then revise a record, either by clicking a row or by
 * calling TokenSpentDetailsPresenter directly. They then check the toast, the dialog or the
 * reloaded row text. The last test checks that a lesson image is written into storage and then
 * shown as a bitmap once the map resumes.
 */
package app.leitner.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.mehdi.poursoleiman.leitner.LearnEnglish.R;
import com.poursoleiman.mehdi.leitner.Pages.BaseActivity;
import com.poursoleiman.mehdi.leitner.Pages.LearnEnglishCategoriesActivity;
import com.poursoleiman.mehdi.leitner.Pages.TokenSpentDetailsActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.BackendStub;

public class BackendTest extends AppTestCase {
    BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the system pick a free port, so no fixed port can clash; address() then
        // reports the port actually bound.
        backend = new BackendStub(0);
        // serverUrl is static, so it must be set before any activity is built; otherwise the
        // screens would talk to whatever the previous value points at.
        BaseActivity.serverUrl = backend.address();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    static TokenSpentDetailsActivity openRecords() {
        return Robolectric.buildActivity(TokenSpentDetailsActivity.class).setup().get();
    }

    static ViewGroup records(Activity screen) {
        return (ViewGroup) ((ViewGroup) screen(screen)).getChildAt(0);
    }

    @Test
    public void revisingARecordShowsTheServersMsgAndReloadsTheList() throws Exception {
        Activity screen = openRecords();
        // The stub starts with two records kept in insertion order, so two rows mean the list has
        // loaded, with Airport (5 tokens) first.
        waitFor(() -> records(screen).getChildCount() == 2);
        assertEquals("Lesson Airport: 5 tokens", ((Button) records(screen).getChildAt(0)).getText().toString());

        records(screen).getChildAt(0).performClick();
        // The toast text is the msg the stub returns only when the revised id exists. The
        // "(revised)" suffix can only appear after the list is fetched again, because the stub's
        // revised flag starts at false.
        waitFor(() -> "The record was sent for revision".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        waitFor(() -> ((Button) records(screen).getChildAt(0)).getText().toString().equals("Lesson Airport: 5 tokens (revised)"));
    }

    @Test
    public void unknownRecordShowsTheSomethingWentWrongDialog() throws Exception {
        TokenSpentDetailsActivity screen = openRecords();
        waitFor(() -> records(screen).getChildCount() == 2);
        // "99" is not one of the stub's ids, so the stub answers status 404 with its own msg. The
        // assertion expects the app's generic dialog text instead.
        new TokenSpentDetailsPresenter(screen).revise("99");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Something went wrong. Please try again later.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void unreachableServerShowsTheToast() throws Exception {
        // Stopping before the screen opens makes its first fetch fail to connect.
        backend.stop();
        openRecords();
        waitFor(() -> "Something went wrong".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void uncachedLessonImageIsSavedThenTakenFromTheCache() throws Exception {
        ActivityController<LearnEnglishCategoriesActivity> map = startUnitsMap();
        // The cache file has no .jpg extension. Waiting until its length equals the source image's
        // length means the whole download has been written.
        File cached = new File(BaseActivity.storagePath + "/packageImages/lesson_hello");
        long size = new File("stubs/packageImages/lesson_hello.jpg").length();
        waitFor(() -> cached.length() == size);

        // Pausing and resuming makes the map show its tiles again, and idling the main looper runs
        // the posted work before the drawable is read.
        map.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView hello = tile(map.get(), 0, 0, 0).findViewById(R.id.img_lesson);
        assertTrue(hello.getDrawable() instanceof BitmapDrawable);
    }
}
