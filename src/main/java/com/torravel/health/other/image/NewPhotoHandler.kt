/*
 * Lets the user pick one image, either by camera or from local storage, then compresses it and
 * reports the result to an ImagePathListener. beginSelectPhoto shows the choice sheet, and each
 * option first requests a permission Observable from PermissionCenter. If granted, it starts
 * ImageGridActivity for a result. The host activity must forward its onActivityResult here, where
 * the first returned path is compressed with Luban into the disk cache directory. Every path ends
 * in either listener onNext with the compressed path or onNeedCallNullFilePathCallback. Crop and
 * selection settings live in the shared ImagePicker singleton, which init and setNeedCrop change.
 */
package com.torravel.health.other.image

import android.content.DialogInterface
import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.util.Log
import com.imagepicker.ImagePicker
import com.imagepicker.bean.ImageItem
import com.imagepicker.ui.ImageGridActivity
import com.imagepicker.view.CropImageView
import com.torravel.health.R
import com.torravel.health.domain.other.file.FileUtils
import com.torravel.health.other.compress.CompressConfig
import com.torravel.health.other.compress.CompressImageUtil
import com.torravel.health.other.dialog.H5SheetDialog
import com.torravel.health.other.dialog.TextColorBean
import com.torravel.health.other.toast.ToastMaker
import com.yolanda.jsbridgelib.permission.PermissionCenter
import java.io.File
import java.util.ArrayList
import rx.Observable
import rx.Observer
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * The given activity hosts the dialog, receives the permission requests and is the one whose
 * onActivityResult gets the picker result.
 */
class NewPhotoHandler(val acitvity: FragmentActivity) {
    /**
     * When true, permission denials go to the listener's onError with the deny message; when false
     * (the default), they are shown as a toast.
     */
    private var needCallBack = false

    /**
     * Every report uses a safe call, so with no listener set the results are dropped without
     * error.
     */
    private var mListener: ImagePathListener? = null

    /**
     * The order matters: beginSelectPhoto maps sheet index 0 to taking a photo and index 1 to
     * picking a local picture.
     */
    val SELECT_ITEMS = arrayOf(acitvity.resources.getString(R.string.take_phone),
            acitvity.resources.getString(R.string.from_local_phone))

    fun setPathListener(listener: ImagePathListener) {
        mListener = listener
    }

    fun setCallBack(needCallBack: Boolean) {
        this.needCallBack = needCallBack
    }

    /**
     * This writes to the ImagePicker singleton, so it changes cropping for every later pick in the
     * app, not only this handler, and overrides the true set by init.
     */
    fun setNeedCrop(needCrop: Boolean) {
        val imagePicker = ImagePicker.getInstance()
        // false 不剪切
        imagePicker.isCrop = needCrop
    }


    fun onStoragePermission(): Observable<Boolean> {
        return PermissionCenter.requestStoragePermission(acitvity)
    }

    fun onCameraPermission(): Observable<Boolean> {
        return PermissionCenter.requestCameraPermission(acitvity)
    }

    /**
     * 开始展示选择头像
     */
    fun beginSelectPhoto() {
        val selectItems = ArrayList<TextColorBean>()
        selectItems.add(TextColorBean(SELECT_ITEMS[0], ""))
        selectItems.add(TextColorBean(SELECT_ITEMS[1], ""))
        val cancleBean = TextColorBean(acitvity.getString(R.string.cancel), "")
        // The two options and the cancel entry all pass an empty string as their colour value.
        val dialog = H5SheetDialog(acitvity, selectItems, cancleBean)

        dialog.setDialogClickListener(object : H5SheetDialog.DialogClickListener {
            override fun onClick(index: Int) {
                if (index == 0) {
                    doTakePhoto()
                } else if (index == 1) {
                    doPickLocalPicture()
                } else {//取消
                    mListener?.onNeedCallNullFilePathCallback()
                }
            }
        })

        // Dismissing the sheet without tapping an item also reports a null path.
        dialog.setOnCancelListener(object : DialogInterface.OnCancelListener {
            override fun onCancel(dialog: DialogInterface?) {
                mListener?.onNeedCallNullFilePathCallback()
            }
        })
        dialog.show()
    }


