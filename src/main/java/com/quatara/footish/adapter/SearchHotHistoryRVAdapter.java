/*
 * Shows hot searches and search history in one RecyclerView list, with each row's kind taken from
 * its entity's getType value. getItemViewType passes that value to onCreateViewHolder, which
 * inflates the matching layout. onBindViewHolder fills only the hot and history rows, and header
 * rows get no data. Taps on a row, or on the history header's clear button, go to the one listener
 * set through setOnSearchClickListener.
 */
package com.quatara.footish.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatara.footish.R;
import com.quatara.footish.entity.search.SearchHotHistoryEntity;

import java.util.List;

public class SearchHotHistoryRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context mContext;
    /**
     * The list is kept as passed, not copied. getItemCount and every position lookup read it
     * directly, so changes to it need a notify call on this adapter.
     */
    private List<SearchHotHistoryEntity> mList;
    private LayoutInflater inflater;

    public SearchHotHistoryRVAdapter(Context context, List<SearchHotHistoryEntity> list) {
        this.mContext = context;
        this.mList = list;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type codes: 1 is a hot row, 2 the history header and 3 a history row. Any other value,
        // such as 0, inflates the hot header layout inside a SearchHotHolder.
        if (viewType == 3) {
            return new SearchHistoryHolder(inflater.inflate(R.layout.item_search_history, parent, false));
        } else if (viewType == 1) {
            return new SearchHotHolder(inflater.inflate(R.layout.item_search_hot, parent, false));
        } else if (viewType == 2) {
            return new SearchHistoryHeadHolder(inflater.inflate(R.layout.item_search_history_header, parent, false));
        }
        return new SearchHotHolder(inflater.inflate(R.layout.item_search_hot_header, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Type 2 and any other type are skipped here, so those rows stay as inflated.
        int viewType = mList.get(position).getType();
        if (viewType == 1) {
            ((SearchHotHolder) holder).bindData(mList.get(position));
        } else if (viewType == 3) {
            ((SearchHistoryHolder) holder).bindData(mList.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class SearchHotHeadHolder extends RecyclerView.ViewHolder {

        public SearchHotHeadHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The clear button's listener is attached once per created holder. It checks for a null
     * listener at tap time, so the listener may be set after the view exists.
     */
    class SearchHistoryHeadHolder extends RecyclerView.ViewHolder {

        public SearchHistoryHeadHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.tv_clear).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onSearchClickListener != null) onSearchClickListener.deleteHistory();
                }
            });
        }
    }

    class SearchHotHolder extends RecyclerView.ViewHolder {

        public SearchHotHolder(View itemView) {
            super(itemView);
        }

        /**
         * Runs on every bind, so the click listener is replaced each time and captures the entity
         * now in this row.
         */
        public void bindData(SearchHotHistoryEntity entity) {
            TextView textView = itemView.findViewById(R.id.tv_name);
            textView.setText(entity.getData());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSearchClickListener.click(entity);
                }
            });
        }
    }

    class SearchHistoryHolder extends RecyclerView.ViewHolder {

        public SearchHistoryHolder(View itemView) {
            super(itemView);
        }

        public void bindData(SearchHotHistoryEntity entity) {
            TextView textView = itemView.findViewById(R.id.tv_name);
            textView.setText(entity.getData());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSearchClickListener.click(entity);
                }
            });
        }
    }

    /**
     * One callback shared by every holder. It is read when a tap happens, not when a holder is
     * built.
     */
    private onSearchClickListener onSearchClickListener;

    public void setOnSearchClickListener(SearchHotHistoryRVAdapter.onSearchClickListener onSearchClickListener) {
        this.onSearchClickListener = onSearchClickListener;
    }

    public interface onSearchClickListener {
        void click(SearchHotHistoryEntity entity);

        void deleteHistory();
    }
}
