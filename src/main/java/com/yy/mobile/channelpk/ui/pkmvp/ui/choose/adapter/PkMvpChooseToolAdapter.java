/*
 * Backs a horizontal tool list in which one row is highlighted. setItems replaces the list and
 * rebinds every row. Each bind fills in the name, loads the icon, and sets the selected background
 * only on the row whose position equals selected. Tapping a row stores its position and rebinds
 * all rows, which clears the old highlight. getSelectedType reads the type of the row at selected.
 */
package com.yy.mobile.channelpk.ui.pkmvp.ui.choose.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.coremodule.model.pkmvp.PkMvpToolItem;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * MVP选择道具的adapter
 */

public class PkMvpChooseToolAdapter extends RecyclerView.Adapter<PkMvpChooseToolAdapter.PkMvpToolsItemHolder> {
    private ArrayList<PkMvpToolItem> items = new ArrayList<>();
    /**
     * Index into items of the highlighted row. It starts on the first row, and setItems does not
     * reset it.
     */
    private int selected = 0;

    @NonNull
    @Override
    public PkMvpToolsItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_pk_mvp_tools_item, parent, false);
        PkMvpToolsItemHolder holder = new PkMvpToolsItemHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull PkMvpToolsItemHolder holder, int position) {
        PkMvpToolItem item = items.get(position);
        if (item != null) {
            holder.tvToolName.setText(item.getToolName());
            ImageLoader.loadImage(holder.ciTool, item.getToolUrl());

            if (selected == position) {
                holder.ivToolbkg.setBackgroundResource(R.drawable.bkg_select_tool);
            } else {
                // Resource 0 removes the selected background from a row that was rebound.
                holder.ivToolbkg.setBackgroundResource(0);
            }
        }
        // The listener keeps the position from this bind. Every click calls notifyDataSetChanged,
        // so all rows are bound again with their current positions.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = position;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Needs at least selected+1 items. With an empty list, items.get(0) throws
     * IndexOutOfBoundsException.
     */
    public int getSelectedType() {
        return items.get(selected).getType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class PkMvpToolsItemHolder extends RecyclerView.ViewHolder {
        public PkMvpToolsItemHolder(View item) {
            super(item);
            ciTool = item.findViewById(R.id.ci_tool);
            ivToolbkg = item.findViewById(R.id.iv_selected_tool);
            tvToolName = item.findViewById(R.id.tv_tool_name);
        }

        public CircleImageView ciTool;
        public ImageView ivToolbkg;
        public TextView tvToolName;
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list don't
     * show until setItems is called again. A null argument makes addAll throw.
     */
    public void setItems(List<PkMvpToolItem> punishTools) {
        items.clear();
        items.addAll(punishTools);
        notifyDataSetChanged();
    }
}
