/*
 * Decides at startup whether to show the launcher screen or go straight to MainActivity.
 * isFirstRunOrUpdated reads the app's shared preferences, saves the current version name and
 * reports whether this is a first launch or a new version. If neither, onCreate starts
 * MainActivity and finishes this activity. The launcher layout's enter button is handled by an
 * EnterClickListener built with this activity.
 */
package com.zalredex.exchangerate.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Button;

import com.zalredex.exchangerate.MainActivity;
import com.zalredex.exchangerate.R;
import com.zalredex.exchangerate.currency.CurrencyPrefs;

public class LauncherActivity extends Activity
{
    Activity activity;
    private Button enterButton;

    // True on the first launch or after the app version changed; stores the current version.
    private boolean isFirstRunOrUpdated()
    {
        boolean result = true;
        SharedPreferences sharedPreferences = getSharedPreferences(CurrencyPrefs.NAME, Context.MODE_PRIVATE);
        // A missing key reads as true, so a fresh install counts as a first run.
        boolean isFristOpen = sharedPreferences.getBoolean("fristOpen", true);
        if (isFristOpen)
        {
            sharedPreferences.edit().putBoolean("fristOpen", false).commit();
            sharedPreferences.edit().putString("version", getVersionName()).commit();
        }
        else
        {
            String local_version = sharedPreferences.getString("version", "");
            // Example: stored "1.0" and installed "1.1" do not match, so "1.1" is saved and true
            // is returned; the next launch matches and returns false.
            boolean isSameVersion = local_version.equals(getVersionName());
            if (!isSameVersion)
                sharedPreferences.edit().putString("version", getVersionName()).commit();
            else
                result = false;
        }
        return result;
    }

    private String getVersionName()
    {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try
        {
            // Flags 0 asks for the basic package info, which includes versionName.
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return packageInfo.versionName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Holds this activity for the intent and the finish call below.
        activity = this;
        if (!isFirstRunOrUpdated())
        {
            Intent intent = new Intent(activity, MainActivity.class);
            startActivity(intent);
            activity.finish();
        }
        setContentView(R.layout.activity_launcher);
        enterButton = ((Button)findViewById(R.id.enter_button));
        enterButton.setOnClickListener(new EnterClickListener(this));
    }
}
