/*
 * Lists BpRecord entries as rows inflated from item_bp_history, each showing the record's time,
 * systolic and diastolic values plus a state label and background picked from its status code.
 * RecyclerView gets the row count from getItemCount, inflates rows in onCreateViewHolder and fills
 * one per position in onBindViewHolder; the two reading methods depend on the public context and
 * items fields, which the adapter never sets itself.
 */
package com.talrario.yyuanyr.activity.health;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.talrario.yyuanyr.R;

import model.BpRecord;

/**
 * Adapter for BpRecord rows. The caller must set context and items before the list is shown.
 */
public final class BPHistoryAdapter extends RecyclerView.Adapter {
    /**
     * Read only in onBindViewHolder, to resolve a state string when status is 0 to 4; other
     * statuses never touch it.
     */
    public Context context;

    /**
     * getItemCount returns this list's size directly, so an empty list shows no rows and no bind
     * happens.
     */
    public List<BpRecord> items;

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bp_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView)holder.itemView.findViewById(R.id.tv_time)).setText(items.get(position).time);
        ((TextView)holder.itemView.findViewById(R.id.tv_systolic)).setText(items.get(position).systolic);
        ((TextView)holder.itemView.findViewById(R.id.tv_diastolic)).setText(items.get(position).diastolic);
        // A null status or any value outside 0 to 4 matches no branch, so tv_state and the cl_item
        // background keep what they had, which in a recycled row is what the previous record set.
        Integer type = items.get(position).status;
        if (type != null && type == 0) {
            ((TextView)holder.itemView.findViewById(R.id.tv_state)).setText(context.getString(R.string.bp_state_0));
            // Statuses 0 and 3 get the normal background; 1, 2 and 4 get the other one.
            holder.itemView.findViewById(R.id.cl_item).setBackgroundResource(R.mipmap.bg_item_normal);
        } else if (type != null && type == 1) {
            ((TextView)holder.itemView.findViewById(R.id.tv_state)).setText(context.getString(R.string.bp_state_1));
            holder.itemView.findViewById(R.id.cl_item).setBackgroundResource(R.mipmap.bg_item_other);
        } else if (type != null && type == 2) {
            ((TextView)holder.itemView.findViewById(R.id.tv_state)).setText(context.getString(R.string.bp_state_2));
            holder.itemView.findViewById(R.id.cl_item).setBackgroundResource(R.mipmap.bg_item_other);
        } else if (type != null && type == 3) {
            ((TextView)holder.itemView.findViewById(R.id.tv_state)).setText(context.getString(R.string.bp_state_3));
            holder.itemView.findViewById(R.id.cl_item).setBackgroundResource(R.mipmap.bg_item_normal);
        } else if (type != null && type == 4) {
            ((TextView)holder.itemView.findViewById(R.id.tv_state)).setText(context.getString(R.string.bp_state_4));
            holder.itemView.findViewById(R.id.cl_item).setBackgroundResource(R.mipmap.bg_item_other);
        }
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
