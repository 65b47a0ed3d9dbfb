/*
 * Shows a photo with a color filter picked from a horizontal strip of colors, lets the user
 * replace the photo from the gallery or camera, and saves the filtered result. A tap on a color
 * stores the chosen ColorEntity and asks the presenter to scroll it to the center. After a short
 * delay it also asks the presenter for a filtered copy of bitmap, which is kept in lastBitmap and
 * shown. A picked or captured photo goes through a crop request, and the cropped file becomes the
 * new bitmap with lastBitmap reset. Saving with a color whose state is "1" uses up a free-save
 * count kept in DataManager; at zero the user may watch a rewarded video ad, whose completion sets
 * the count to 10. Up to three saved colors are remembered in DataManager and offered again in a
 * bottom dialog.
 */
package com.zenvero.color_filter.View.Fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.zenvero.color_filter.Entity.ColorEntity;
import com.zenvero.color_filter.Presenter.ColorPresenter;
import com.zenvero.color_filter.R;
import com.zenvero.color_filter.View.adapter.ColorAdapter;
import com.zenvero.color_filter.data.DataManager;
import com.zenvero.commonlibrary.mvp.factory.CreatePresenter;
import com.zenvero.commonlibrary.mvp.view.AbstractFragment;
import com.zenvero.commonlibrary.mvp.view.BaseMvpView;
import com.zenvero.commonlibrary.rxx.RxxView;
import com.zenvero.commonlibrary.utils.GotoPermissionManagement;
import com.zenvero.commonlibrary.utils.PhotoUtil;
import com.zenvero.commonlibrary.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * ColorPresenter, named in the annotation, is the presenter reached through getMvpPresenter for
 * the color list, filtering and saving; the fragment is also the listener for its own rewarded
 * video ad.
 */
@CreatePresenter(ColorPresenter.class)
public class ColorFragment extends AbstractFragment<ColorFragment, ColorPresenter> implements BaseMvpView, RewardedVideoAdListener {
    private RecyclerView recyclerView;
    private ImageView cameraButton;
    private ImageView imagePhoto;
    private ImageView downloadButton;
    private TextView colorName;
    private ImageView fondColorsButton;

    /**
     * Rebuilt in each init; notifyDataSetChanged is called on it whenever the free-save count
     * changes, so the color rows are redrawn.
     */
    ColorAdapter adapter;
    /**
     * One Dialog serves both bottom sheets: it is created on first use, and its content view is
     * replaced each time it is shown.
     */
    private Dialog dialog;
    /**
     * Source for the crop: the camera output file for request 2, or the gallery result for request
     * 1.
     */
    private Uri imageUri;
    /**
     * File the crop writes to; it is read back when request 3 returns.
     */
    private Uri newImageUri;
    /**
     * Holds the most recent alert builder, either for the ad offer or for the permission hint.
     */
    private AlertDialog.Builder builder;


    //Ad
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Passed to MobileAds.initialize before the ad instance is fetched.
     */
    private final String AD_APP_ID = "YOUR_ADMOB_APP_ID";
    /**
     * Ad unit requested by each loadRewardedVideoAd call.
     */
    private final String AD_ID = "YOUR_REWARDED_AD_UNIT_ID";

    /**
     * Color last tapped in the strip, starting as an empty entity; the save handler reads its id
     * and state. Choosing from the saved-colors dialog does not change it.
     */
    private ColorEntity colorEntity = new ColorEntity();
    /**
     * Filtered copy of bitmap, or null while no filter has been applied to the current photo.
     */
    private Bitmap lastBitmap = null;
    /**
     * Unfiltered photo that every filter is computed from: first the bundled drawable, then each
     * cropped photo.
     */
    private Bitmap bitmap = null;
    /**
     * Remembered colors, oldest first, at most three after a save; reloaded from DataManager
     * before saving and before the saved-colors dialog opens.
     */
    private List<ColorEntity> list = new ArrayList<>();

