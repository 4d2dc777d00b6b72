/*
 * Creates or recovers the holder for a list row: a new row is inflated and tags itself with its
 * holder, and a recycled row hands that tag back.
 */
package com.milenor.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ItemViewHolder extends BaseViewHolder {

    public ItemViewHolder(Context context, ViewGroup parent, int layoutId) {
        //ViewHolder的构造参数为ItemView
        super(LayoutInflater.from(context).inflate(layoutId, parent, false));
        //将holder设置标签到View，便于对象重用
        itemView.setTag(this);
    }

    public static ItemViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId) {
        ItemViewHolder itemViewHolder;
        // A recycled convertView must have been inflated here, since its tag is cast back, and
        // layoutId is ignored on reuse, so one adapter serves one layout.
        if (convertView == null) {
            //没有可重用的就创建新的ViewHolder
            itemViewHolder = new ItemViewHolder(context, parent, layoutId);
        } else {
            //获得曾经设置的ViewHolder，重用对象
            itemViewHolder = (ItemViewHolder) convertView.getTag();
        }
        return itemViewHolder;
    }

}