    /**
     * 选取本地相册
     */
    fun doPickLocalPicture() {
        onStoragePermission()
                .subscribe(object : Observer<Boolean> {
                    override fun onNext(isGranted: Boolean) {

                        if (isGranted) {

                            try {
                                val intent = Intent(acitvity, ImageGridActivity::class.java)
                                // The result comes back to the activity with REQUEST_CODE_IMAGE,
                                // which must then be passed to onActivityResult below.
                                acitvity.startActivityForResult(intent, REQUEST_CODE_IMAGE)
                            } catch (e: Exception) {
                                Log.d("图片获取失败", e.localizedMessage)
                                // If the activity cannot be started, the caller still gets a
                                // null-path report.
                                mListener?.onNeedCallNullFilePathCallback()
                            }

                        } else {
                            if (needCallBack) {
                                mListener?.onError(acitvity.resources.getString(R.string.storage_permission_deny))
                            } else {
                                ToastMaker.show(acitvity, R.string.storage_permission_deny)
                            }
                        }

                    }

                    // A failed permission request is reported exactly like a denial.
                    override fun onError(e: Throwable) {
                        if (needCallBack) {
                            mListener?.onError(acitvity.resources.getString(R.string.storage_permission_deny))
                        } else {
                            ToastMaker.show(acitvity, R.string.storage_permission_deny)
                        }

                    }

                    override fun onCompleted() {
                    }
                })


    }

    /**
     * 拍照选取头像
     */
    fun doTakePhoto() {
        onCameraPermission()
                .subscribe(object : Observer<Boolean> {

                    override fun onNext(isGranted: Boolean) {
                        if (isGranted) {
                            Log.d("NewPhotoHandler", "权限申请成功")
                            try {
                                val intent = Intent(acitvity, ImageGridActivity::class.java)
                                // This is the same grid activity as the local pick, with the
                                // "TAKE" extra set to true and its own request code so the two
                                // launches can be told apart.
                                intent.putExtra("TAKE", true)
                                acitvity.startActivityForResult(intent, REQUEST_CODE_CAMERA)

                            } catch (e: Exception) {
                                Log.d("NewPhotoHandler", "拍照保存失败")
                                mListener?.onNeedCallNullFilePathCallback()
                            }
                        } else {
                            if (needCallBack) {
                                mListener?.onError(acitvity.resources.getString(R.string.camera_permission_deny))
                            } else {
                                ToastMaker.show(acitvity, R.string.camera_permission_deny)
                            }

                            // After a camera denial, a null-path report follows the error or
                            // toast.
                            mListener?.onNeedCallNullFilePathCallback()
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (needCallBack) {
                            mListener?.onError(acitvity.resources.getString(R.string.camera_permission_deny))
                        } else {
                            ToastMaker.show(acitvity, R.string.camera_permission_deny)
                        }

                    }

                    override fun onCompleted() {
                    }

                })
    }

    companion object {

        /**
         * These request codes must not clash with other codes used by the host activity, because
         * onActivityResult dispatches on them.
         */
        const val REQUEST_CODE_IMAGE = 10003
        const val REQUEST_CODE_CAMERA = 10004

        /**
         * Call this before any pick. It sets single selection with a limit of 1, a circular
         * 600x600 px crop frame and 1000x1000 px saved output.
         */
        fun init() {
            val imagePicker = ImagePicker.getInstance()
            imagePicker.imageLoader = GlideImageLoader()   //设置图片加载器
            imagePicker.isShowCamera = false//显示拍照按钮
            //单选模式 多选模式
            imagePicker.isMultiMode = false
            // 是否剪切
            imagePicker.isCrop = true  // false 不剪切
            imagePicker.isSaveRectangle = true //是否按矩形区域保存
            imagePicker.selectLimit = 1    //选中数量限制
            imagePicker.style = CropImageView.Style.CIRCLE  //裁剪框的形状
            imagePicker.focusWidth = 600   //裁剪框的宽度。单位像素
            imagePicker.focusHeight = 600  //裁剪框的高度。单位像素

            imagePicker.outPutX = 1000//保存文件的宽度。单位像素
            imagePicker.outPutY = 1000//保存文件的高度。单位像素
        }
    }


    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d("返回数据", "requestCode-------$requestCode     resultCode-------$resultCode      ")
        // 1004: 选图返回结果, 1005: 返回键退出
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {

            when (requestCode) {
                REQUEST_CODE_IMAGE -> {
                    // The safe cast gives null when data is missing or the extra has another type,
                    // which leads to a null-path report.
                    val images = data?.getSerializableExtra("extra_result_items") as? ArrayList<ImageItem>
                    if (images != null && images.size > 0) {
                        // Only the first item is used, which matches the selectLimit of 1 set in
                        // init.
                        var filePath = images[0].path
                        compressImage(filePath)
                    } else {
                        mListener?.onNeedCallNullFilePathCallback()
                    }
                }
                REQUEST_CODE_CAMERA -> {
                    val images = data?.getSerializableExtra("extra_result_items") as? ArrayList<ImageItem>
                    if (images != null && images.size > 0) {
                        var filePath = images[0].path
                        compressImage(filePath)
                    } else {
                        mListener?.onNeedCallNullFilePathCallback()
                    }
                }
            }

        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            mListener?.onNeedCallNullFilePathCallback()
        } else {
            mListener?.onNeedCallNullFilePathCallback()
        }
    }