    /**
     * Request code shared by the camera and storage permission request, matched in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_CAMERA = 1;

    public ColorFragment() {
        // Required empty public constructor
    }

    public static ColorFragment newInstance() {
        ColorFragment fragment = new ColorFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id is registered first, then the rewarded ad instance is fetched, given this
        // listener and loaded.
        MobileAds.initialize(getContext(), AD_APP_ID);
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getContext());
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        // Loading starts at creation so an ad may already be loaded when the free saves run out.
        loadRewardedVideoAd();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are bound before init, because init uses all of them.
        View view = inflater.inflate(R.layout.fragment_color, container, false);
        initView(view);
        init();
        return view;
    }


    @Override
    protected void init() {
        // Each filter is computed from this base image, not from lastBitmap.
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.image);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // On a tap the entity becomes the current color, its item view goes to the presenter to be
        // scrolled to the center, and its name is shown.
        adapter = new ColorAdapter(getContext(), (view, entity) -> {
            colorEntity = (ColorEntity) entity;
            getMvpPresenter().moveToCenter((View) view, getContext());
            colorName.setText(((ColorEntity) entity).name);

            // The filtered bitmap is computed 300 ms later on the thread that created the Handler,
            // and it replaces both lastBitmap and the shown image.
            new Handler().postDelayed(() -> {
                lastBitmap = getMvpPresenter().setImageMatrix(bitmap, ((ColorEntity) entity).getData());
                imagePhoto.setImageBitmap(lastBitmap);
            }, 300);

        });

        adapter.setData(getMvpPresenter().getColors());
        recyclerView.setAdapter(adapter);


        // This only opens the photo source sheet (type 1); the camera itself starts from there.
        RxxView.clicks(cameraButton).subscribe(view -> {
            startCamera();
        });
        RxxView.clicks(downloadButton).subscribe(view -> {
            // Saving needs storage permission; without it, permission is requested and nothing is
            // saved on this click.
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermission();
            } else {
                // A state of "1" marks a color that uses free saves; when none are left, the user
                // is offered an ad instead of a save.
                if (DataManager.getFreeNum() == 0 && colorEntity.state.equals("1")) {
                    builder = new AlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.dialog_title))
                            .setMessage(getString(R.string.ad_dialog_message))
                            .setNegativeButton(getString(R.string.no), (dialogInterface, i) -> dialogInterface.dismiss())
                            .setPositiveButton(getString(R.string.yes), (dialogInterface, i) -> {
                                // If no ad has loaded, the user gets 2 free saves instead, and the
                                // list is redrawn; the current save still does not happen.
                                if (mRewardedVideoAd.isLoaded()) {
                                    mRewardedVideoAd.show();
                                }else{
                                    showToast(getResources().getText(R.string.ad_failed_message).toString());
                                    DataManager.putFreeNum(2);
                                    adapter.notifyDataSetChanged();
                                }
                                dialogInterface.dismiss();
                            });
                    builder.create().show();
                }else{
                    // lastBitmap is null until a filter is applied to the current photo, and
                    // until then the unfiltered photo is saved.
                    if(lastBitmap == null){
                        getMvpPresenter().saveImage(getContext(), bitmap);
                    }else{
                        getMvpPresenter().saveImage(getContext(), lastBitmap);
                    }


                    // When a stored list exists it replaces the in-memory one, so the update below
                    // starts from what was last stored.
                    if (DataManager.getColors() != null) {
                        list = DataManager.getColors();
                    }
                    // Keep at most the three most recently saved colors
                    if (!colorEntity.id.equals("") && !colorEntity.id.equals("0")) {
                        // Empty and "0" ids are skipped. A color already present is not added
                        // again and keeps its place. Example: with A, B, C stored, saving D
                        // removes A and gives B, C, D, while saving B leaves the list unchanged.
                        boolean isHave = false;
                        for (ColorEntity c : list) {
                            if (c.id.equals(colorEntity.id)) {
                                isHave = true;
                                break;
                            } else {
                                isHave = false;
                            }
                        }
                        if (!isHave) {
                            if (list.size() == 3) {
                                list.remove(0);
                            }
                            list.add(colorEntity);
                        }
                    }
                    // Written back even when nothing changed.
                    DataManager.putColor(list);

                    // Each save with a state "1" color uses one free save. Example: a count of 1
                    // becomes 0, and the list is redrawn; saves of other colors leave the count
                    // alone.
                    if (colorEntity.state.equals("1")){
                        DataManager.putFreeNum(DataManager.getFreeNum() - 1);
                        if(DataManager.getFreeNum() == 0){
                            adapter.notifyDataSetChanged();
                        }
                    }

                    showToast(getResources().getText(R.string.save_color_toast).toString());
                }
            }
        });
        // Reloads the remembered colors, then opens the saved-colors sheet (type 2).
        RxxView.clicks(fondColorsButton).subscribe(view -> {
            list.clear();
            if (DataManager.getColors() != null) {
                list = DataManager.getColors();
            }
            showBottomDialog(2);
        });
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        cameraButton = view.findViewById(R.id.camera_button);
        imagePhoto = view.findViewById(R.id.iv_photo);
        downloadButton = view.findViewById(R.id.download_button);
        colorName = view.findViewById(R.id.color_name);
        fondColorsButton = view.findViewById(R.id.fond_colors_button);
    }


    private void startCamera() {
        showBottomDialog(1);
    }

    /**
     * Smoothly scrolls the color strip horizontally by dx pixels.
     */
    public void moveToCenter(int dx) {
        recyclerView.smoothScrollBy(dx, 0);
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


    /**
     * @param type 1:photo  2:filter
     */
    private void showBottomDialog(int type) {
        // Reused across calls; only its content and window settings are set again below.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.ActionSheet);
        }
        View view = null;
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Type 1 is the photo source sheet, with gallery, camera and cancel choices.
        if (type == 1) {
            if (inflater != null) {
                view = inflater.inflate(R.layout.bottom_dialog_layout, null);
            }
            // A minimum width far larger than any screen stretches the sheet to the widest size
            // the dialog allows.
            view.setMinimumWidth(10000);
            TextView photoButton = view.findViewById(R.id.photo_button);
            TextView cameraButton = view.findViewById(R.id.camera_button);
            TextView cancelButton = view.findViewById(R.id.cancel_button);

            // Gallery pick with request code 1, started through the hosting activity.
            RxxView.clicks(photoButton).subscribe(viewFinal -> {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                getActivity().startActivityForResult(intent, 1);
                dialog.dismiss();
            });
            // The camera needs both camera and storage permission; if either is missing, both are
            // requested and the sheet closes without opening the camera.
            RxxView.clicks(cameraButton).subscribe(viewFinal -> {
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermission();
                    dialog.dismiss();
                } else {
                    openCamera();
                }
            });
            RxxView.clicks(cancelButton).subscribe(viewFinal -> {
                dialog.dismiss();
            });

        } else {
            // With no remembered colors, only a toast is shown and the dialog is not opened.
            if(list.size() == 0){
                showToast(getResources().getText(R.string.no_Collection).toString());
                return;
            }
            if (inflater != null) {
                view = inflater.inflate(R.layout.bottom_dialog_layout1, null);
            }
            view.setMinimumWidth(10000);
            TextView button1 = view.findViewById(R.id.button1);
            TextView button2 = view.findViewById(R.id.button2);
            TextView button3 = view.findViewById(R.id.button3);

            // Buttons are filled from button3 upward: entry 0 goes on button3, entry 1 on button2,
            // entry 2 on button1, and unused buttons are hidden. Example: with two entries,
            // button1 is hidden.
            if (list.size() == 1) {
                button1.setVisibility(View.GONE);
                button2.setVisibility(View.GONE);
                button3.setText(list.get(0).name);

                // getColor must return a string that Color.parseColor accepts, such as "#RRGGBB",
                // or it throws IllegalArgumentException.
                button3.setTextColor(Color.parseColor(list.get(0).getColor()));

                RxxView.clicks(button3).subscribe(viewFinal -> {
                    setImageMatrix(list.get(0));
                    dialog.dismiss();
                });

            } else if (list.size() == 2) {
                button1.setVisibility(View.GONE);
                button3.setText(list.get(0).name);
                button2.setText(list.get(1).name);

                button3.setTextColor(Color.parseColor(list.get(0).getColor()));
                button2.setTextColor(Color.parseColor(list.get(1).getColor()));

                RxxView.clicks(button3).subscribe(viewFinal -> {
                    setImageMatrix(list.get(0));
                    dialog.dismiss();
                });
                RxxView.clicks(button2).subscribe(viewFinal -> {
                    setImageMatrix(list.get(1));
                    dialog.dismiss();
                });
            } else if (list.size() == 3) {
                button3.setText(list.get(0).name);
                button2.setText(list.get(1).name);
                button1.setText(list.get(2).name);

                button3.setTextColor(Color.parseColor(list.get(0).getColor()));
                button2.setTextColor(Color.parseColor(list.get(1).getColor()));
                button1.setTextColor(Color.parseColor(list.get(2).getColor()));

                RxxView.clicks(button3).subscribe(viewFinal -> {
                    setImageMatrix(list.get(0));
                    dialog.dismiss();
                });
                RxxView.clicks(button2).subscribe(viewFinal -> {
                    setImageMatrix(list.get(1));
                    dialog.dismiss();
                });
                RxxView.clicks(button1).subscribe(viewFinal -> {
                    setImageMatrix(list.get(2));
                    dialog.dismiss();
                });

            } else {
                // More than three entries shows only an empty button3.
                button1.setVisibility(View.GONE);
                button2.setVisibility(View.GONE);
                button3.setText("");
            }
        }

