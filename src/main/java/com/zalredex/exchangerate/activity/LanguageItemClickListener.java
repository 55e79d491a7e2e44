package com.zalredex.exchangerate.activity;

import android.view.View;

class LanguageItemClickListener implements View.OnClickListener {
    final LanguageActivity activity;

    LanguageItemClickListener(LanguageActivity languageactivity) {
        super();
        activity = languageactivity;
    }

    /**
     * Finds the tapped row among the visible children and applies its adapter position. The screen
     * closes even when no row matches.
     */
    public void onClick(View paramView) {
        int i = activity.recyclerView.getChildCount();
        for (int j = 0; j < i; j++) {
            View localView = activity.recyclerView.getChildAt(j);
            if (paramView.equals(localView)) {
                int k = activity.recyclerView.getChildAdapterPosition(localView);
                activity.setLanguage(k);
                break;
            }
        }
        activity.finish();
    }
}
