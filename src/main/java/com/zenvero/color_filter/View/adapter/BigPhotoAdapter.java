/*
 * Binds a list of photo entities to full-size pages. Each holder inflates item_big_photo, and
 * Picasso loads the entity's path from the file system into the holder's image. setData swaps the
 * list that the count and each bind read from.
 */
package com.zenvero.color_filter.View.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.zenvero.color_filter.Entity.PhotoEntity;
import com.zenvero.color_filter.R;

import java.util.List;

/**
 * One page per photo, each filling the viewer.
 */
public class BigPhotoAdapter extends RecyclerView.Adapter<BigPhotoAdapter.ViewHolder> {

    private List<PhotoEntity> data;
    private Context context;

    public BigPhotoAdapter(List<PhotoEntity> data, Context context) {
        this.data = data;
        this.context = context;
    }

    /**
     * Only replaces the list; the caller must notify the adapter itself for the change to show.
     */
    public void setData(List<PhotoEntity> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_big_photo, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Picasso.with(context).load("file://" + data.get(position).path).fit().centerInside().into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
        }
    }
}
