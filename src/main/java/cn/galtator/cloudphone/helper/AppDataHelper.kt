/*
 * Gathers apps and APK files a user can pick from. It lists installed non-system apps other than
 * this one, either as selectable APK items or as name and package pairs, and it lists APK files
 * found through the media store. The APK-file results are kept in an object-level cache that is
 * rebuilt only when it is empty or a refresh is forced. The name and package list is rebuilt on
 * every call, and the same shared list object is handed back each time.
 */
package cn.galtator.cloudphone.helper

import android.content.pm.ApplicationInfo
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import cn.galtator.cloudphone.service.vo.ApkFileSelectorInfo
import cn.galtator.cloudphone.service.vo.GlideSupportSelectableItemInfo
import cn.galtator.cloudphone.service.vo.LocationApkInfo
import com.galtator.MainApplication
import com.britenia.ability.base.ExceptionHandlerRepository
import java.io.File

object AppDataHelper {
    // 增加APK包获取，作为宿主自选APk的缓存
    private val apkList = mutableListOf<GlideSupportSelectableItemInfo>()

    // 增加所在位置应用列表
    private val locationApkInfoList = mutableListOf<LocationApkInfo>()

    /**
     * 获取外部已经安装的app包信息
     */
    @Synchronized
    fun getAppInfoListInfo(): List<GlideSupportSelectableItemInfo> {
        // A new list per call, so callers of this method share no state.
        val appList = mutableListOf<GlideSupportSelectableItemInfo>()
        val app = MainApplication.application
        val selfAppInfo = app.applicationInfo
        val pm = app.packageManager
        val packages = pm.getInstalledPackages(0)
        try {
            packages.forEach {
                val appInfo = it.applicationInfo
                // Kotlin's infix and binds tighter than <=, so this is (flags and FLAG_SYSTEM) <=
                // 0; flags with the FLAG_SYSTEM bit set give a positive value and the app is
                // skipped.
                if (appInfo != null && appInfo.publicSourceDir != null && appInfo.flags and ApplicationInfo.FLAG_SYSTEM <= 0) {
                    val publicSourceDir = appInfo.publicSourceDir
                    // Skips any package whose source path contains this app's own package name.
                    if (!publicSourceDir.contains(selfAppInfo.packageName)) {
                        if (File(publicSourceDir).exists()) {
                            val appItem = ApkFileSelectorInfo(publicSourceDir, appInfo.loadIcon(pm))
                            // A label of "Notes" gives the file name "Notes.apk".
                            appItem.fileName = appInfo.loadLabel(pm).toString() + ".apk"
                            appItem.pageName = appInfo.packageName
                            appList.add(appItem)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionHandlerRepository.reportAndPrintException(e)
        }
        return appList
    }

    /**
     * 获取所有最新已经提取候选的apk包列表
     * @param forceRefresh 是否强制刷新缓存
     */
    fun getApkInfoList(forceRefresh: Boolean = false): List<GlideSupportSelectableItemInfo> {
        // A scan that finds nothing leaves the cache empty, so the next call scans again.
        if(apkList.isEmpty() || forceRefresh){
            apkList.clear()
            val uri = Uri.parse("content://media/external/file")
            val projection = arrayOf(MediaStore.Files.FileColumns.DATA)
            val selection3 = MediaStore.Files.FileColumns.DATA + " like ?"
            // Matches any DATA path that ends in ".apk".
            val selectArgs2 = arrayOf("%.apk")
            val cursor =
                MainApplication.application.contentResolver.query(
                    uri,
                    projection,
                    selection3,
                    selectArgs2,
                    null
                )
            try { //这里我加入了try-finally.避免在遍历的时候出现奔溃.导致cursor没有被关闭
                // A null cursor, from a failed query, leaves the cache empty.
                while (cursor!= null && cursor.moveToNext()) {
                    val index: Int = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)
                    if(index < 0){
                        continue
                    }
                    val apkPath: String = cursor.getString(index)
                    val packagemanager = MainApplication.application.packageManager
                    // Files that the package manager cannot parse as an archive are skipped.
                    val pkgInfo = packagemanager.getPackageArchiveInfo(apkPath, 0)?: continue
                    val appInfo = pkgInfo.applicationInfo?: continue
                    val icon = appInfo.loadIcon(packagemanager)
                    val apkItem = ApkFileSelectorInfo(apkPath, icon)
                    apkItem.applicationInfo = appInfo
                    if(!TextUtils.equals(apkItem.applicationInfo!!.packageName, "net.melvirel.android")){
                        apkList.add(apkItem)
                    }
                }
            } finally {
                cursor?.close()
            }
        }
        return apkList
    }

    /**
     * 获取已安装的应用 appName 及packageName
     */
    fun getLocationAppPackageName(): List<LocationApkInfo> {
        // Clearing first keeps repeated calls from piling up duplicate entries.
        locationApkInfoList.clear()
        val app = MainApplication.application
        val selfAppInfo = app.applicationInfo
        val pm = app.packageManager
        val packages = pm.getInstalledPackages(0)
        try {
            packages.forEach {
                val appInfo = it.applicationInfo
                if (appInfo != null && appInfo.publicSourceDir != null && appInfo.flags and ApplicationInfo.FLAG_SYSTEM <= 0) {
                    val publicSourceDir = appInfo.publicSourceDir
                    if (!publicSourceDir.contains(selfAppInfo.packageName)) {
                        val appName = appInfo.loadLabel(pm).toString()
                        // Unlike getAppInfoListInfo, this does not check that the source file
                        // exists.
                        val packageName = it.packageName
                        locationApkInfoList.add(LocationApkInfo(appName, packageName))
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionHandlerRepository.reportAndPrintException(e)
        }
        return locationApkInfoList
    }

}
