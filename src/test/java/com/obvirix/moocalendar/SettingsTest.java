/*
 * Exercises the settings screen as a user would, tapping preference rows and dialog buttons, then
 * checks both the checkbox states and what PrefUtils reads back. Robolectric gives each test fresh
 * preferences, so each test starts from the defaults: positioning off, notification reminders off
 * and alarm reminders on.
 */
package com.obvirix.moocalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.ListView;

import com.obvirix.moocalendar.activity.AboutActivity;
import com.obvirix.moocalendar.activity.SettingsActivity;
import com.obvirix.moocalendar.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Activity activity;
    private PreferenceFragment fragment;

    /**
     * Sets both fields. Call it after changing settings, since the checkboxes show the stored
     * values when the screen is built.
     */
    private void open() {
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private Preference pref(int key) {
        return fragment.findPreference(activity.getString(key));
    }

    private boolean checked(int key) {
        return ((CheckBoxPreference) pref(key)).isChecked();
    }

    /** Taps the preference's row, as a user would. */
    private void click(int key) {
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        Preference pref = pref(key);
        // The preference's order is passed as the list position, so this hits the right row only
        // while order and row index agree.
        list.performItemClick(null, pref.getOrder(), 0);
        // Idling lets dialogs or activities started by the tap appear before the test looks for
        // them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog clickDialogButton(int id) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void checkboxesShowAndSaveTheStoredSettings() {
        PrefUtils.setRemindsNotification(true);
        open();
        assertFalse(checked(R.string.automatic_positioning));
        assertTrue(checked(R.string.reminds_notification));
        assertTrue(checked(R.string.reminds_alarm));

        // Each tap flips a checkbox and writes the new value at once.
        click(R.string.automatic_positioning);
        click(R.string.reminds_notification);
        click(R.string.reminds_alarm);
        assertTrue(PrefUtils.isAutomaticPositioning());
        assertFalse(PrefUtils.isRemindsNotification());
        assertFalse(PrefUtils.hasRemindsAlarm());
        // kept in the app's own private file
        assertTrue(RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.obvirix.moocalendar", Context.MODE_PRIVATE)
                .getBoolean("automatic_positioning", false));
    }

    @Test
    public void restoreDefaultsResetsSettingsAfterConfirming() {
        // setPositioningMode writes the value that isAutomaticPositioning reads.
        PrefUtils.setPositioningMode(true);
        PrefUtils.setRemindsNotification(true);
        PrefUtils.setRemindsAlarm(false);
        PrefUtils.setFirstStart(false);
        Context app = RuntimeEnvironment.getApplication();
        // Marks showcase "1" as shown in the file that MaterialShowcaseView.resetSingleUse clears,
        // so the test can see the reset remove it.
        app.getSharedPreferences("showcase_single_use", Context.MODE_PRIVATE).edit().putBoolean("1", true).commit();
        open();

        click(R.string.restore_default);
        // The negative button cancels: the setting changed above is still set.
        clickDialogButton(me.drakeet.materialdialog.R.id.btn_n);
        assertTrue(PrefUtils.isAutomaticPositioning());

        click(R.string.restore_default);
        clickDialogButton(me.drakeet.materialdialog.R.id.btn_p);
        assertFalse(PrefUtils.isAutomaticPositioning());
        assertFalse(PrefUtils.isRemindsNotification());
        assertTrue(PrefUtils.hasRemindsAlarm());
        // Restoring defaults also sets the first-start flag, so the intro shows on the next
        // launch.
        assertTrue(PrefUtils.isFirstStart());
        assertFalse(checked(R.string.automatic_positioning));
        assertFalse(checked(R.string.reminds_notification));
        assertTrue(checked(R.string.reminds_alarm));
        // The showcase record is removed rather than set to false, so the key is absent.
        assertFalse(app.getSharedPreferences("showcase_single_use", Context.MODE_PRIVATE).contains("1"));
    }

    @Test
    public void widgetTipVersionAndAbout() {
        open();
        click(R.string.calendar_widget);
        // The widget row only shows a tip dialog, which the positive button closes.
        AlertDialog tip = clickDialogButton(me.drakeet.materialdialog.R.id.btn_p);
        assertFalse(tip.isShowing());

        assertEquals("版本号:1.0", pref(R.string.about_version).getSummary().toString());

        click(R.string.about_author);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        // Built from the captured intent, as Android would start it.
        Activity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        ArrayList<View> shown = new ArrayList<>();
        about.getWindow().getDecorView().findViewsWithText(shown, about.getString(R.string.about_text),
                View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }
}
