/*
 * A generic data-binding adapter: each row is inflated from one layout resource, its binding is
 * stored in the holder, and the item is set as one binding variable and applied at once. Clicks
 * and long clicks go to an optional listener, filtered by a click throttle that is static and so
 * shared by every instance. The add and remove helpers change the list in place and then rebind
 * the rows from the changed point on, because click handlers hold the position they were bound
 * with.
 */
package com.sj33333.patrol.adapters;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础RecyclerAdapter
 */
public class BaseRecycleViewAdapter<T, K extends ViewDataBinding> extends RecyclerView.Adapter<BaseRecyclerViewHolder<K>> {
    /**
     * Held by reference and changed in place by the add and remove helpers.
     */
    protected List<T> lists;
    protected int resouceId;
    protected int variableId;
    protected OnItemClickListener listener;
    public static final int DELAY = 300;
    /**
     * Static, so an accepted click in one list also blocks clicks in any other list for DELAY ms.
     */
    private static long lastClickTime;

    public BaseRecycleViewAdapter(@NonNull List<T> lists, int resouceId, int variableId) {
        this.lists = lists;
        this.resouceId = resouceId;
        this.variableId = variableId;

    }

    @Override
    public BaseRecyclerViewHolder<K> onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding viewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), resouceId,parent, false);
        BaseRecyclerViewHolder<K> holder = new BaseRecyclerViewHolder<>(viewDataBinding.getRoot());
        // Unchecked cast: K must be the binding class generated for resouceId.
        holder.setDataBing((K) viewDataBinding);
        return holder;
    }

    /**
     * Accepts a click only if more than DELAY ms have passed since the last accepted one: with the
     * last at 1000, a click at 1200 is refused, and one at 1301 is accepted and becomes the new
     * last. Refused clicks do not move the window.
     */
    public static boolean isNotFastClick() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime > DELAY) {
            lastClickTime = currentTimeMillis;
            return true;
        }
        return false;
    }

    @Override
    public void onBindViewHolder(final BaseRecyclerViewHolder<K> holder, final int position) {
        T t = lists.get(position);
        holder.getDataBing().setVariable(variableId, t);
        // Rows bound before setListener get no handlers until they are rebound.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isNotFastClick())
                        listener.onItemClick(holder.getDataBing(), position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (isNotFastClick())
                        listener.onLongItemClick(holder.getDataBing(), position);
                    // Returns false, so the long press is not consumed.
                    return false;
                }
            });
        }
        // Applies the binding now, so the row shows the new item in this frame rather than on a
        // later pass.
        holder.getDataBing().executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }

    /**
     * 数据更新
     *
     * @param t
     * @param position
     */
    public void addItem(T t,int position){
        if(lists == null ){lists = new ArrayList<>();}
        // -1 means append: with three items, addItem(t) inserts at index 3.
        if(position == -1){position = lists.size();}
        lists.add(position,t);
        notifyItemInserted(position);
        // Rebinds the rows from the new one on, because the click handlers captured their old
        // positions.
        notifyItemRangeChanged(position, lists.size() - position);
    }
    public void addItem(T t){
        addItem(t, -1);
    }

    public void addItems(List<T> ts, int position) {
        if(lists == null){lists = new ArrayList<>();}
        if (position == -1) {
            position = lists.size();
        }
        lists.addAll(position, ts);
        notifyItemRangeInserted(position, ts.size());
        // For example, with five items after two were inserted at 1, rows 1 and 2 are announced as
        // inserted and rows 1 to 4 are rebound.
        notifyItemRangeChanged(position, lists.size() - position);
    }

    public void addItems(List<T> ts) {
        addItems(ts, -1);
    }

    public void removeItem(T item) {
        if (lists == null) {
            notifyDataSetChanged();
            return;
        }
        // Removes the first element equal to item; an absent item changes nothing.
        int position = lists.indexOf(item);
        if (position != -1) {
            lists.remove(item);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, lists.size());
        }
    }

    public void removeItem(int position) {
        if (lists == null) {
            notifyDataSetChanged();
            return;
        }
        // Out-of-range positions are ignored; rows below are rebound with their new positions.
        if (position >= 0 && position < lists.size()) {
            lists.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, lists.size() - position);
        }
    }


    /**
     * 子控件的点击数据
     *
     * @param listener
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 外部接口
     */
    public interface OnItemClickListener {
        void onItemClick(ViewDataBinding mDataBindBinding, int position);
        void onLongItemClick(ViewDataBinding mDataBindBinding, int position);
    }


}
