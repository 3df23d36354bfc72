package com.talrario.yyuanyr.activity.health;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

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
        View view = LayoutInflater.from(parent.getContext()).inflate( 2131427410, parent, false);
        Intrinsics.checkNotNull(view);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter((ViewHolder) holder, "holder");
        ((TextView)((ViewHolder) holder).itemView.findViewById( 2131231983)).setText(((BgRecord) items.get(position)).time);
        ((TextView)((ViewHolder) holder).itemView.findViewById( 2131231414)).setText(((BgRecord) items.get(position)).value);
        // status is a boxed Integer. When it is null or outside 0..4, the label and background are
        // left as they were, so a recycled row keeps what the previous record set.
        Integer type = ((BgRecord) items.get(position)).status;
        // Status 0 has its own background; 1 to 4 share the other one.
        if (type != null && type == 0) {
            ((TextView)((ViewHolder) holder).itemView.findViewById( 2131231451)).setText(context.getString( 2131820587));
            ((ConstraintLayout)((ViewHolder) holder).itemView.findViewById( 2131230877)).setBackgroundResource( 2131624097);
        } else if (type != null && type == 1) {
            ((TextView)((ViewHolder) holder).itemView.findViewById( 2131231451)).setText(context.getString( 2131820588));
            ((ConstraintLayout)((ViewHolder) holder).itemView.findViewById( 2131230877)).setBackgroundResource( 2131624098);
        } else if (type != null && type == 2) {
            ((TextView)((ViewHolder) holder).itemView.findViewById( 2131231451)).setText(context.getString( 2131820589));
            ((ConstraintLayout)((ViewHolder) holder).itemView.findViewById( 2131230877)).setBackgroundResource( 2131624098);
        } else if (type != null && type == 3) {
            ((TextView)((ViewHolder) holder).itemView.findViewById( 2131231451)).setText(context.getString( 2131820590));
            ((ConstraintLayout)((ViewHolder) holder).itemView.findViewById( 2131230877)).setBackgroundResource( 2131624098);
        } else if (type != null && type == 4) {
            ((TextView)((ViewHolder) holder).itemView.findViewById( 2131231451)).setText(context.getString( 2131820591));
            ((ConstraintLayout)((ViewHolder) holder).itemView.findViewById( 2131230877)).setBackgroundResource( 2131624098);
        }
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
