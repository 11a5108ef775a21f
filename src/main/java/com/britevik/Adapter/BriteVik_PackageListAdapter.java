/*
 * Lists app entries in a RecyclerView, each row showing a name, an icon and a toggle image.
 * Tapping the toggle flips the entry's status between 0 and 1 through the database helper. Only
 * when that update reports a positive result does it change the in-memory model, tell the
 * CountListner to count down or up, and redraw the row. Status 0 shows the check drawable and any
 * other value shows the uncheck drawable.
 */
package com.britevik.Adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevik.Helper.BriteVik_DatabaseHelper;
import com.britevik.Model.BriteVik_PackagesModel;
import com.britevik.edgelightingcolor.R;

import java.util.ArrayList;

public class BriteVik_PackageListAdapter extends RecyclerView.Adapter<BriteVik_PackageListAdapter.PackageListHolder> {
    Context context;
    ArrayList<BriteVik_PackagesModel> packagesModelsList;
    BriteVik_DatabaseHelper databaseHelper;
    CountListner countListener;


    public BriteVik_PackageListAdapter(Context context, ArrayList<BriteVik_PackagesModel> packagesModelsList, CountListner countListener) {
        this.context = context;
        this.packagesModelsList = packagesModelsList;
        this.countListener=countListener;
        // Each adapter builds its own database helper from the given context, and every toggle
        // click uses it.
        databaseHelper = new BriteVik_DatabaseHelper(context);
    }

    @NonNull
    @Override
    public PackageListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PackageListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.britevik_list_holder, parent, false));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(@NonNull PackageListHolder holder, int position) {
        BriteVik_PackagesModel packagesModel = packagesModelsList.get(position);
        holder.appName.setText(packagesModel.appName);
        holder.appIcon.setBackground(packagesModel.appIcon);
        holder.switchClick.setTag(null);
        // The image follows the model's status on every bind, so recycled rows never keep another
        // row's look.
        holder.switchClick.setBackgroundResource(packagesModel.status==0?R.drawable.check:R.drawable.uncheck);
        holder.switchClick.setTag("Checked");
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty list rather than a crash.
        return packagesModelsList != null ? packagesModelsList.size() : 0;
    }

    public class PackageListHolder extends RecyclerView.ViewHolder {
        ImageView appIcon;
        TextView appName;
        ImageView switchClick;

        public PackageListHolder(@NonNull View itemView) {
            super(itemView);
            appIcon = itemView.findViewById(R.id.appIcon);
            appName = itemView.findViewById(R.id.appName);
            switchClick = itemView.findViewById(R.id.switchClick);
            switchClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so a recycled holder acts on the row it
                    // currently shows.
                    BriteVik_PackagesModel packagesModel= packagesModelsList.get(getAdapterPosition());
                    // 0 becomes 1, and any non-zero status becomes 0.
                    int newStatus=  packagesModel.status==0?1:0;
                    long success=  databaseHelper.updatePackage(newStatus,packagesModel.id);

                    // If the update returns 0 or less, nothing changes: the model, the count and
                    // the image all stay as they were.
                    if(success>0){
                        // Leaving status 0 calls onCountMinus and entering it calls onCountPlus,
                        // so the listener is told about every change to a status-0 row.
                        if(packagesModel.status==0){
                            packagesModel.status = 1;
                            countListener.onCountMinus();
                        }else {
                            packagesModel.status = 0;
                            countListener.onCountPlus();
                        }

                        packagesModelsList.set(getAdapterPosition(), packagesModel);
                        notifyItemChanged(getAdapterPosition());
                        // This holder's image is set at once, alongside the rebind that
                        // notifyItemChanged triggers.
                        switchClick.setBackgroundResource(packagesModel.status==0?R.drawable.check:R.drawable.uncheck);


                    }
                }
            });
        }
    }
    public interface CountListner{
        void onCountMinus();
        void onCountPlus();
    }
}
