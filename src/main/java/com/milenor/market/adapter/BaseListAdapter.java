/*
 * Backs a list widget with a caller-supplied list, recycling row views through ItemViewHolder and
 * leaving the binding of each row to the subclass's bindView.
 */
package com.milenor.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this list with the one passed in and keeps it by reference, so a
     * null argument makes getCount throw.
     */
    protected List<T> data = new ArrayList<>();

    /**
     * 布局资源id
     */
    protected final int layoutId;

    public BaseListAdapter(Context context, int layoutId, List<T> data) {
        this.data = data;
        this.layoutId = layoutId;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder tagged on convertView is reused when one is given, so bindView must reset
        // every view it changes.
        ItemViewHolder itemViewHolder = ItemViewHolder.obtain(context,convertView, parent, layoutId);
        bindView(itemViewHolder, getItem(position));
        return itemViewHolder.getItemView();
    }

    /**
     * 数据绑定到视图上
     *
     * @param holder ViewHolder类
     * @param t      对应的类型
     */
    public abstract void bindView(ItemViewHolder holder, T t);

}
