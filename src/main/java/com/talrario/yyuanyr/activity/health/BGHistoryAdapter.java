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

import model.BgRecord;

/**
 * Adapter for BgRecord rows. The caller must set context and items before the list is shown, and
 * items must hold only BgRecord, because every bind casts to it.
 */
public final class BGHistoryAdapter extends RecyclerView.Adapter {
    public Context context;

    public List items;

    @Override
    public final int getItemCount() {
        // items must be non-null by the time RecyclerView asks for the count.
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bg_history, parent, false);
        Intrinsics.checkNotNull(view);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter((ViewHolder) holder, "holder");
        ((TextView)((ViewHolder) holder).itemView.findViewById(R.id.tv_time)).setText(((BgRecord) items.get(position)).time);
        ((TextView)((ViewHolder) holder).itemView.findViewById(R.id.tv_bg_value)).setText(((BgRecord) items.get(position)).value);
        // status is a boxed Integer. When it is null or outside 0..4, the label and background are
        // left as they were, so a recycled row keeps what the previous record set.
        Integer type = ((BgRecord) items.get(position)).status;
        // Status 0 has its own background; 1 to 4 share the other one.
        if (type != null && type == 0) {
            ((TextView)((ViewHolder) holder).itemView.findViewById(R.id.tv_state)).setText(context.getString(R.string.bg_state_0));
            ((ConstraintLayout)((ViewHolder) holder).itemView.findViewById(R.id.cl_item)).setBackgroundResource(R.mipmap.bg_item_normal);
        } else if (type != null && type == 1) {
            ((TextView)((ViewHolder) holder).itemView.findViewById(R.id.tv_state)).setText(context.getString(R.string.bg_state_1));
            ((ConstraintLayout)((ViewHolder) holder).itemView.findViewById(R.id.cl_item)).setBackgroundResource(R.mipmap.bg_item_other);
        } else if (type != null && type == 2) {
            ((TextView)((ViewHolder) holder).itemView.findViewById(R.id.tv_state)).setText(context.getString(R.string.bg_state_2));
            ((ConstraintLayout)((ViewHolder) holder).itemView.findViewById(R.id.cl_item)).setBackgroundResource(R.mipmap.bg_item_other);
        } else if (type != null && type == 3) {
            ((TextView)((ViewHolder) holder).itemView.findViewById(R.id.tv_state)).setText(context.getString(R.string.bg_state_3));
            ((ConstraintLayout)((ViewHolder) holder).itemView.findViewById(R.id.cl_item)).setBackgroundResource(R.mipmap.bg_item_other);
        } else if (type != null && type == 4) {
            ((TextView)((ViewHolder) holder).itemView.findViewById(R.id.tv_state)).setText(context.getString(R.string.bg_state_4));
            ((ConstraintLayout)((ViewHolder) holder).itemView.findViewById(R.id.cl_item)).setBackgroundResource(R.mipmap.bg_item_other);
        }
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
