/*
 * Shows a settings-style screen with two actions. One shares a store link to the app as plain text
 * through the system chooser. The other clears the images folder under the app's external files
 * directory, where the camera and crop files are written. The label of the clear button shows that
 * folder's size in megabytes; it is recomputed in onResume and after each clear.
 */
package com.zenvero.color_filter.View.Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvero.color_filter.Presenter.MorePresenter;
import com.zenvero.color_filter.R;
import com.zenvero.commonlibrary.mvp.factory.CreatePresenter;
import com.zenvero.commonlibrary.mvp.view.AbstractFragment;
import com.zenvero.commonlibrary.mvp.view.BaseMvpView;
import com.zenvero.commonlibrary.rxx.RxxView;
import com.zenvero.commonlibrary.utils.ToastUtil;

import java.io.File;
import java.text.DecimalFormat;

@CreatePresenter(MorePresenter.class)
public class MoreFragment extends AbstractFragment<MoreFragment, MorePresenter> implements BaseMvpView {

    private TextView clearTextView;

    public MoreFragment() {
        // Required empty public constructor
    }

    public static MoreFragment newInstance() {
        MoreFragment fragment = new MoreFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        LinearLayout clearButton = view.findViewById(R.id.clear_button);
        LinearLayout shareButton = view.findViewById(R.id.share_button);
        clearTextView = view.findViewById(R.id.clear_text);

        // Sends the link as plain text, and the user picks the receiving app in the chooser.
        RxxView.clicks(shareButton).subscribe(viewFinal -> {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.zenvero.color_filter");
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "share"));
        });
        RxxView.clicks(clearButton).subscribe(viewFinal -> {
            // Same folder that ColorFragment uses for camera and crop files.
            String path = getContext().getExternalFilesDir("") + File.separator + "images" + File.separator;
            File file = new File(path);
            getMvpPresenter().deleteFile(file);
            showToast(getString(R.string.clean_up));
            // The size label is refreshed right after deleting, so it reflects what is left.
            getSize();
        });
    }

    @SuppressLint("SetTextI18n")
    private void getSize() {
        String s;
        String path = getContext().getExternalFilesDir("") + File.separator + "images" + File.separator;
        File file = new File(path);
        // The result is treated as bytes. Dividing by 1024 twice gives megabytes; for example,
        // 1572864 becomes "1.50Mb".
        double size = getMvpPresenter().getFolderSize(file);

        DecimalFormat df = new DecimalFormat("0.00");

        // A zero size shows a bare "0" with no unit.
        if (size == 0) {
            s = "0";
        } else {
            s = df.format(size / 1024 / 1024) + "Mb";
        }

        // The size is appended to the label text in full-width parentheses.
        clearTextView.setText(getContext().getResources().getText(R.string.more_two) + "（" + s + "）");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on each return to the screen, since other screens may have added files.
        getSize();
    }

    @Override
    public void showToast(String text) {
        ToastUtil.showShortCenter(text);
    }

    @Override
    public void loading() {

    }

    @Override
    public void loadFinish() {

    }
}