    fun compressImage(pathSrc: String) {
        Log.d("返回数据", "图片路径:-----------" + pathSrc)
        // Luban leaves files smaller than 100 KB uncompressed. It writes the output to the app's
        // disk cache directory, and the filter only takes non-empty paths.
        Luban.with(acitvity)
                .load(File(pathSrc))
                .ignoreBy(100)
                .setTargetDir(FileUtils.getDiskCacheDir(acitvity))
                .filter({ path -> path.isNotEmpty() })
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {
                    }

                    override fun onSuccess(file: File?) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        Log.d("压缩图片成功", "file---------${file?.path}")

                        if (file != null) {
                            // The listener gets the compressed file's path, not the original
                            // pickPath.
                            mListener?.onNext(file.path)
                        } else {
                            mListener?.onNeedCallNullFilePathCallback()
                        }

                    }

                    override fun onError(e: Throwable?) {
                        Log.d("压缩图片失败", "e    ${e?.localizedMessage}")
                        // A failed compression reports a null path rather than falling back to the
                        // uncompressed file.
                        mListener?.onNeedCallNullFilePathCallback()
                    }
                }).launch()
    }

    /**
     * maxSize is given in KB and multiplied by 1024; for example, 200 becomes 204800. The longest
     * side is capped at 1440 px and the raw file is kept. Besides the listener, method gets the
     * result path, or "" when none is available.
     */
    fun compressImage(pathSrc: String, maxSize: Int, method: (String) -> Unit) {
        val build = CompressConfig.Builder()
                .setMaxSize(maxSize*1024)
                .setMaxPixel(1440)
                .enableReserveRaw(true)
                .create()
        CompressImageUtil(acitvity, build)
                .compress(pathSrc, object : CompressImageUtil.CompressListener {
                    override fun onCompressSuccess(imgPath: String?) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        Log.d("压缩图片成功", "file---------$imgPath")
                        if (imgPath != null) {
                            mListener?.onNext(imgPath)
                        } else {
                            mListener?.onNeedCallNullFilePathCallback()
                        }

                        // On success, method is called after the listener, with "" when imgPath is
                        // null.
                        method(imgPath ?: "")
                    }

                    override fun onCompressFailed(imgPath: String?, msg: String?) {
                        Log.d("压缩图片失败", "e    ${msg}")
                        // On failure, method gets "" before the listener is told, which is the
                        // reverse of the success order.
                        method("")
                        mListener?.onNeedCallNullFilePathCallback()
                    }
                })
    }
}
