/*
 * Edits the logged-in user's profile. The form is filled from the stored login user, and sex and
 * party membership are chosen from dialogs. Submitting validates the fields, maps them to request
 * parameters, sends them, and on success saves the returned user and finishes with RESULT_OK. The
 * avatar goes through picker, crop, compression and upload in turn; the uploaded path is kept in
 * avatarUrl and only reaches the profile on the next submit. Tapping the avatar first asks for
 * camera and storage permissions, and afterPermissionGranted opens the picker. Back is held by a
 * dialog while the stored user lacks a name, ID number or residence number.
 */
package com.renrolix.ebeilun.user;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chenenyu.router.annotation.Route;
import com.renrolix.backbone.network.DataResultFunc;
import com.renrolix.backbone.network.HttpResultFunc;
import com.renrolix.backbone.ui.AndroidBug5497Workaround;
import com.renrolix.backbone.utils.KeyboardUtils;
import com.renrolix.backbone.utils.RxUtil;
import com.renrolix.backbone.utils.StrKit;
import com.renrolix.backbone.utils.ToastUtils;
import com.renrolix.ebeilun.App;
import com.renrolix.ebeilun.R;
import com.renrolix.ebeilun.base.AppBaseActivity;
import com.renrolix.ebeilun.network.RetrofitManager;
import com.renrolix.picky.UCropUtils;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;
import com.yalantis.ucrop.UCrop;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;
import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

/**
 * 用户信息编辑
 */
