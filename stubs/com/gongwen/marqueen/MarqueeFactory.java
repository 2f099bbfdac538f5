// Stand-in for the gongwen Marqueen library (com.gongwen.marqueen): makes one item view per datum for a MarqueeView, written from this app's callers.
package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 为每条数据生成一个条目 view 放进 MarqueeView；点击条目时把它的数据交给监听器。
 */
public abstract class MarqueeFactory<T extends View, E> {
    protected Context mContext;
    private MarqueeView marqueeView;
    private List<E> dataList = new ArrayList<>();
    private OnItemClickListener<T, E> onItemClickListener;

    public MarqueeFactory(Context context) {
        this.mContext = context;
    }

    protected abstract T generateMarqueeItemView(E data);

    /**
     * 用新数据重建跑马灯中的全部条目。
     */
    public void resetData(List<E> data) {
        this.dataList = new ArrayList<>(data);
        rebuild();
    }

    public void setOnItemClickListener(OnItemClickListener<T, E> listener) {
        this.onItemClickListener = listener;
    }

    void attachTo(MarqueeView view) {
        this.marqueeView = view;
        rebuild();
    }

    private void rebuild() {
        if (marqueeView == null) {
            return;
        }
        marqueeView.removeAllViews();
        for (E data : dataList) {
            final ViewHolder<T, E> holder = new ViewHolder<>(generateMarqueeItemView(data), data);
            holder.view.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder);
                }
            });
            marqueeView.addView(holder.view);
        }
    }

    public interface OnItemClickListener<V extends View, E> {
        void onItemClick(ViewHolder<V, E> holder);
    }

    /**
     * 一个条目：它的 view 与数据。
     */
    public static class ViewHolder<V extends View, E> {
        public final V view;
        public final E data;

        public ViewHolder(V view, E data) {
            this.view = view;
            this.data = data;
        }
    }
}
