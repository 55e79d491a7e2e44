/*
 * Holds one language row's name text and check mark view. It wires the row's click to the
 * activity's shared item listener when the holder is built.
 */
package com.zalredex.exchangerate.activity;

import android.view.View;
import android.widget.TextView;

import com.zalredex.exchangerate.R;

class LanguageViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {
    View checkView;
    final LanguageAdapter adapter;
    TextView nameView;

    public LanguageViewHolder(LanguageAdapter languageadapter, View view) {
        super(view);
        adapter = languageadapter;
        nameView = ((TextView) view.findViewById(R.id.name_text));
        checkView = view.findViewById(R.id.checked_btn);
        // Read from the activity at construction, so itemClickListener must be set before the
        // adapter creates rows. Otherwise rows get no click handler.
        view.setOnClickListener(languageadapter.activity.itemClickListener);
    }

    public void setChecked(boolean checked) {
        checkView.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    public void setName(CharSequence charSequence) {
        nameView.setText(charSequence);
    }
}