@Route(value = "ProfileEdit", interceptors = "Login")
public class ProfileEditActivity extends AppBaseActivity {

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.et_item1)
    EditText etItem1;
    /**
     * Sex field, set from the showItem2Pick dialog text; attemptSubmit turns that text into the
     * numeric sex code.
     */
    @BindView(R.id.et_item2)
    EditText etItem2;
    @BindView(R.id.et_item3)
    EditText etItem3;
    @BindView(R.id.et_item4)
    EditText etItem4;
    /**
     * Party-member field, set from the showItem5Pick dialog text and turned into 1 or 0 on submit.
     */
    @BindView(R.id.et_item5)
    EditText etItem5;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    /**
     * Login user read once in onSetupActivity and used only to fill the form; it is not updated
     * after a submit or an upload.
     */
    private SystemUser user;
    /**
     * Path or URL returned by the last successful avatar upload; it stays null until one succeeds,
     * and each new upload replaces it.
     */
    private String avatarUrl;

    @Override
    protected void onSetupActivity(Bundle savedInstanceState) {
        super.onSetupActivity(savedInstanceState);
        AndroidBug5497Workaround.assistActivity(this);

        setTitle("填写资料");
        // The route declares the Login interceptor; fillViews reads this user without a null
        // check.
        user = App.getInstance().getLoginUser();
        fillViews();
    }


    private void fillViews() {
        if (StrKit.notEmpty(user.getImg())) {
            // Values starting with http in any letter case are used as they are; any other value
            // is treated as a relative path and gets the server base prepended, so upload/a.jpg
            // becomes base + upload/a.jpg.
            String img = user.getImg().toLowerCase().startsWith("http") ? user.getImg() : "http://app.example/" + user.getImg();
            // The default avatar shows while loading and replaces the image on a load error; when
            // img is empty, the layout's own image stays.
            Glide.with(this)
                    .load(img)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.ic_avatar)
                            .error(R.mipmap.ic_avatar))
                    .into(ivAvatar);
        }
        etItem1.setText(user.getRealname());// 姓名
        etItem2.setText(user.getSexCn());// 性别
        etItem3.setText(user.getIdcard());// 身份证
        etItem4.setText(user.getResidenceid());// 居住证号
        etItem5.setText(user.getParterCn());// 党员
    }

    /**
     * 禁止返回,未完善提示
     */
    @Override
    public void onBackPressed() {
        // Reads the stored user rather than the form, so values typed but not yet submitted don't
        // pass this check; only a successful submit, which saves the user, does.
        SystemUser user = App.getInstance().getLoginUser();
        if (StrKit.isEmpty(user.getIdcard()) || StrKit.isEmpty(user.getRealname()) || StrKit.isEmpty(user.getResidenceid())) {
            // The positive button leaves through finish() with no result set; the negative button
            // only closes the dialog and keeps the user on this screen.
            new MaterialDialog.Builder(this)
                    .title("提示")
                    .content("请完善用户信息,否则无法进行有效积分。")
                    .positiveText("先不完善")
                    .onPositive((dialog, which) -> {
                        finish();
                    })
                    .negativeText("继续完善")
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 保存
     */
    public void attemptSubmit(final View v) {
        // Every field is trimmed, so input made only of spaces counts as empty.
        String item1 = etItem1.getText().toString().trim();
        String item2 = etItem2.getText().toString().trim();
        String item3 = etItem3.getText().toString().trim();
        String item4 = etItem4.getText().toString().trim();
        String item5 = etItem5.getText().toString().trim();


        // Checks run in a fixed order: name, sex, party member, ID number, then ID length. The
        // first failure shows a toast, focuses its field or opens its picker, and stops. The
        // residence number (item4) is not checked and may be sent empty.
        if (StrKit.isEmpty(item1)) {
            ToastUtils.show("请输入真实姓名");
            etItem1.requestFocus();
            return;
        }

        if (StrKit.isEmpty(item2)) {
            ToastUtils.show("请选择性别");
            showItem2Pick();
            return;
        }

        if (StrKit.isEmpty(item5)) {
            ToastUtils.show("请选择是否党员");
            showItem5Pick();
            return;
        }

        if (StrKit.isEmpty(item3)) {
            ToastUtils.show("请输入身份证号");
            etItem3.requestFocus();
            return;
        }

        // Only the length is checked: any 15 or 18 characters pass, while for example 17
        // characters fail.
        if (item3.length() != 15 && item3.length() != 18) {
            ToastUtils.show("身份证号格式不正确");
            etItem3.requestFocus();
            return;
        }

        // 接口调用
        Map<String, Object> params = new HashMap<>();
        // img is left out until an avatar upload has succeeded, so a submit without a new avatar
        // sends none.
        if (!StrKit.isEmpty(avatarUrl)) {
            params.put("img", avatarUrl);
        }
        params.put("realname", item1);
        params.put("idcard", item3);
        params.put("residenceId", item4);
        // Sex comes from the picker text: 男 gives 1, 女 gives 2, and any other text gives 3.
        if ("男".equalsIgnoreCase(item2)) {
            params.put("sex", 1);
        } else if ("女".equalsIgnoreCase(item2)) {
            params.put("sex", 2);
        } else {
            params.put("sex", 3);
        }
        // 是 gives 1; 否 and any other text give 0.
        if ("是".equalsIgnoreCase(item5)) {
            params.put("partymember", 1);
        } else if ("否".equalsIgnoreCase(item5)) {
            params.put("partymember", 0);
        } else {
            params.put("partymember", 0);
        }

        // The response is mapped through HttpResultFunc, then DataResultFunc, to a SystemUser;
        // bindToLifecycle ties the request to this activity so it is disposed with it.
        RetrofitManager.builder().userEdit(params).map(new HttpResultFunc<>()).map(new DataResultFunc<SystemUser>())
                .compose(RxUtil.applySchedulers(RxUtil.IO_ON_UI_TRANSFORMER))
                .compose(bindToLifecycle())
                .doOnSubscribe(disposable -> {
                    // Runs on subscribe, before the request goes out; v is the submit button
                    // passed in by onSubmitClick.
                    KeyboardUtils.hideSoftInput(v);
                    showLoadingDialog();
                })
                .subscribeWith(new DisposableObserver<SystemUser>() {
                    @Override
                    public void onNext(SystemUser user) {
                        // The returned user replaces the stored login user. RESULT_OK tells the
                        // caller, such as the profile page using request code PROFILE_EDIT, that
                        // data changed.
                        App.getInstance().saveUser(user);
                        setResult(RESULT_OK);
                        ToastUtils.show("用户信息修改成功");
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The loading dialog is dismissed on error as well as on completion, since
                        // either one ends the stream.
                        dismissLoading();
                        handleApiError(e);
                    }

                    @Override
                    public void onComplete() {
                        dismissLoading();
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Picker step: only the first selected path is used, matching setPhotoCount(1) in
        // afterPermissionGranted.
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            if (data == null) {
                Logger.e("data is null on requestCode=" + requestCode);
                return;
            }
            List<String> photos =
                    data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);

            // A missing or empty selection is logged and ignored, and the avatar stays as it was.
            if (photos == null || photos.isEmpty() || StrKit.isEmpty(photos.get(0))) {
                Logger.e("photos is empty on requestCode=" + requestCode);
                return;
            }

            // Any exception while starting the crop gives a toast and a crash report, and the
            // avatar flow stops there.
            try {
                Uri uri = Uri.fromFile(new File(photos.get(0)));
                // The crop goes to a file in the app's cache, so the picked image stays as it is.
                UCropUtils.initUCrop(this, uri, Uri.fromFile(new File(getCacheDir(), "avatar_crop.jpg")), true);
            } catch (Exception e) {
                ToastUtils.show("裁剪图片失败");
                CrashReport.postCatchedException(e);
                e.printStackTrace();
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    Logger.e("data is null on requestCode=" + requestCode);
                    return;
                }
                Uri resultUri = UCrop.getOutput(data);
                if (resultUri == null) {
                    Logger.e("cropped output is null");
                    return;
                }
                // The cropped file is compressed, and only a successful compression leads to
                // attemptUploadImage. On a compression error there is just a toast and a log line,
                // so avatarUrl keeps its old value.
                Luban.compress(this, new File(resultUri.getPath()))
                        .launch(new OnCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File file) {
                                attemptUploadImage(file);
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.show("图片压缩失败" + ":" + e.getMessage());
                                Logger.e("Luban compress error:" + e.getMessage());
                            }
                        });
            } else {
                // Any exception from reading the crop error is swallowed; error then stays null
                // and the toast shows the unknown-error text with the result code.
                Throwable error = null;
                try {
                    error = UCrop.getError(data);
                } catch (Exception e) {

                }
                ToastUtils.show("图片压缩失败" + ":" + resultCode + ":" +
                        (error == null ? "未知错误" : error.getMessage()));
            }
        } else {
            // Results with other request codes are passed to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 上传图片
     *
     * @param file
     */
    private void attemptUploadImage(File file) {
        // Uploads the compressed file. The returned string is stored in avatarUrl and shown at
        // once, but the profile itself only changes when the form is submitted.
        RetrofitManager.builder().fileUploadImage(file)
                .map(new HttpResultFunc<>()).map(new DataResultFunc<String>())
                .compose(RxUtil.applySchedulers(RxUtil.IO_ON_UI_TRANSFORMER))
                .compose(bindToLifecycle())
                .subscribeWith(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        avatarUrl = s;
                        // Uses the same prefix rule as fillViews: values not starting with http
                        // get the server base.
                        String url = avatarUrl.toLowerCase().startsWith("http")
                                ? avatarUrl : "http://app.example/" + avatarUrl;
                        Glide.with(ProfileEditActivity.this)
                                .load(url)
                                .into(ivAvatar);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Upload errors go to handleApiError and leave avatarUrl unchanged;
                        // uploads show no loading dialog.
                        handleApiError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @OnClick({R.id.iv_avatar, R.id.et_item5, R.id.et_item2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_avatar:
                // 相机/存储权限
                askForPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                break;
            case R.id.et_item5:
                showItem5Pick();
                break;
            case R.id.et_item2:
                showItem2Pick();
                break;
            default:
                break;
        }
    }

    @Override
    protected void afterPermissionGranted(int requestCode) {
        // The request code is not read, so it opens a single-photo picker with a camera entry and
        // no preview; the result returns to onActivityResult under PhotoPicker.REQUEST_CODE.
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setPreviewEnabled(false)
                .start(this);
    }

    @Optional
    @OnClick(R.id.btn_submit)
    void onSubmitClick() {
        attemptSubmit(btnSubmit);
    }


    /**
     * Puts the chosen R.array.sex item text into etItem2; attemptSubmit maps that text to the sex
     * code.
     */
    private void showItem2Pick() {
        // 性别
        new MaterialDialog.Builder(this)
                .title("请选择性别")
                .items(R.array.sex)
                .itemsCallback((dialog, itemView, position, text) -> {
                    etItem2.setText(text);
                })
                .show();
    }

    /**
     * Puts the chosen R.array.yesorno item text into etItem5; attemptSubmit maps 是 to 1 and
     * anything else to 0.
     */
    private void showItem5Pick() {
        // 是否党员
        new MaterialDialog.Builder(this)
                .title("请选择是否党员")
                .items(R.array.yesorno)
                .itemsCallback((dialog, itemView, position, text) -> {
                    etItem5.setText(text);
                })
                .show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.profile_edit;
    }
}
