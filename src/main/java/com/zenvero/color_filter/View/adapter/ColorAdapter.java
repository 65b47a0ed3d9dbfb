/*
 * Binds a RecyclerView strip of colour swatches framed by a wide title cell at the start and a
 * wide blank cell at the end, so the list always has two more rows than colours. Swatch cells show
 * a lock when the colour's state is "1" and DataManager reports no free uses left. A tap on a
 * swatch passes the cell view and its ColorEntity to the supplied Action. setData must be called
 * before the list is laid out, since the count and binding read the colour list directly.
 */
package com.zenvero.color_filter.View.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvero.color_filter.Entity.ColorEntity;
import com.zenvero.color_filter.R;
import com.zenvero.color_filter.data.DataManager;
import com.zenvero.commonlibrary.Action;
import com.zenvero.commonlibrary.rxx.RxxView;
import com.zenvero.commonlibrary.utils.AppUtils;

import java.util.List;

import rx.Subscription;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {

    private Context context;
    private List<ColorEntity> colors;
    private Action action;
    /**
     * Screen width is read once at construction, and every cell width is a fraction of it.
     */
    private int width;

    public ColorAdapter(Context context, Action action) {
        this.context = context;
        this.action = action;
        width = AppUtils.getScreenWidth();
    }

    public void setData(List<ColorEntity> colors) {
        this.colors = colors;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // A recycled holder drops the click it had for the cell it showed before.
        if (holder.click != null)
            holder.click.unsubscribe();
        // Index 0 is the title cell, 5/11 of the screen wide with the division done first: on a
        // 1080 px screen, 1080 / 11 = 98, and 98 * 5 = 490 px. The -1 height is MATCH_PARENT.
        if (position == 0) {
            holder.imageView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 11 * 5, -1);
            holder.colorView.setLayoutParams(params);
            holder.colorView.setBackgroundColor(context.getResources().getColor(R.color.main_black));
            holder.textView.setText(context.getResources().getText(R.string.color_title));
            holder.lockImg.setVisibility(View.GONE);

        } else if (position == colors.size() + 1) {
            holder.imageView.setVisibility(View.GONE);
            holder.textView.setText("");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 11 * 5, -1);
            holder.colorView.setLayoutParams(params);
            holder.colorView.setBackgroundColor(context.getResources().getColor(R.color.main_black));
            holder.lockImg.setVisibility(View.GONE);
        } else {
            // Swatch rows are shifted by one to skip the title cell, so position 1 shows
            // colors[0].
            ColorEntity color = colors.get(position - 1);
            if (color.state.equals("1") && DataManager.getFreeNum() == 0)
                holder.lockImg.setVisibility(View.VISIBLE);
            else {
                holder.lockImg.setVisibility(View.GONE);
            }
            holder.imageView.setVisibility(View.GONE);
            holder.textView.setText("");

            // Each swatch is one eleventh of the screen, which is 98 px on a 1080 px screen.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 11, -1);
            holder.colorView.setLayoutParams(params);
            // getColor must return a string Color.parseColor accepts, such as "#RRGGBB", or
            // binding throws IllegalArgumentException.
            holder.colorView.setBackgroundColor(Color.parseColor(color.getColor()));
            // Only swatch cells subscribe, and the entity is fetched again from the current list
            // when the tap arrives.
            holder.click = RxxView.clicks(holder.itemView)
                    .subscribe(view -> {
                        action.action(holder.itemView, colors.get(position - 1));
                    });
        }
    }

    @Override
    public int getItemCount() {
        // The two extra rows are the title cell and the blank end cell.
        return colors.size() + 2;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View colorView;
        ImageView imageView;
        TextView textView;
        View lockImg;
        Subscription click;

        public ViewHolder(View view) {
            super(view);
            colorView = view.findViewById(R.id.color_view);
            textView = view.findViewById(R.id.text);
            imageView = view.findViewById(R.id.image);
            lockImg = view.findViewById(R.id.lock_img);
        }
    }
}
