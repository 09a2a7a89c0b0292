/*
 * Shows a centred app-update prompt built from the fragment arguments (version, description,
 * download URL and a force-update flag), then downloads and installs the APK when the user taps
 * the download button. The tap first asks for storage write permission. downApp then either reuses
 * an APK already saved for that version or downloads it, showing progress in place of the button.
 * installPermission keeps the file in updateFile and, on Android 8.0 and later, sends the user to
 * the unknown-sources settings screen when install permission is missing; onActivityResult picks
 * up the install from that stored field.
 */
package com.CyriNix.main.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.CyriNix.common.CommonAppContext;
import com.CyriNix.common.dialog.AbsDialogFragment;
import com.CyriNix.common.interfaces.CommonCallback;
import com.CyriNix.common.utils.DialogUitl;
import com.CyriNix.common.utils.DownloadUtil;
import com.CyriNix.common.utils.DpUtil;
import com.CyriNix.common.utils.PermissionUtil;
import com.CyriNix.common.utils.ScreenDimenUtil;
import com.CyriNix.common.utils.ToastUtil;
import com.CyriNix.common.utils.WordUtil;
import com.CyriNix.main.R;

import java.io.File;

public class VersionUpdateDialogFragment extends AbsDialogFragment implements View.OnClickListener {
    private TextView tvTitle;
    private TextView tvContent;
    private TextView btnDown;
    private FrameLayout flProgress;
    private ProgressBar mProgress;
    private TextView tvProgress;
    private ImageView btnClose;

    private String downloadApkUrl;
    private String forceUpdate; //1强制更新 0不强制更新

    /**
     * Request code that onActivityResult matches to recognise the return from the unknown-sources
     * settings screen.
     */
    private static final int INSTALL_PACKAGES_REQUEST_CODE = 1;
    /**
     * Set by installPermission before any settings screen is opened, so onActivityResult can
     * install the same file afterwards.
     */
    private File updateFile;
    private boolean unknownApkInstallDenied;

    private String version;


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_version_update;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected boolean canCancel() {
        return false;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        // Leaves a 30 dp margin on each side; for example, if dp2px(60) yields 180 px, a 1080 px
        // wide screen gives a 900 px wide dialog.
        params.width = ScreenDimenUtil.getInstance().getScreenWdith() - DpUtil.dp2px(60);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        btnDown = (TextView) findViewById(R.id.btn_down);
        flProgress = (FrameLayout) findViewById(R.id.fl_progress);
        mProgress = (ProgressBar) findViewById(R.id.progress);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        btnClose = (ImageView) findViewById(R.id.btn_close);
        btnDown.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        Bundle bundle = getArguments();
        // Without arguments the title, text and flag stay unset, and forceUpdate stays null.
        if (bundle != null) {
            // A missing flag defaults to "0". Only the exact string "0" lets the dialog be
            // cancelled, closed by touching outside or closed with the close button, so "1" or any
            // other value hides the close button and blocks cancelling.
            forceUpdate = bundle.getString("forceUpdate", "0");
            downloadApkUrl = bundle.getString("downloadApkUrl");
            String updateDes = bundle.getString("updateDes");
            version = bundle.getString("version");
            tvTitle.setText(String.format("发现版本更新%s", version));
            tvContent.setText(updateDes);
            if (getDialog() != null) {
                getDialog().setCancelable(TextUtils.equals("0", forceUpdate));
                getDialog().setCanceledOnTouchOutside(TextUtils.equals("0", forceUpdate));
            }
            btnClose.setVisibility(TextUtils.equals("0", forceUpdate) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_close) {
            dismiss();
        } else if (v.getId() == R.id.btn_down) {
            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // The context is cast to FragmentActivity, so the host must be one; the download
            // starts only when the callback reports true.
            PermissionUtil.requestWithTip((FragmentActivity) mContext, new CommonCallback<Boolean>() {
                @Override
                public void callback(Boolean success) {
                    if (success) {
                        downApp();
                    }
                }
            }, WordUtil.getString(R.string.permission_tip_download_app), perms);
        }
    }

    private void downApp() {
        // The file name depends only on the version, so a later tap for the same version finds the
        // earlier file and skips the download.
        String apkName = "yanyuanapp_release_v" + version + ".apk";
        File updateFile = new File(mContext.getExternalFilesDir(null), apkName);
        if (updateFile.exists()) {
            installPermission(updateFile);
            return;
        }
        // An empty or null URL stops here with a toast, before the button is hidden.
        if (TextUtils.isEmpty(downloadApkUrl)) {
            ToastUtil.show(R.string.version_download_url_error);
            return;
        }
        // The button is swapped for the progress bar while downloading; onSuccess and onError both
        // swap them back.
        btnDown.setVisibility(View.GONE);
        flProgress.setVisibility(View.VISIBLE);
        DownloadUtil downloadUtil = new DownloadUtil();
        downloadUtil.download("version_app", mContext.getExternalFilesDir(null), apkName, downloadApkUrl, new DownloadUtil.Callback() {
            @Override
            public void onSuccess(File file) {
                btnDown.setVisibility(View.VISIBLE);
                flProgress.setVisibility(View.GONE);
                installPermission(file);
            }

            @Override
            public void onProgress(int progress) {
                mProgress.setProgress(progress);
                // For example, 42 is shown as "42%", since %% in the format prints a literal
                // percent sign.
                tvProgress.setText(String.format("%s%%", progress));
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show("下载失败");
                btnDown.setVisibility(View.VISIBLE);
                flProgress.setVisibility(View.GONE);
            }
        });
    }

    private void installPermission(File file) {
        updateFile = file;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //8.0判断安装权限，没有的话需要引导用户打开
            PackageManager pm = mContext.getPackageManager();
            if (pm.canRequestPackageInstalls()) {
                install(file);
                return;
            }
            // Confirming this dialog only opens the settings screen; the install itself waits for
            // onActivityResult.
            DialogUitl.showSimpleDialog(mContext, "安装APP需要获取未知来源安装权限", new DialogUitl.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    startInstallPermissionSettingActivity();
                }
            });
        } else {
            install(file);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        // The package: URI points the settings screen at this app's own entry.
        Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, INSTALL_PACKAGES_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return for this request code installs. Any other result, including
        // results for other request codes, sets unknownApkInstallDenied instead.
        if (resultCode == Activity.RESULT_OK && requestCode == INSTALL_PACKAGES_REQUEST_CODE) {
            unknownApkInstallDenied = false;
            install(updateFile);
        } else {
            unknownApkInstallDenied = true;
        }
    }

    /**
     * 安装APK
     */

    private void install(File updateFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uriForFile;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uriForFile = FileProvider.getUriForFile(CommonAppContext.getInstance(), "com.maitutech.liubanapp.fileprovider", updateFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uriForFile = Uri.fromFile(updateFile);
        }
        intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
        startActivity(intent);
    }

}
