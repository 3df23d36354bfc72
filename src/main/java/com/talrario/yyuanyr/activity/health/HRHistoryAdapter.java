package com.talrario.yyuanyr.activity.health;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.talrario.yyuanyr.R;

import kotlin.jvm.internal.Intrinsics;

import model.HrRecord;

/**
 * Adapter for HrRecord rows. The caller must set context and items first, and items must hold only
 * HrRecord.
 */
public final class HRHistoryAdapter extends RecyclerView.Adapter {
    public Context context;

    public List items;

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hr_history, parent, false);
        Intrinsics.checkNotNull(view);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter((ViewHolder) holder, "holder");
        ((TextView)((ViewHolder) holder).itemView.findViewById(R.id.tv_time)).setText(((HrRecord) items.get(position)).time);
        ((TextView)((ViewHolder) holder).itemView.findViewById(R.id.tv_hr_value)).setText(((HrRecord) items.get(position)).value);
        // Only statuses 0 to 2 are handled. Null or any other value leaves a recycled row's label
        // and background unchanged.
        Integer type = ((HrRecord) items.get(position)).status;
        // Status 0 has its own background; 1 and 2 share the other.
        if (type != null && type == 0) {
            ((TextView)((ViewHolder) holder).itemView.findViewById(R.id.tv_state)).setText(context.getString(R.string.hr_state_0));
            ((ConstraintLayout)((ViewHolder) holder).itemView.findViewById(R.id.cl_item)).setBackgroundResource(R.mipmap.bg_item_normal);
        } else if (type != null && type == 1) {
            ((TextView)((ViewHolder) holder).itemView.findViewById(R.id.tv_state)).setText(context.getString(R.string.hr_state_1));
            ((ConstraintLayout)((ViewHolder) holder).itemView.findViewById(R.id.cl_item)).setBackgroundResource(R.mipmap.bg_item_other);
        } else if (type != null && type == 2) {
            ((TextView)((ViewHolder) holder).itemView.findViewById(R.id.tv_state)).setText(context.getString(R.string.hr_state_2));
            ((ConstraintLayout)((ViewHolder) holder).itemView.findViewById(R.id.cl_item)).setBackgroundResource(R.mipmap.bg_item_other);
        }
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
