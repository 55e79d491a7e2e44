package com.a.a.a;

import android.support.v7.widget.RecyclerView;

/**
 * Stand-in for the sticky-headers library's decoration builder (obfuscated as com.a.a.a.e):
 * collects the list's adapter, its RecyclerView and the {@link d} header adapter, then builds
 * the {@link f} decoration. The row count comes from the adapter given, else from the
 * RecyclerView's adapter.
 */
public class e {

    private RecyclerView.Adapter<?> adapter;
    private RecyclerView recyclerView;
    private d headerAdapter;

    public e a(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
        return this;
    }

    public e a(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        return this;
    }

    public e a(d headerAdapter) {
        this.headerAdapter = headerAdapter;
        return this;
    }

    public f a() {
        if (headerAdapter == null || (adapter == null && recyclerView == null)) {
            throw new IllegalStateException("a header adapter and a list adapter or RecyclerView are needed");
        }
        return new f(headerAdapter, adapter, recyclerView);
    }
}
