package com.zalredex.exchangerate.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.zalredex.exchangerate.R;
import com.zalredex.exchangerate.service.UpdateExchangeRateService;

/**
 * Routes every tap on the settings screen by view id. Unknown ids are ignored.
 */
class SettingClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingClickListener(SettingActivity settingactivity) {
        super();
        activity = settingactivity;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.language_Switching: {
                Intent localIntent = new Intent(activity.context, LanguageActivity.class);
                activity.startActivity(localIntent);
                return;
            }
            case R.id.feedbacks: {
                Intent localIntent1 = new Intent(activity.context, FeedbackActivity.class);
                activity.startActivity(localIntent1);
                return;
            }
            case R.id.updata_now: {
                View localView1 = View.inflate(activity.context, R.layout.loading_dialog_layout,
                        null);
                ((TextView) localView1.findViewById(R.id.message))
                        .setText(R.string.updating_exchange_rates);
                AlertDialog.Builder localBuilder = new AlertDialog.Builder(activity.context);
                localBuilder.setView(localView1);
                // Kept on the activity as themeDialog. This listener only opens it and never
                // dismisses it.
                activity.themeDialog = localBuilder.show();
                Intent localIntent2 = new Intent(activity.context, UpdateExchangeRateService.class);
                // Tells UpdateExchangeRateService that the request came from the settings screen.
                localIntent2.putExtra("from", "setting");
                activity.startService(localIntent2);
                return;
            }
            case R.id.switch_btn: {
                // A tap anywhere on the row toggles the switch, just as pressing the switch itself
                // would.
                activity.switchButton.toggle();
                return;
            }
            case R.id.back_wrapper: {
                activity.finish();
                return;
            }

            case R.id.about_author: {
                Intent localIntent5 = new Intent(activity.context, AboutActivity.class);
                activity.startActivity(localIntent5);
                return;
            }
            case R.id.share: {
                String str2 = activity.getResources().getString(R.string.share_content);
                String str3 = activity.getResources().getString(R.string.share_download_url,
                        "http://download.example/app/huilv");
                Intent localIntent6 = new Intent(Intent.ACTION_SEND);
                localIntent6.setType("text/plain");
                localIntent6.putExtra(Intent.EXTRA_SUBJECT, str2);
                localIntent6.putExtra(Intent.EXTRA_TEXT, str3);
                localIntent6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A chooser lets the user pick the sharing app each time. It is titled with the
                // activity's title.
                activity.startActivity(Intent.createChooser(localIntent6,
                        activity.getTitle()));
                return;
            }
            case R.id.comment: {
                // The market: scheme needs an installed app store. Without one, startActivity
                // throws and the catch opens the web address instead.
                Uri localUri = Uri.parse("market://details?id=com.zalredex.exchangerate");
                try {
                    Intent localIntent4 = new Intent(Intent.ACTION_VIEW, localUri);
                    activity.startActivity(localIntent4);
                    return;
                } catch (Exception localException) {
                    Uri localUri1 = Uri
                            .parse("https://market.android.com/details?id=com.zalredex.exchangerate");
                    Intent localIntent3 = new Intent(Intent.ACTION_VIEW, localUri1);
                    activity.startActivity(localIntent3);
                    return;
                }
            }
            case R.id.change_theme: {
                activity.showThemeDialog();
                return;
            }
        }
    }
}
