/*
 * Wraps one row view and remembers findViewById results per id in a SparseArray, so a recycled row
 * skips the view-tree search when it is bound again. The typed getters build on findView, and the
 * setters return the holder so calls can be chained.
 */
package com.milenor.market.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mmin18.widget.FlexLayout;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    protected View itemView;

    //viewById用的变量
    private SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    /**
     * 根据id获取View，并将View缓存进SparseArray中
     * @param id
     * @param <V>
     * @return
     */
    public <V extends View> V findView(int id) {
        // The cast to V below is unchecked, so asking for the wrong view type fails with
        // ClassCastException at the caller's assignment, not here.
        View view = views.get(id);
        // A missing id stores null, and because get returns null again the tree search repeats on
        // every call for that id.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        //返回通用类型就不需要进行强转了
        return (V) view;
    }

    public BaseViewHolder setText(int id, String text) {
        getTextView(id).setText(text);
        return this;
    }

    public BaseViewHolder setTextColor(int id, int color) {
        getTextView(id).setTextColor(color);
        return this;
    }

    public BaseViewHolder setImageDrawable(int id, Drawable drawable) {
        getImageView(id).setImageDrawable(drawable);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int id, int resid) {
        getTextView(id).setBackgroundResource(resid);
        return this;
    }

    /**
     * 封装的快捷方法获取TextView
     * @param id
     * @return
     */
    public TextView getTextView(int id) {
        return findView(id);
    }

    public ImageView getImageView(int id) {
        return findView(id);
    }

    public FlexLayout getFlexLayout(int id) {
        return findView(id);
    }

    /**
     * Same lookup as getImageView, under a shorter name.
     */
    public ImageView getImage(int id) {
        return getImageView(id);
    }

    public FlexLayout getFlex(int id) {
        return getFlexLayout(id);
    }

    public View getItemView() {
        return itemView;
    }
}
