/*
 * Shows saved photos full-screen in a horizontal, snapping RecyclerView, starting at the index
 * passed in the "position" extra. The presenter's getPhotos supplies the list on each onResume,
 * and a scroll listener keeps firstItemPosition on the first visible photo. Back closes the
 * screen. Share sends that photo's file URI through an app chooser. Delete asks for confirmation,
 * removes the file, reloads by calling onResume and closes the screen once no photos remain.
 */
package com.zenvero.color_filter.View.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.zenvero.color_filter.Entity.PhotoEntity;
import com.zenvero.color_filter.Presenter.BigPhotoPresenter;
import com.zenvero.color_filter.R;
import com.zenvero.color_filter.View.adapter.BigPhotoAdapter;
import com.zenvero.commonlibrary.mvp.factory.CreatePresenter;
import com.zenvero.commonlibrary.mvp.view.BaseMvpAppCompatActivity;
import com.zenvero.commonlibrary.rxx.RxxView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
* 类描述：查看大图的Activity
* */
@CreatePresenter(BigPhotoPresenter.class)
public class BigPhotoActivity extends BaseMvpAppCompatActivity<BigPhotoActivity, BigPhotoPresenter> {

    private RecyclerView recyclerView;
    private BigPhotoAdapter adapter;
    private List<PhotoEntity> data = new ArrayList<>();
    private ImageView backButton;
    private ImageView shareButton;
    private ImageView deleteButton;
    private AlertDialog.Builder builder;
    private int firstItemPosition;


    /**
     * Callers pass the index of the photo to open; init reads it back, defaulting to 0.
     */
    public static void actionStart(Context context, int position) {
        Intent intent = new Intent(context, BigPhotoActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_big_photo;
    }

    @Override
    protected void init() {
        initView();
        // Horizontal and not reversed, so index 0 is the leftmost photo.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);

        // The snap helper settles each fling with one photo centered instead of stopping between
        // items.
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        // The adapter gets the list as it is now; onResume later hands it the loaded list through
        // setData.
        adapter = new BigPhotoAdapter(data, this);

        recyclerView.setAdapter(adapter);
        firstItemPosition = getIntent().getIntExtra("position", 0);
        // scrollToPosition stores a pending position that the layout manager applies at its next
        // layout, so it can take effect once the list has items.
        recyclerView.scrollToPosition(firstItemPosition);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The callback's recyclerView parameter shadows the field; here both are the same
                // view.
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    // Starts at the opened photo, stays inside the list when it is reread and is
                    // updated when the scroll state changes; share and delete both act on this index.
                    firstItemPosition = linearManager.findFirstVisibleItemPosition();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the list the adapter held, then swaps in a freshly read one, so files deleted or
        // added since the last visit show up after the notify. A shorter list shows its last photo,
        // so the index is kept inside it.
        data.clear();
        // The field now points at the presenter's new list, and the share and delete handlers read
        // the field at click time, so they use this list.
        data = getMvpPresenter().getPhotos();
        // Example: with the index at 5 and three photos left, min(5, 2) gives 2, the last photo.
        firstItemPosition = Math.min(firstItemPosition, data.size() - 1);
        adapter.setData(data);
        // getAdapter returns the adapter set in init, so this redraws every item from the new
        // list.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private void initView() {
        recyclerView = findViewById(R.id.recycler_view);
        backButton = findViewById(R.id.back_button);
        shareButton = findViewById(R.id.share_button);
        deleteButton = findViewById(R.id.delete_button);
        RxxView.clicks(backButton)
                .subscribe((view) -> {
                    finish();
                });
        RxxView.clicks(shareButton)
                .subscribe((view) -> {
                    String photoUriPath = "file://" + data.get(firstItemPosition).path;
                    Intent imageIntent = new Intent(Intent.ACTION_SEND);
                    imageIntent.setType("image/*");
                    Uri uri = Uri.parse(photoUriPath);
                    imageIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(imageIntent, "share"));// 用户可选择与哪个应用程序处理用户的请求
                });
        RxxView.clicks(deleteButton)
                .subscribe((view) -> {
                    // A new dialog is built on each tap, and the photo is looked up only when Yes
                    // is pressed, so it is the one current at that moment.
                    builder = new AlertDialog.Builder(this)
                            .setTitle(getResources().getString(R.string.dialog_title))
                            .setMessage(getResources().getString(R.string.delete_photo))
                            .setNegativeButton(getResources().getText(R.string.no), (dialogInterface, i) -> {
                                dialogInterface.dismiss();
                            })
                            .setPositiveButton(getResources().getText(R.string.yes), (dialogInterface, i) -> {
                                // The path is read before the reload, because onResume replaces
                                // data and may move firstItemPosition.
                                String path = data.get(firstItemPosition).path;
                                File file = new File(path);
                                file.delete();
                                // Calling onResume directly rereads the folder, bounds the index
                                // and refreshes the adapter without leaving the screen.
                                onResume();
                                dialogInterface.dismiss();
                                // An empty list after the reload means the last photo was removed,
                                // so the screen closes rather than showing nothing.
                                if (data.size() == 0) {
                                    finish();
                                }
                            });

                    builder.create().show();

                });
    }

    @Override
    protected void beforeLayout() {

    }

    @Override
    protected void loadDate() {

    }
}
