/*
 * Covers the start-up path. The launcher activity from the manifest opens the intro once, and on
 * later launches it offers notes and settings; the intro's buttons lead back to the main screen.
 * Shared preferences persist between the two launches in one test, and that is what keeps the
 * intro from showing a second time.
 */
package com.obvirix.moocalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.obvirix.moocalendar.activity.MainActivity;
import com.obvirix.moocalendar.activity.MyIntro;
import com.obvirix.moocalendar.activity.NotesActivity;
import com.obvirix.moocalendar.activity.SettingsActivity;
import com.obvirix.moocalendar.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does: the launcher activity that the manifest names, from its launch
 * intent. The README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @SuppressWarnings("unchecked")
    private static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // Gives the intent Android sends for the launcher entry. It is null if the manifest
        // declares none, which makes the next line throw.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    private static String next(Activity activity) {
        // getNextStartedActivity takes one started intent off the queue per call and gives null
        // when none is left, so this would then throw.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launcherOpensIntroOnFirstStartOnlyThenNotesAndSettings() throws Exception {
        Activity first = launch();
        assertEquals(MainActivity.class, first.getClass());
        assertEquals(MyIntro.class.getName(), next(first));
        // The flag is cleared before the intro even opens.
        assertFalse(PrefUtils.isFirstStart());

        Activity main = launch();
        // The second launch runs in the same app state, so nothing is started and the main layout
        // is shown.
        assertNull(shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.open_notes).performClick();
        assertEquals(NotesActivity.class.getName(), next(main));
        main.findViewById(R.id.open_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), next(main));
    }

    @Test
    public void introShowsThreeSlidesAndDoneOrSkipOpensMain() {
        MyIntro intro = Robolectric.buildActivity(MyIntro.class).setup().get();
        assertEquals(3, intro.getSlides().size());
        // The first slide's title view comes from the appintro library's layout.
        assertEquals("万年历", ((TextView) intro.getSlides().get(0).getView()
                .findViewById(com.github.paolorotolo.appintro.R.id.title))
                .getText().toString());

        intro.findViewById(com.github.paolorotolo.appintro.R.id.skip).performClick();
        assertEquals(MainActivity.class.getName(), next(intro));
        intro.findViewById(com.github.paolorotolo.appintro.R.id.done).performClick();
        assertEquals(MainActivity.class.getName(), next(intro));
    }
}
