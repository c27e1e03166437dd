/*
 * Shows the app settings from R.xml.preferences and keeps three check boxes in step with
 * PrefUtils. Each box's change listener writes the new value through PrefUtils. After the
 * listeners are attached, each box is set from the stored value. Other entries show a widget hint
 * dialog, restore the defaults, show the installed version name and open AboutActivity. The
 * preference hierarchy has to be added in onCreate, before onCreateView looks up entries by the
 * keys held in string resources.
 */
package com.obvirix.moocalendar.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.obvirix.moocalendar.R;
import com.obvirix.moocalendar.activity.AboutActivity;
import com.obvirix.moocalendar.utils.MyApplication;
import com.obvirix.moocalendar.utils.PrefUtils;

import me.drakeet.materialdialog.MaterialDialog;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/**
 * 用于显示设置列表
 */
public class SettingsFragment extends PreferenceFragment {

    private MaterialDialog mMaterialDialog, mRestoreDialog;
    /**
     * A scratch value shared by all three change listeners; it only holds the state of whichever
     * box changed last.
     */
    private boolean checked;
    private Preference widgetPref, restorePref,versionPref,aboutPref;
    private CheckBoxPreference positionPref, notificationPref, alarmPref;

    private String TAG = "SettingsFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // findPreference in onCreateView can only find keys that this resource declares, and a
        // missing key would leave the cast preference null.
        addPreferencesFromResource(R.xml.preferences);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = super.onCreateView(inflater, container, savedInstanceState);

        v.setBackgroundColor(getResources().getColor(R.color.background));

        positionPref = (CheckBoxPreference) getPreferenceManager()
                .findPreference(getString(R.string.automatic_positioning));
        positionPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                // 保存开关状态
                checked = Boolean.valueOf(newValue.toString());
                // newValue is parsed from its text with Boolean.valueOf, so anything other than
                // "true" (ignoring case) becomes false before it is stored.
                PrefUtils.setPositioningMode(checked);
                Log.d(TAG, "Pref " + preference.getKey()
                        + " changed to " + newValue.toString());
                // Returning true lets the check box take the new state; false would leave the box
                // unchanged while PrefUtils already holds the new value.
                return true;
            }
        });


        notificationPref = (CheckBoxPreference) getPreferenceManager()
                .findPreference(getString(R.string.reminds_notification));
        notificationPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                // 保存开关状态
                checked = Boolean.valueOf(newValue.toString());
                PrefUtils.setRemindsNotification(checked);
                Log.d(TAG, "Pref " + preference.getKey()
                        + " changed to " + newValue.toString());
                return true;
            }
        });

        alarmPref = (CheckBoxPreference) getPreferenceManager()
                .findPreference(getString(R.string.reminds_alarm));
        alarmPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                // 保存开关状态
                checked = Boolean.valueOf(newValue.toString());
                PrefUtils.setRemindsAlarm(checked);
                Log.d(TAG, "Pref " + preference.getKey()
                        + " changed to " + newValue.toString());
                return true;
            }
        });

        // setChecked does not call the change listeners, so these three lines only display the
        // stored values and write nothing back through PrefUtils.
        positionPref.setChecked(PrefUtils.isAutomaticPositioning());
        notificationPref.setChecked(PrefUtils.isRemindsNotification());
        alarmPref.setChecked(PrefUtils.hasRemindsAlarm());

        //小部件使用提示
        widgetPref = getPreferenceManager().findPreference(getString(R.string.calendar_widget));
        widgetPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // A new dialog is built on each click and kept in a field so its button handler
                // can dismiss it.
                mMaterialDialog = new MaterialDialog(getActivity());
                mMaterialDialog.setTitle("小提示")
                        .setMessage("请在手机中切换到「小工具」中寻找同名工具并拖出来使用喔~")

                        .setPositiveButton("知道啦", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        });
                mMaterialDialog.show();
                return true;
            }
        });

        //恢复默认设置
        restorePref = getPreferenceManager().findPreference(getString(R.string.restore_default));
        restorePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                mRestoreDialog = new MaterialDialog(getActivity());
                mRestoreDialog.setTitle("恢复默认设置")
                        .setMessage("设置选项和小提示都会恢复噢!")
                        .setNegativeButton("不啦", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mRestoreDialog.dismiss();
                            }
                        })
                        .setPositiveButton("恢复!", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The defaults are positioning off, notification off and alarm on,
                                // and the first-start flag is set again.
                                PrefUtils.setPositioningMode(false);
                                PrefUtils.setRemindsNotification(false);
                                PrefUtils.setRemindsAlarm(true);
                                PrefUtils.setFirstStart(true);
                                // The visible boxes are set to the same defaults; setChecked does
                                // not fire the change listeners, so PrefUtils is not written a
                                // second time.
                                positionPref.setChecked(false);
                                notificationPref.setChecked(false);
                                alarmPref.setChecked(true);
                                // Clears the single-use record for the showcase with id "1", so
                                // MaterialShowcaseView shows that tip again.
                                MaterialShowcaseView.resetSingleUse(MyApplication.getContext(), "1");
                                // Reading the values back through PrefUtils logs what was actually
                                // stored, not the constants passed in.
                                Log.d(TAG, "Pref PositioningMode changed to "
                                        + PrefUtils.isAutomaticPositioning());
                                Log.d(TAG, "Pref RemindsNotification changed to " + PrefUtils.isRemindsNotification());
                                Log.d(TAG, "Pref RemindsAlarm changed to " + PrefUtils.hasRemindsAlarm());
                                Log.d(TAG, "Pref FirstStart changed to " + PrefUtils.isFirstStart());
                                mRestoreDialog.dismiss();
                                Toast.makeText(getActivity(), "成功恢复！", Toast.LENGTH_SHORT).show();
                            }
                        });
                mRestoreDialog.show();
                return true;
            }
        });

        //设置显示当前版本号
        versionPref=getPreferenceScreen().findPreference(getString(R.string.about_version));
        // If the version name cannot be read, getVersion returns an empty name and the summary
        // shows only the prefix.
        versionPref.setSummary("版本号:"+getVersion());

        //关于页面
        aboutPref=getPreferenceManager().findPreference(getString(R.string.about_author));
        aboutPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent=new Intent(getActivity(), AboutActivity.class);
                // Returning true below marks the click as handled, so no further click handling
                // runs for this entry.
                startActivity(intent);
                return true;
            }
        });
        return v;
    }
    private String getVersion(){
        // Looks up this app's own package with flags 0 and returns its versionName; a
        // NameNotFoundException is only printed, and the initial empty string is returned.
        PackageManager pcm = getActivity().getPackageManager();
        String versionName ="";
        try {
            PackageInfo pi = pcm.getPackageInfo(getActivity().getPackageName(),0);
            versionName =pi.versionName;
        }catch(PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        return versionName;
    }

}
