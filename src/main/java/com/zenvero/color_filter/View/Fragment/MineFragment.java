/*
 * Lists the user's saved photos in a two-column staggered grid and shows a no-data label when
 * there are none. init builds the grid and adapter once. onResume reloads the photos from the
 * presenter each time the fragment returns, but only when storage permission is granted; without
 * it, the list stays empty.
 */
package com.zenvero.color_filter.View.Fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvero.color_filter.Entity.PhotoEntity;
import com.zenvero.color_filter.Presenter.MinePresenter;
import com.zenvero.color_filter.R;
import com.zenvero.color_filter.View.adapter.PhotoAdapter;
import com.zenvero.commonlibrary.mvp.factory.CreatePresenter;
import com.zenvero.commonlibrary.mvp.view.AbstractFragment;
import com.zenvero.commonlibrary.mvp.view.BaseMvpView;
import com.zenvero.commonlibrary.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

@CreatePresenter(MinePresenter.class)
public class MineFragment extends AbstractFragment<MineFragment, MinePresenter> implements BaseMvpView {

    private RecyclerView recyclerView;
    private PhotoAdapter adapter;
    private TextView noData;
    /**
     * onResume may replace this object with the presenter's list, so the current list is handed to
     * the adapter through setData each time.
     */
    private List<PhotoEntity> data = new ArrayList<>();

    public MineFragment() {
        // Required empty public constructor
    }

    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        initView(view);
        // init runs after initView because it uses the bound RecyclerView.
        init();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared first, so a missing permission leaves an empty list and shows the no-data label.
        data.clear();

        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            data = getMvpPresenter().getPhotos();
        }
        // The label is toggled on the size after the reload: visible at zero, gone otherwise.
        if (data.size() > 0) {
            noData.setVisibility(View.GONE);
        } else {
            noData.setVisibility(View.VISIBLE);
        }

        adapter.setData(data);
        // Redraws the grid with the list just set.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        noData = view.findViewById(R.id.no_data);
    }

    @Override
    protected void init() {
        // Two columns laid out top to bottom, with items of differing heights.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PhotoAdapter(getContext(), data);
        recyclerView.setAdapter(adapter);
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
