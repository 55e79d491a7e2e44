/*
 * Dispatches taps on the settings screen by view id. It can open the language, feedback or about
 * screen, start an exchange-rate refresh behind a loading dialog, or toggle the switch when its
 * row is tapped. It can also share a download link, open the store page for rating, show the theme
 * dialog, or close the screen. Ids not listed fall through with no effect. Each branch returns at
 * once, so one tap triggers one action.
 */
package com.zalredex.exchangerate.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.zalredex.exchangerate.R;
import com.zalredex.exchangerate.service.UpdateExchangeRateService;

class SettingClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingClickListener(SettingActivity settingactivity) {
        super();
        activity = settingactivity;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.language_Switching: {
                Intent intent = new Intent(activity.context, LanguageActivity.class);
                activity.startActivity(intent);
                return;
            }
            case R.id.feedbacks: {
                Intent intent = new Intent(activity.context, FeedbackActivity.class);
                activity.startActivity(intent);
                return;
            }
            case R.id.updata_now: {
                View dialogView = View.inflate(activity.context, R.layout.loading_dialog_layout,
                        null);
                ((TextView) dialogView.findViewById(R.id.message))
                        .setText(R.string.updating_exchange_rates);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
                builder.setView(dialogView);
                // Kept on the activity as rateUpdateDialog. This listener only opens it and never
                // dismisses it.
                activity.rateUpdateDialog = builder.show();
                Intent intent = new Intent(activity.context, UpdateExchangeRateService.class);
                intent.putExtra("from", "setting");
                activity.startService(intent);
                return;
            }
            case R.id.switch_btn: {
                // toggle() goes through setChecked, so any checked-change listener on the switch
                // runs just as for a direct tap on it.
                activity.switchButton.toggle();
                return;
            }
            case R.id.back_wrapper: {
                activity.finish();
                return;
            }

            case R.id.about_author: {
                Intent intent = new Intent(activity.context, AboutActivity.class);
                activity.startActivity(intent);
                return;
            }
            case R.id.share: {
                // share_content becomes the subject. share_download_url is formatted with the
                // download link as its argument and becomes the body text.
                String subject = activity.getResources().getString(R.string.share_content);
                String text = activity.getResources().getString(R.string.share_download_url,
                        "http://download.example/app/huilv");
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, text);
                // NEW_TASK is set on the inner send intent. The chooser, titled with the
                // activity's title, lets the user pick which app shares.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(Intent.createChooser(intent,
                        activity.getTitle()));
                return;
            }
            case R.id.comment: {
                // The market scheme needs an installed store app. Without one, startActivity
                // throws, and the catch below opens the store's web page instead.
                Uri marketUri = Uri.parse("market://details?id=com.zalredex.exchangerate");
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
                    activity.startActivity(intent);
                    return;
                } catch (Exception e) {
                    Uri webUri = Uri
                            .parse("https://market.android.com/details?id=com.zalredex.exchangerate");
                    Intent intent = new Intent(Intent.ACTION_VIEW, webUri);
                    activity.startActivity(intent);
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