        // The sheet is anchored to the bottom of the window and closes on back or on an outside
        // touch.
        Window w = dialog.getWindow();
        assert w != null;
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Applies a remembered color the same way a strip tap does, 300 ms later and from the
     * unfiltered bitmap. It leaves colorEntity and the strip position unchanged, so a later save
     * still uses the last tapped color.
     */
    private void setImageMatrix(ColorEntity colorEntity) {
        colorName.setText(colorEntity.name);

        new Handler().postDelayed(() -> {
            lastBitmap = getMvpPresenter().setImageMatrix(bitmap, colorEntity.getData());
            imagePhoto.setImageBitmap(lastBitmap);
        }, 300);
    }


    /**
     * Creates a timestamp-named .jpg path in an images folder under the app's external files
     * directory for the camera to write into; request 2 then leads to the crop.
     */
    private void openCamera() {
        String path = getContext().getExternalFilesDir("") + File.separator + "images" + File.separator;

        File file = new File(path, System.currentTimeMillis() + ".jpg");
        // The images folder is created on first use.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        // From API 24 on, a file URI passed to another app throws FileUriExposedException, so a
        // FileProvider content URI is used; its authority must match a provider the app declares.
        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(getActivity(), "com.zenvero.color_filter", file);
        } else {
            imageUri = Uri.fromFile(file);
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        startActivityForResult(intent, 2);
        dialog.dismiss();
    }

