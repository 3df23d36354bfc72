/*
 * Lists HrRecord entries as rows inflated from item_hr_history, each showing the record's time and
 * value plus a state label and background picked from its status code. RecyclerView gets the count
 * from getItemCount, inflates rows in onCreateViewHolder and fills them in onBindViewHolder, which
 * read the public context and items fields the caller sets.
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

import model.HrRecord;

/**
 * Adapter for HrRecord rows. The caller must set context and items first.
 */
public final class HRHistoryAdapter extends RecyclerView.Adapter {
    /**
     * Read only in onBindViewHolder, to resolve a state string when status is 0, 1 or 2.
     */
    public Context context;

    /**
     * getItemCount returns this list's size directly, so an empty list shows no rows.
     */
    public List<HrRecord> items;

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hr_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView)holder.itemView.findViewById(R.id.tv_time)).setText(items.get(position).time);
        ((TextView)holder.itemView.findViewById(R.id.tv_hr_value)).setText(items.get(position).value);
        // Only 0, 1 and 2 are handled; null or any other value leaves tv_state and the background
        // as a recycled row last had them.
        Integer type = items.get(position).status;
        if (type != null && type == 0) {
            ((TextView)holder.itemView.findViewById(R.id.tv_state)).setText(context.getString(R.string.hr_state_0));
            // Status 0 alone gets the normal background; 1 and 2 share the other one.
            holder.itemView.findViewById(R.id.cl_item).setBackgroundResource(R.mipmap.bg_item_normal);
        } else if (type != null && type == 1) {
            ((TextView)holder.itemView.findViewById(R.id.tv_state)).setText(context.getString(R.string.hr_state_1));
            holder.itemView.findViewById(R.id.cl_item).setBackgroundResource(R.mipmap.bg_item_other);
        } else if (type != null && type == 2) {
            ((TextView)holder.itemView.findViewById(R.id.tv_state)).setText(context.getString(R.string.hr_state_2));
            holder.itemView.findViewById(R.id.cl_item).setBackgroundResource(R.mipmap.bg_item_other);
        }
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
