/*
 * Shows a list of BriteVik_Walpaperlivemodel items as icon rows in a RecyclerView. Each tap
 * reports the row's position and that item's wallpaper value to the OnclickItemSelect callback
 * given at construction. The list is kept by reference, so getItemCount always reflects its
 * current size. Every bound row also gets its title font loaded from assets.
 */
package com.britevik.wallpaperset;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevik.edgelightingcolor.R;

import java.util.ArrayList;

public class BriteVik_AdapterViewSelect extends RecyclerView.Adapter<BriteVik_AdapterViewSelect.ViewHolder> {
    ArrayList<BriteVik_Walpaperlivemodel> arrayList;
    OnclickItemSelect onclickItemSelect;
    Context mContext;

    /**
     * The raw ArrayList is stored unchecked; if an element is not a BriteVik_Walpaperlivemodel, a
     * ClassCastException is thrown only when that row is bound.
     */
    public BriteVik_AdapterViewSelect(ArrayList arrayList,Context mcontext,OnclickItemSelect onclickItemSelect) {
        this.arrayList = arrayList;
        this.mContext = mcontext;
        this.onclickItemSelect = onclickItemSelect;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.britevik_item_view_select,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,final int position) {
        // getIcon is used as a drawable resource id.
        holder.imageView.setImageResource(arrayList.get(position).getIcon());
        // Each bind sets a new listener that replaces the old one on a recycled holder; it
        // captures the position as it was at bind time.
        holder.onclick_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickItemSelect.OnclickItem(position,arrayList.get(position).getWallpaper());
            }
        });
        // The typeface is created from the asset file on every bind, not cached.
        holder.titleView.setTypeface(Typeface.createFromAsset(mContext.getAssets(),"SF-Pro-Display-Bold_0.otf"));

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up the row's three views once per inflated layout so that binding can reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        LinearLayout onclick_item;
        TextView titleView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_view_selcet);
            onclick_item = itemView.findViewById(R.id.onclick_item);
            titleView = itemView.findViewById(R.id.t22);
        }
    }

    public interface OnclickItemSelect{
        /**
         * Receives the tapped position and the wallpaper int of that item.
         */
        public void OnclickItem(int pos, int wallpaper);
    }
}
