/*
 * Lists BgRecord entries as rows inflated from item_bg_history, each showing the record's time and
 * value plus a state label and background picked from its status code. RecyclerView gets the row
 * count from getItemCount, inflates rows in onCreateViewHolder and fills one per position in
 * onBindViewHolder; the two reading methods depend on the public context and items fields, which
 * the adapter never sets itself.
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

import model.BgRecord;

/**
 * Adapter for BgRecord rows. The caller must set context and items before the list is shown.
 */
public final class BGHistoryAdapter extends RecyclerView.Adapter {
    /**
     * Read only in onBindViewHolder, to resolve a state string when status is 0 to 4; rows with
     * any other status never touch it.
     */
    public Context context;

    /**
     * getItemCount returns this list's size directly, so an empty list shows no rows and
     * onBindViewHolder is never called.
     */
    public List<BgRecord> items;

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bg_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView)holder.itemView.findViewById(R.id.tv_time)).setText(items.get(position).time);
        ((TextView)holder.itemView.findViewById(R.id.tv_bg_value)).setText(items.get(position).value);
        // A null status or any value outside 0 to 4 matches no branch, so tv_state and the cl_item
        // background keep what they had, which in a recycled row is whatever the previous record
        // set.
        Integer type = items.get(position).status;
        if (type != null && type == 0) {
            ((TextView)holder.itemView.findViewById(R.id.tv_state)).setText(context.getString(R.string.bg_state_0));
            // Status 0 alone gets the normal background; 1 to 4 share the other one, so only the
            // label tells them apart.
            holder.itemView.findViewById(R.id.cl_item).setBackgroundResource(R.mipmap.bg_item_normal);
        } else if (type != null && type == 1) {
            ((TextView)holder.itemView.findViewById(R.id.tv_state)).setText(context.getString(R.string.bg_state_1));
            holder.itemView.findViewById(R.id.cl_item).setBackgroundResource(R.mipmap.bg_item_other);
        } else if (type != null && type == 2) {
            ((TextView)holder.itemView.findViewById(R.id.tv_state)).setText(context.getString(R.string.bg_state_2));
            holder.itemView.findViewById(R.id.cl_item).setBackgroundResource(R.mipmap.bg_item_other);
        } else if (type != null && type == 3) {
            ((TextView)holder.itemView.findViewById(R.id.tv_state)).setText(context.getString(R.string.bg_state_3));
            holder.itemView.findViewById(R.id.cl_item).setBackgroundResource(R.mipmap.bg_item_other);
        } else if (type != null && type == 4) {
            ((TextView)holder.itemView.findViewById(R.id.tv_state)).setText(context.getString(R.string.bg_state_4));
            holder.itemView.findViewById(R.id.cl_item).setBackgroundResource(R.mipmap.bg_item_other);
        }
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
