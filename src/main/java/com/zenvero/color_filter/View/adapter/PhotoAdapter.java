/*
 * Shows photos from local file paths in a RecyclerView, one image per PhotoEntity, and opens
 * BigPhotoActivity at the tapped position. Each bind loads the file through Picasso and subscribes
 * a click handler on the image view.
 */
package com.zenvero.color_filter.View.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvero.color_filter.Entity.PhotoEntity;
import com.zenvero.color_filter.R;
import com.zenvero.color_filter.Utils.CropSquareTransformation;
import com.zenvero.color_filter.View.Activity.BigPhotoActivity;
import com.zenvero.commonlibrary.customView.XCRoundRectImageView;
import com.zenvero.commonlibrary.rxx.RxxView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {

    private Context context;
    private List<PhotoEntity> data;

    public PhotoAdapter(Context context, List<PhotoEntity> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Only the list reference is swapped, so rows change when the RecyclerView next counts and
     * rebinds.
     */
    public void setData(List<PhotoEntity> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PhotoEntity photoEntity = data.get(position);

        Picasso.with(context).load("file://"+photoEntity.path).transform(new CropSquareTransformation()).noFade().into(holder.imageView);
        // The handler passes the adapter position captured at bind time, not the entity.
        RxxView.clicks(holder.imageView)
                .subscribe(view -> BigPhotoActivity.actionStart(context, position));

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        XCRoundRectImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
        }
    }
}
