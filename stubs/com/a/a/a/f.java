package com.a.a.a;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

/**
 * Stand-in for the sticky-headers library's item decoration (obfuscated as com.a.a.a.f), built
 * by {@link e}: the timehop StickyRecyclerHeadersDecoration does the drawing, fed from the
 * {@link d} header adapter and the list's row count.
 */
public class f extends StickyRecyclerHeadersDecoration {

    f(d headerAdapter, RecyclerView.Adapter<?> adapter, RecyclerView recyclerView) {
        super(new Headers(headerAdapter, adapter, recyclerView));
    }

    private static class Headers implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
        private final d headerAdapter;
        private final RecyclerView.Adapter<?> adapter;
        private final RecyclerView recyclerView;

        Headers(d headerAdapter, RecyclerView.Adapter<?> adapter, RecyclerView recyclerView) {
            this.headerAdapter = headerAdapter;
            this.adapter = adapter;
            this.recyclerView = recyclerView;
        }

        @Override
        public long getHeaderId(int position) {
            return headerAdapter.a(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            return headerAdapter.a(parent);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
            headerAdapter.a(holder, position);
        }

        @Override
        public int getItemCount() {
            RecyclerView.Adapter<?> rows = adapter != null ? adapter : recyclerView.getAdapter();
            return rows != null ? rows.getItemCount() : 0;
        }
    }
}
