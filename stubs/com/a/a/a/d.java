package com.a.a.a;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Stand-in for the sticky-headers library's header adapter type (obfuscated as com.a.a.a.d):
 * the section key of a row, and the creating and binding of a section's header view.
 * Rows with the same key share one header; {@link e} turns it into a {@link f} decoration.
 */
public interface d {

    /** Section key of the row at this position. */
    long a(int position);

    /** Creates a header's view holder. */
    RecyclerView.ViewHolder a(ViewGroup parent);

    /** Binds the header of the row at this position. */
    void a(RecyclerView.ViewHolder holder, int position);
}