    @TargetApi(23)
    private void requestPermission() {
        String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // Both permissions are asked for together, under one request code.
        requestPermissions(permissions, PERMISSION_CAMERA);
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_CAMERA:
                if (grantResults.length > 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    builder = new AlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.dialog_title))
                            .setMessage(getString(R.string.permissions_dialog_message))
                            .setNegativeButton(getString(R.string.no), (dialogInterface, i) -> dialogInterface.dismiss())
                            .setPositiveButton(getString(R.string.yes), (dialogInterface, i) -> {
                                GotoPermissionManagement.GoToPermissionSetting(getActivity());
                                dialogInterface.dismiss();
                            });
                    builder.create().show();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == getActivity().RESULT_OK) {
            switch (requestCode) {
                case 2:
                    // The camera returns no data; the photo is in the file that openCamera put in
                    // imageUri.
                    cropImageUri(imageUri, 3);
                    break;
                case 1:
                    if (data != null) {
                        // The gallery result gives the picked image's URI, which becomes the crop
                        // source.
                        imageUri = data.getData();
                        cropImageUri(imageUri, 3);
                    }
                    break;
                case 3:
                    if (data != null) {
                        // The cropped image is read from newImageUri. data is only checked for
                        // null. The new photo has no filter yet, so the old filtered one goes.
                        bitmap = PhotoUtil.getBitmapFromUri(getActivity(), newImageUri);
                        lastBitmap = null;
                        imagePhoto.setImageBitmap(bitmap);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Starts the system crop action on uri, writing to a new timestamp-named file whose URI is
     * kept in newImageUri for request 3 to read.
     */
    private void cropImageUri(Uri uri, int requestCode) {
        String path = getContext().getExternalFilesDir("") + File.separator + "images" + File.separator;

        File file = new File(path, System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        newImageUri = Uri.fromFile(file);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, newImageUri);

        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onResume() {
        // The ad is resumed before the fragment, and paused and destroyed before the fragment's
        // own callbacks.
        mRewardedVideoAd.resume(getContext());
        super.onResume();
    }

    @Override
    public void onPause() {
        mRewardedVideoAd.pause(getContext());
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mRewardedVideoAd.destroy(getContext());
        super.onDestroy();
    }

    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(AD_ID,
                new AdRequest.Builder().build());

    }

    /**
     * Only shows the reward type and amount; the free saves are granted in
     * onRewardedVideoCompleted.
     */
    @Override
    public void onRewarded(RewardItem reward) {
        Toast.makeText(getContext(), "onRewarded! currency: " + reward.getType() + "  amount: " +
                reward.getAmount(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // A new ad is loaded after each one closes, so one can be ready for the next offer.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // Retries the load at once after any failure.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoCompleted() {
        // Watching to the end sets the count to 10, replacing whatever was left, and redraws the
        // list.
        DataManager.putFreeNum(10);
        adapter.notifyDataSetChanged();
    }
}
