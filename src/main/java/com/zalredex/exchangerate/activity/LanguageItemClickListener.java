/*
 * Handles a tap on a language row. It finds the tapped view among the list's current children,
 * saves that child's adapter position as the chosen language, then closes the screen.
 */
package com.zalredex.exchangerate.activity;

import android.view.View;

class LanguageItemClickListener implements View.OnClickListener {
    final LanguageActivity activity;

    LanguageItemClickListener(LanguageActivity languageactivity) {
        super();
        activity = languageactivity;
    }

    public void onClick(View v) {
        int childCount = activity.recyclerView.getChildCount();
        for (int j = 0; j < childCount; j++) {
            View child = activity.recyclerView.getChildAt(j);
            if (v.equals(child)) {
                activity.setLanguage(activity.recyclerView.getChildAdapterPosition(child));
                break;
            }
        }
        // Runs even when no child matches, so the screen closes with the language unchanged.
        activity.finish();
    }
}
