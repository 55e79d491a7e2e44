/*
 * Feeds the language list. Each position shows the name at that index, and the row whose position
 * equals AppUtils.getThemeLanguage gets its check mark. The position therefore doubles as the
 * stored language index, which LanguageItemClickListener also saves. Rows are built through
 * LanguageViewHolder, which attaches the activity's item click listener.
 */
package com.zalredex.exchangerate.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalredex.exchangerate.R;
import com.zalredex.exchangerate.util.AppUtils;

import java.util.ArrayList;

class LanguageAdapter extends android.support.v7.widget.RecyclerView.Adapter {
    final LanguageActivity activity;
    /**
     * Raw list of names; onBindViewHolder casts each element to String.
     */
    private ArrayList languages;

    public LanguageAdapter(LanguageActivity languageactivity, ArrayList arraylist) {
        super();
        activity = languageactivity;
        languages = arraylist;
    }

    public int getItemCount() {
        // A null list counts as empty, giving zero rows to bind.
        return ((languages == null) || (languages.size() == 0)) ? 0 : languages.size();
    }

    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder viewHolder,
            int position) {
        String name = (String) languages.get(position);
        LanguageViewHolder holder = (LanguageViewHolder) viewHolder;
        holder.setName(name);
        // The stored index is read for every bound row. A negative stored value checks no row.
        holder.setChecked(position == AppUtils.getThemeLanguage(activity));
    }

    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(
            android.view.ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(
                R.layout.activity_language_list_item, null);
        // The layout params are set by hand because a row inflated with a null parent gets none
        // from its XML.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new LanguageViewHolder(this, itemView);
    }

}
