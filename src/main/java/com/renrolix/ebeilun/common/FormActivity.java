/*
 * Base for form screens whose layout may hold a photo grid and a submit button; either view can be
 * absent. A subclass calls initPhotoPicky to build the photo lists and the adapter that
 * onActivityResult later fills. A result from the picker or the preview replaces the chosen paths,
 * redraws the grid and starts compressing the photos into selectedPhotoFiles. Accepting such a
 * result sets inEdit, and from then on a back press asks before leaving. Submitting is left to
 * attemptSubmit.
 */
package com.renrolix.ebeilun.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.afollestad.materialdialogs.MaterialDialog;
import com.renrolix.backbone.utils.ToastUtils;
import com.renrolix.ebeilun.R;
import com.renrolix.ebeilun.base.AppBaseActivity;
import com.renrolix.picky.PhotoAdapter;
import com.renrolix.picky.RecyclerItemClickListener;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;
import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnMultiCompressListener;

/**
 * 通用表单父类
 */

public abstract class FormActivity extends AppBaseActivity {
    /**
     * Nullable because not every subclass layout has the photo grid; initPhotoPicky checks for it
     * before use.
     */
    @Nullable
    @BindView(R.id.rv_photos)
    RecyclerView rvPhotos;
    @Nullable
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    PhotoAdapter photoAdapter;
    /**
     * Local paths of the chosen photos. The same list object is given to photoAdapter, so changes
     * show after notifyDataSetChanged.
     */
    protected ArrayList<String> selectedPhotos;
    /**
     * Compressed copies of selectedPhotos, added only on compression success, so it stays empty
     * until the listener fires and after a failure.
     */
    protected ArrayList<File> selectedPhotoFiles;
    /**
     * Upper limit handed to the picker; a subclass may change it before the picker opens.
     */
    protected int photoCount = 9;
    /**
     * Set when a picker or preview result is accepted; onBackPressed then asks before discarding.
     */
    protected boolean inEdit;

    @Override
    protected void onSetupActivity(Bundle savedInstanceState) {
        super.onSetupActivity(savedInstanceState);
    }

    /**
     * 初始化图片选择器
     */
    protected void initPhotoPicky() {
        // Without the grid, the lists and the adapter stay null.
        if (rvPhotos == null) {
            Logger.e("view with id rv_photos is required");
            return;
        }
        selectedPhotos = new ArrayList<>();
        selectedPhotoFiles = new ArrayList<>();
        photoAdapter = new PhotoAdapter(this, selectedPhotos);
        // Four columns, laid out vertically.
        rvPhotos.setLayoutManager(new StaggeredGridLayoutManager(4,
                StaggeredGridLayoutManager.VERTICAL));
        rvPhotos.setAdapter(photoAdapter);
        // Tapping the add entry opens the picker with the current selection preselected. Tapping a
        // photo opens the preview at that position.
        rvPhotos.addOnItemTouchListener(new RecyclerItemClickListener(this, (view, position) -> {
            // 视图类型 1 为添加图片的条目
            if (photoAdapter.getItemViewType(position) == 1) {
                PhotoPicker.builder()
                        .setPhotoCount(photoCount)
                        .setShowCamera(true)
                        .setPreviewEnabled(false)
                        .setSelected(selectedPhotos)
                        .start(FormActivity.this);
            } else {
                PhotoPreview.builder()
                        .setPhotos(selectedPhotos)
                        .setCurrentItem(position)
                        .start(FormActivity.this);
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 233: 选择图片, 666: 预览图片
        if (resultCode == RESULT_OK &&
                (requestCode == PhotoPicker.REQUEST_CODE
                        || requestCode == 666)) {
            // Null data and a missing extra both end as an empty selection, because the lists are
            // cleared either way.
            ArrayList<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            }
            inEdit = true;
            // The returned list replaces the previous selection as a whole, so both lists are
            // emptied first.
            selectedPhotos.clear();
            selectedPhotoFiles.clear();
            if (photos != null) {
                selectedPhotos.addAll(photos);
                List<File> sourcePhotoFiles = new ArrayList<>();
                for (String selectedPhoto : selectedPhotos) {
                    sourcePhotoFiles.add(new File(selectedPhoto));
                }
                // Compressed files arrive through the listener, not when launch returns, so a
                // submit made before onSuccess sees fewer files than selectedPhotos.
                Luban.compress(this, sourcePhotoFiles)
                        .launch(new OnMultiCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(List<File> fileList) {
                                selectedPhotoFiles.addAll(fileList);
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.show("图片压缩失败:" + e.getMessage());
                                e.printStackTrace();
                            }
                        });
            }
            // Runs even when photos is null, so the grid empties to match the cleared list.
            photoAdapter.notifyDataSetChanged();
        } else {
            // Cancelled results and other request codes go to the parent.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick(R.id.btn_submit)
    @Optional
    void onSubmitClick() {
        this.attemptSubmit(this.btnSubmit);
    }

    @Override
    public void onBackPressed() {
        // Confirming calls finish directly. Cancel keeps the screen and the edited content.
        if (inEdit) {
            new MaterialDialog.Builder(this)
                    .title("提示")
                    .content("您尚未提交，返回后编辑内容将会丢失。\n您确定要放弃编辑？")
                    .positiveText(R.string.confirm)
                    .onPositive((dialog, which) -> finish())
                    .negativeText(R.string.cancel)
                    .show();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * 提交表单
     */
    protected abstract void attemptSubmit(View view);
}
