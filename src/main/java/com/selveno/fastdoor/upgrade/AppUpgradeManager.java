/*
 * Checks the server for a newer app version and guides the user to it. checkFromServer builds an
 * AppUpgradeConfig from the response. It then either hands the config to a CheckUpgradeCallback or
 * lets parseUpgradeConfig choose in-app download, a browser page or the app market. In-app
 * download reuses a cached APK whose version matches; otherwise it shows a progress dialog and
 * downloads through AppDownloadControl. installNewVersion then checks the signer and opens the
 * installer in the way the SDK level requires. Dialog paths cast the context to AppCompatActivity,
 * so those paths need an activity context.
 */
package com.selveno.fastdoor.upgrade;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.selveno.common.BaseApp;
import com.selveno.common.utils.MD5Utils;
import com.selveno.common.utils.ThreadUtils;
import com.selveno.common.utils.Tips;
import com.selveno.fastdoor.iteration.base.BaseFDHandler;
import com.selveno.fastdoor.iteration.bean.UpgradeResponse;
import com.selveno.fastdoor.iteration.net.NetApi;
import com.selveno.fastdoor.upgrade.download.DownService;
import com.selveno.fastdoor.upgrade.download.DownloadListener;
import com.selveno.fastdoor.upgrade.download.control.AppDownloadControl;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.lrz.coroutine.LLog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class AppUpgradeManager {
    private final Context context;
    public static final String TAG = "AppUpgradeManager";

    /**
     * Time of the last request; any check within 1000 ms of it is dropped.
     */
    private long lastCheckTime = 0;

    //apk 文件
    private File file;

    /**
     * Set true on download start or progress, and false on error, completion or cancel; read
     * through isDownloading().
     */
    private boolean isDownloading = false;


    private AppUpgradeManager(Context context){
        this.context = context;
    }

    public static AppUpgradeManager create(Context context){
        return new AppUpgradeManager(context);
    }


    public void checkAndUpdate(boolean tip){
        checkFromServer(null, tip);
    }

    /**
     * Shared by both entry points: checkOnly sets it and the next successful response clears it.
     * That response goes to the callback instead of the dialogs.
     */
    private boolean checkOnly;
    public void checkOnly(final CheckUpgradeCallback callback){
        checkOnly = true;
        checkFromServer(callback, false);
    }


    /**
     * 从服务器检测是否需要更新
     */
    private void checkFromServer(final CheckUpgradeCallback callback, final boolean tip){

        // A call made 500 ms after the previous one returns without a request, tip or callback.
        if((System.currentTimeMillis() - lastCheckTime)< 1000) return;

        lastCheckTime = System.currentTimeMillis();
        LLog.d(TAG, "检测服务端是否需要升级----");

        NetApi.upgrade(new BaseFDHandler<UpgradeResponse>(BaseApp.get()) {

            @Override
            protected void onSuccess(UpgradeResponse result, String json) {

                // A null body or null data ends silently, with no tip and no callback.
                if(result==null) return;

                final UpgradeResponse.DataBean data = result.data;

                if(data==null) return;

                // is_update becomes the mode, and latest_version is packed into a code, e.g.
                // "v1.2.3" into 1020300.
                config = new AppUpgradeConfig(data.is_update, versionNameToCode(data.latest_version), data.latest_version, getUpgradeDesc(data.desc),data.url, data.pgy_url);

                if(tip){
                    if(config.needUpdate()){
                        Tips.tipShort("有新版本");
                    }else {
                        Tips.tipShort("已是最新版本");
                    }
                }
                // Clearing the flag first lets a later checkAndUpdate on this instance reach
                // parseUpgradeConfig.
                if(checkOnly){
                    checkOnly = false;
                    if(callback!=null){
                        callback.onCheckResult(config);
                    }
                    return;
                }
                parseUpgradeConfig(config);
            }

            @Override
            protected void onFailure() {
                // On failure no callback is invoked, even in check-only mode.
                super.onFailure();
                LLog.d(TAG, "检测服务端是否需要升级----检测失败");
            }

        });
    }

    /**
     * An empty description is replaced by a fixed notice urging the rider to update the app.
     */
    private String getUpgradeDesc(String desc) {
        if (TextUtils.isEmpty(desc)){
            return "当前骑手端版本已停用，为保证骑手端正常使用，请尽快更新骑手APP";
        }
        return desc;
    }

    /**
     * Packs up to four dot-separated parts as main*1000000 + sub1*10000 + sub2*100 + sub3, so
     * "1.2.3" is 1000000 + 20000 + 300 = 1020300. Parts beyond four are ignored. Null, empty or
     * any non-numeric part such as "1.2.x" yields 0.
     */
    public static int versionNameToCode(String version_str) {
        if(version_str==null ||version_str.isEmpty()) return 0;
        // Server names look like "v1.2.3" (see the "v" compare in downloadNewVersion).
        if(version_str.startsWith("v")) version_str = version_str.substring(1);
        try {
            String[] array = version_str.split("\\.");
            int versionNumMain = 0;
            int versionNumSub1 = 0;
            int versionNumSub2 = 0;
            int versionNumSub3 = 0;
            if (array.length > 0) {
                versionNumMain = Integer.parseInt(array[0]);
            }
            if (array.length > 1) {
                versionNumSub1 = Integer.parseInt(array[1]);
            }
            if (array.length > 2) {
                versionNumSub2 = Integer.parseInt(array[2]);
            }
            if (array.length > 3) {
                versionNumSub3 = Integer.parseInt(array[3]);
            }
            return versionNumMain * 1000000
                    + versionNumSub1 * 10000 + versionNumSub2 * 100
                    + versionNumSub3;
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Last config built from a successful response; each new response replaces it.
     */
    private AppUpgradeConfig config;

    /**
     * Set by showUpgradeProgressDialog; progress updates and dismissal reach it through UI-thread
     * runnables.
     */
    UpgradeProgressDialog2 progressDialog;

    /**
     * Picks one path in order: a network download URL means in-app download, otherwise a network
     * fallback page opens in the browser, otherwise the market. Because the default page URL is
     * https, the market is reached only when the server sends a non-empty fallback URL that is
     * neither http nor https.
     */
    private void parseUpgradeConfig(AppUpgradeConfig config) {
        if(!config.needUpdate()){
            LLog.d(TAG, "不需要更新----");
            return;
        }

        if(isValidUrl(config.getDownloadUrl())){
            LLog.d(TAG, "端内升级----");
            handleAppUpdate(config);
        }else if(isValidUrl(config.getPygUrl())){
            LLog.d(TAG, "跳转蒲公英下载地址----");
            handlePygUpdate(config);
        }else {
            LLog.d(TAG, "跳转应用市场升级----");
            jump2Market();
        }

    }

    private void handlePygUpdate(AppUpgradeConfig config) {

        // A forced update makes the tips dialog impossible to dismiss by back press or outside
        // touch.
        boolean force = config.needForceUpdate();

        //提示升级信息
        new UpgradeTipsDialogFragment2.Builder((AppCompatActivity)context)
                .setUpgradeConfig(config)
                .setCancelable(!force)
                .setCanceledOnTouchOutside(!force)
                .setOnUpdateClickListener(new UpgradeTipsDialogFragment2.OnUpdateClickListener() {
                    @Override
                    public void onUpdateClick(View v) {
                        jump2Browser(context,config);
                    }
                }).show();
    }

    /**
     * The URL is checked again here; an invalid URL, or a browser that fails to launch, only shows
     * a tip.
     */
    private void jump2Browser(Context context, AppUpgradeConfig config){
        if(config==null) return;
        final String url = config.getPygUrl();
        if(!TextUtils.isEmpty(url) && isValidUrl(url)){
            boolean result = MarketUtils.jumpBrowser(context, url);
            if(!result){
                Tips.tipShort("无法打开浏览器，请检查是否已安装浏览器");
            }
        }else {
            LLog.e(TAG, "jump2Browser invalid url: " + url);
            Tips.tipShort("下载地址无效");
        }
    }

    /**
     * 应用升级处理
     */
    private void handleAppUpdate(AppUpgradeConfig config) {

        boolean force = config.needForceUpdate();

        //提示升级信息
        new UpgradeTipsDialogFragment2.Builder((AppCompatActivity)context)
                .setUpgradeConfig(config)
                .setCancelable(!force)
                .setCanceledOnTouchOutside(!force)
                .setOnUpdateClickListener(new UpgradeTipsDialogFragment2.OnUpdateClickListener() {
            @Override
            public void onUpdateClick(View v) {
                // The boolean result of downloadNewVersion is not used here.
                downloadNewVersion(context, config);
            }
        }).show();
    }

    /**
     * 显示升级中对话框
     */
    private void showUpgradeProgressDialog(AppUpgradeConfig config) {

        LLog.d(TAG, "开始升级--------");
        // The progress dialog ignores back presses and outside touches. Only non-forced updates
        // get a cancel button, which broadcasts the cancel for this version.
        progressDialog = new UpgradeProgressDialog2.Builder((AppCompatActivity)context)
                .setUpgradeConfig(config)
                .setProgressTitle(config.getVersionName()+"更新中")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setShowCancelButton(!config.needForceUpdate())
                .setOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelUpgrade(config.getVersion());
                    }
                }).show();
    }

    /**
     * 取消升级
     * @param version 取消版本号
     */
    private void cancelUpgrade(int version) {
        // Cancellation is broadcast with the version under NOTIFICATION_TAG; the dialog closes
        // without waiting for any reply.
        final Intent cancelIntent = new Intent(DownService.ACTION_BUTTON);
        cancelIntent.putExtra(DownService.NOTIFICATION_TAG, version);
        context.sendBroadcast(cancelIntent);
        closeProgressDialog();
    }


    /**
     * Returns true only when a cached APK is installed directly. It returns false when the file
     * path is unavailable, when a download is started, or when an exception occurs.
     */
    private boolean downloadNewVersion(final Context context, final AppUpgradeConfig config) {

        // The file name is the MD5 of the download URL, so the same URL always maps to the same
        // cached APK in the app's external "apk" directory.
        try {
            //保存到本地的文件名称
            final String fileName = MD5Utils.encryptToMD5(config.getDownloadUrl())+".apk";

            // 保存在应用专属的外部存储目录下
            File file = getFile(context, "apk/"+fileName);
            // getFile returns null when external storage is unavailable.
            if(file==null) {
                LLog.e(TAG, "file == null return");
                return false;
            }

            // 文件存在且版本一致，直接安装
            if (file.exists() && config.getVersionName()!=null) {
                // The cached APK reports its version without the "v" prefix, so "1.2.3" in the
                // file matches the config name "v1.2.3". A null or different name falls through to
                // a fresh download.
                String versionName = getApkFileVersionName(file.getAbsolutePath());
                if (TextUtils.equals(config.getVersionName(),"v"+versionName)) {
                    LLog.d(TAG, "文件存在，直接安装新版本！");
                    installNewVersion(context, file);
                    return true;
                }
            }

            //文件不存在或版本不一致--需要下载最新安装包
            showUpgradeProgressDialog(config);

            // Any stale or mismatched APK is deleted so the download writes under the same name
            // from scratch.
            file.delete();
            final String path = file.getPath();
            // Directory part of the path, e.g. ".../apk/abc.apk" gives ".../apk"; it is passed
            // separately from the file name.
            final String downloadDir = path.substring(0, path.lastIndexOf("/"));

            //start download
            AppDownloadControl.getControl().init(context);
            // The download is keyed by the version code, the same value cancelUpgrade broadcasts.
            AppDownloadControl.getControl().startDownload(config.getVersion(),config.getDownloadUrl(), "快服务", fileName,
                    downloadDir, new DownloadListener() {

                        @Override
                        public void onStartDownload() {
                            isDownloading = true;
                        }

                        @Override
                        public void onProgress(final int progressCompSize, int progressNowSize, final int progressTotalSize) {
                            isDownloading = true;

                            // Dialog updates run through ThreadUtils.runOnUiThread, whichever
                            // thread calls the listener.
                            ThreadUtils.runOnUiThread(()->{
                                if (progressDialog != null) {
                                    progressDialog.onProgressChanged(progressCompSize,progressNowSize,progressTotalSize);
                                }
                            });

                        }

                        @Override
                        public void onError(int error, String message) {
                            isDownloading = false;
                            closeProgressDialog();
                            Tips.tipShort("下载失败");
                        }

                        @Override
                        public void onCompleted(File apkFile) {
                            isDownloading = false;
                            closeProgressDialog();
                            // The downloaded file still has to pass the signer check in
                            // installNewVersion before any installer opens.
                            installNewVersion(context, apkFile);
                        }

                        @Override
                        public void onCancel() {
                            isDownloading = false;
                            closeProgressDialog();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;
    }

    /**
     * Dismissal is posted to the UI thread; the field keeps the dismissed dialog until the next
     * one is shown.
     */
    private void closeProgressDialog() {
        ThreadUtils.runOnUiThread(()->{
            if(progressDialog!=null)
                progressDialog.dismiss();
        });

    }

    /**
     * 跳转市场升级
     */
    private void jump2Market() {
        MarketUtils.getTools().startMarket(BaseApp.get());
    }

    private boolean isValidUrl(String url){
        return URLUtil.isNetworkUrl(url);
    }

    private void installNewVersion(Context context, File file) {
        // A package whose name or signer set differs from this app's is deleted and never offered
        // to the installer.
        if (!hasSameSigner(context, file)) {
            LLog.e(TAG, "安装包签名与当前应用不一致");
            if (file != null) {
                file.delete();
            }
            Tips.tipShort("安装包校验失败");
            return;
        }
        // Stored for callBackInstall, which on Android 8.0 and later runs after the permission
        // request and reads this field.
        this.file = file;
        Intent installIntent = new Intent();
        installIntent.setAction(Intent.ACTION_VIEW);
        //设置intent的data和Type属性。
        installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //跳转
        //判断是否是AndroidN以及更高的版本
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Below Android 7.0, a file Uri is handed to the installer directly.
            context.startActivity(installIntent);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // From Android 7.0 up to 8.0, a FileProvider content Uri is used with the authority
            // package name plus ".fileprovider", and read permission is granted to the installer.
            installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(context, BaseApp.get().getPackageName()+".fileprovider", file);
            installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            context.startActivity(installIntent);
        } else {//安卓8.0 未知来源应用安装
            // From Android 8.0, the install-packages permission is requested first and
            // installation continues in callBackInstall.
            XXPermissions.with(context)
                    .permission(Permission.REQUEST_INSTALL_PACKAGES)
                    .request(   (permissions, all)->{
                        callBackInstall(context);
                    });
        }
    }

    /**
     * Requires an existing file, the same package name and equal signature sets. The sets compare
     * without regard to order, an archive with no signatures fails, and any exception gives false.
     */
    private static boolean hasSameSigner(Context context, File apkFile) {
        if (apkFile == null || !apkFile.exists()) return false;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || installed == null) return false;
            if (!TextUtils.equals(archive.packageName, installed.packageName)) return false;
            Signature[] archiveSigs = archive.signatures;
            Signature[] installedSigs = installed.signatures;
            if (archiveSigs == null || installedSigs == null || archiveSigs.length == 0) return false;
            return new HashSet<>(Arrays.asList(archiveSigs)).equals(new HashSet<>(Arrays.asList(installedSigs)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Requires installNewVersion to have stored the file first. Failures, such as a missing
     * provider, are printed and otherwise ignored.
     */
    public void callBackInstall(Context context) {
        try {
            Intent installIntent = new Intent();
            installIntent.setAction(Intent.ACTION_VIEW);
            Uri apkUri = FileProvider.getUriForFile(context, BaseApp.get().getPackageName()+".fileprovider", file);
            installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(installIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 以下为APK文件解析的方法
     */

    public static File getFile(Context context, String path) {
        // Splits at the last slash: "apk/abc.apk" becomes the external files directory "apk" plus
        // "/abc.apk". A path without a slash, or no external storage, gives null.
        int index = path.lastIndexOf("/");
        if(index<0){
            return null;
        }
        File root = context.getExternalFilesDir(path.substring(0, index));
        if(root==null) return null;
        return new File(root.getPath() + "/" + path.substring(index + 1));
    }

    /**
     * Returns the archive's versionName, or null when the file cannot be parsed.
     */
    public static String getApkFileVersionName(String filePath){
        try {
            PackageManager pm = BaseApp.get().getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(filePath,
                    PackageManager.GET_SIGNATURES);
            if (info == null)
                return null;
            return info.versionName;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public boolean isDownloading() {
        return isDownloading;
    }


    /**
     * Called only in check-only mode, after a successful response that carries data.
     */
    public interface CheckUpgradeCallback{
        void onCheckResult(AppUpgradeConfig config);
    }
}
