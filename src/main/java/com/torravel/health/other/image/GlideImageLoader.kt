/*
 * Implements the image picker's ImageLoader by loading local file paths with Picasso. Each path
 * becomes a content URI through the app's FileProvider authority, which is the package name plus
 * ".fileprovider". The image is then resized to the given width and height, fitted with
 * centerInside, and a default drawable is shown while it loads and if it fails. Preview and normal
 * display take the same steps.
 */
package com.torravel.health.other.image

import android.app.Activity
import android.support.v4.content.FileProvider
import android.util.Log
import android.widget.ImageView
import com.imagepicker.loader.ImageLoader
import com.torravel.health.R
import com.squareup.picasso.Picasso
import java.io.File

class GlideImageLoader : ImageLoader {
    /**
     * 图片预览
     */
    override fun displayImagePreview(activity: Activity?, path: String?, imageView: ImageView?, width: Int,
                                     height: Int) {


        Log.d("displayImagePreview", "加载地址-----------------" + path)

         val file =  File(path!!)
         // getUriForFile throws if the file is outside the provider's configured paths, and each
         // !! throws on a null path, activity or view.
         val uri = FileProvider.getUriForFile(activity!!, activity!!.applicationContext.packageName + ".fileprovider", file)
        Picasso
                .with(activity!!)
                .load(uri)//传入地址
                .placeholder(R.drawable.ic_default_image)//加载中图片，可选
                .error(R.drawable.ic_default_image)//加载失败图片，可选
                .resize(width, height)
                .centerInside()
                .into(imageView!!)//传入imageView

    }


    override fun displayImage(activity: Activity?, path: String?, imageView: ImageView?, width: Int,
                              height: Int) {

        Log.d("displayImage", "加载地址-----------------" + path)

         val file =  File(path!!)
         val uri = FileProvider.getUriForFile(activity!!, activity!!.applicationContext.packageName + ".fileprovider", file)

        Picasso
                .with(activity!!)
                .load(uri)//传入地址
                .placeholder(R.drawable.ic_default_image)//加载中图片，可选
                .error(R.drawable.ic_default_image)//加载失败图片，可选
                .resize(width, height)
                .centerInside()
                .into(imageView!!)//传入imageView
    }

    /**
     * Empty body, so calling it has no effect.
     */
    override fun clearMemoryCache() {

    }

}
