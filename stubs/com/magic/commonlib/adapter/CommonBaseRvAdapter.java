// Stand-in for the private com.magic.commonlib library's CommonBaseRvAdapter: a RecyclerView
// adapter over a list of T whose rows are described by IAdapterViewItem, with a row click listener.
package com.magic.commonlib.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonBaseRvAdapter<T> extends RecyclerView.Adapter<CommonBaseRVHolder<T>> {
    protected Context mContext;
    /** The live list: getList() hands out this very ArrayList. */
    private final ArrayList<T> mList = new ArrayList<>();
    private OnItemClickListener<T> mOnItemClickListener;

    public CommonBaseRvAdapter(Context context) {
        mContext = context;
    }

    protected abstract IAdapterViewItem<T> getAdaperItem(int viewType);

    @Override
    public CommonBaseRVHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        IAdapterViewItem<T> item = getAdaperItem(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(item.getLayoutRes(), parent, false);
        CommonBaseRVHolder<T> holder = new CommonBaseRVHolder<>(view, item);
        item.onBindView(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(CommonBaseRVHolder<T> holder, final int position) {
        final T data = mList.get(position);
        holder.mItem.onBindData(holder, data, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder, data, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public List<T> getList() {
        return mList;
    }

    /** Replaces the content; null empties it. Passing the list already held keeps its items. */
    public void setList(List<T> list) {
        if (list != mList) {
            mList.clear();
            if (list != null) {
                mList.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    /** Appends; null adds nothing. */
    public void addList(List<T> list) {
        if (list != null && list != mList) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void insertToHeader(T data) {
        mList.add(0, data);
        notifyDataSetChanged();
    }

    public void removeAll() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener<T> {
        /** holder is raw on purpose: callers override it with several generic forms. */
        @SuppressWarnings("rawtypes")
        void onItemClick(CommonBaseRVHolder holder, T data, int position);
    }
}
