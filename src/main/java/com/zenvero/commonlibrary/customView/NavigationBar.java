/*
 * Builds a title bar from a RelativeLayout holding three TextViews (left, center, right) inflated
 * from navigation_bar. When the bar is created from XML, init reads the NavigationBar attributes
 * for text, end-side drawables, colours, sizes and background. The setters then let code change
 * text, colours and drawables later. The three views are public so callers can reach them
 * directly.
 */
package com.zenvero.commonlibrary.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvero.commonlibrary.R;
import com.zenvero.commonlibrary.utils.AppUtils;

public class NavigationBar extends RelativeLayout {

    public TextView leftView;
    public TextView centerView;
    public TextView rightView;

    public NavigationBar(Context context) {
        super(context);
        // When the bar is created in code, no attributes are read, so the views keep whatever the
        // layout sets.
        init(context, null);
    }

    public NavigationBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    private void init(Context context, AttributeSet attributeSet) {
        // Inflating with this as root attaches the layout's children to the bar, so the
        // findViewById calls below can find them.
        View.inflate(context, R.layout.navigation_bar, this);

        leftView = findViewById(R.id.nav_left);
        centerView = findViewById(R.id.nav_center);
        rightView = findViewById(R.id.nav_right);

        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.NavigationBar);

            // A missing text attribute yields null, which the TextView shows as empty text.
            setTitle(typedArray.getString(R.styleable.NavigationBar_center_text));
            setLeft(typedArray.getString(R.styleable.NavigationBar_left_text));
            setRight(typedArray.getString(R.styleable.NavigationBar_right_text));

            // The -1 default means no drawable, because setDrawable ignores any id that is not
            // positive.
            setLeftDrawable(typedArray.getResourceId(R.styleable.NavigationBar_left_drawable, -1));
            setRightDrawable(typedArray.getResourceId(R.styleable.NavigationBar_right_drawable, -1));

            // Unset colours default to black text, and the background below defaults to white.
            setTitleColor(typedArray.getColor(R.styleable.NavigationBar_center_text_color, Color.parseColor("#000000")));
            setLeftColor(typedArray.getColor(R.styleable.NavigationBar_left_text_color, Color.parseColor("#000000")));
            setRightColor(typedArray.getColor(R.styleable.NavigationBar_right_text_color, Color.parseColor("#000000")));

            // getDimension returns pixels, so the size is applied in px, with
            // AppUtils.sp2px(14.0F) as the fallback.
            centerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(R.styleable.NavigationBar_center_text_size, AppUtils.sp2px(14.0F)));
            rightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(R.styleable.NavigationBar_right_text_size, AppUtils.sp2px(14.0F)));
            leftView.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(R.styleable.NavigationBar_left_text_size, AppUtils.sp2px(14.0F)));


            setBackgroundColor(typedArray.getColor(R.styleable.NavigationBar_background_color, Color.parseColor("#ffffff")));

            // The TypedArray is recycled only after every attribute is read, and it must not be
            // read afterwards.
            typedArray.recycle();
        }
    }

    public void setTitle(String text) {
        centerView.setText(text);
    }

    public void setLeft(String text) {
        leftView.setText(text);
    }

    public void setRight(String text) {
        rightView.setText(text);
    }

    public void setTitleColor(int color) {
        centerView.setTextColor(color);
    }

    public void setLeftColor(int color) {
        leftView.setTextColor(color);
    }

    public void setRightColor(int color) {
        rightView.setTextColor(color);
    }

    public void setLeftDrawable(int id) {
        setDrawable(leftView, id);
    }

    public void setRightDrawable(int id) {
        setDrawable(rightView, id);
    }

    /**
     * Both the left and the right drawable go into the TextView's end slot, to the right of its
     * text, at the drawable's own size. A non-positive id leaves the current drawable unchanged.
     */
    private void setDrawable(TextView textView, int id) {
        if (id > 0) {
            Drawable drawable = getResources().getDrawable(id);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
    }

}
