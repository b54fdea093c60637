/*
 * Builds the adapter for a row of index choices, where each item shows an icon and a name. The
 * item whose type equals the fragment's curIndexType is drawn highlighted in the fragment's theme
 * color. The adapter starts with an empty list. createView builds one item layout and initData
 * styles it for a data item. onClick makes that item the current index and asks the fragment to
 * reset its chart.
 */
package com.torravel.health.chart.view.activity

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.torravel.health.R
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.base.adapter.ListAdapter
import com.torravel.health.chart.model.IndexData
import com.torravel.health.extension.font
import com.torravel.health.extension.viewId
import com.torravel.health.other.image.ImageUtils
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView

internal class IndexRlyAdapterFactory(private val fragment: NewChartFragment): () -> ListAdapter<IndexData>{
    override fun invoke(): ListAdapter<IndexData> {
        return ListAdapter(emptyList(), {
            object: HolderConverter<IndexData>(){
                lateinit var nameTv: TextView
                lateinit var indexImage: ImageView
                lateinit var topImage: ImageView
                override fun createView(context: Context): View {
                    return with(context) {
                        val view = frameLayout {
                            // Each item has a fixed 80dp width. The three children overlap in this
                            // frame and are placed by their top margins: the marker at the top,
                            // the icon from 10dp and the name from 50dp.
                            layoutParams = ViewGroup.LayoutParams(dip(80), matchParent)
                            // marker shown above the selected index
                            topImage = imageView {
                                id = viewId()
                                visibility = View.GONE
                            }.lparams {
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                            indexImage = imageView {
                                id = viewId()
                                scaleType = ImageView.ScaleType.CENTER
                            }.lparams(dip(40), dip(40)) {
                                topMargin = dip(10)
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                            nameTv = textView{
                                font(15f, 0x999999)
                            }.lparams {
                                topMargin = dip(50)
                                gravity = Gravity.CENTER_HORIZONTAL
                            }

                        }
                        view
                    }
                }

                override fun initData(data: IndexData, index: Int) {
                    with(data){
                        nameTv.text = data.name
                        // The icon is decoded from its resource on every bind.
                        val imageBmp = BitmapFactory.decodeResource(fragment.resources, data.imageRes)
                        // Both branches set the marker's visibility, the icon's background and
                        // bitmap, and the text color, so an item's look depends only on whether
                        // its type is the current one.
                        if (fragment.curIndexType == data.type){
                            topImage.setImageBitmap(ImageUtils.replaceColorPix(context, R.drawable.up_triangle, fragment.themeColor))
                            topImage.visibility = View.VISIBLE
                            val drawable = GradientDrawable()
                            drawable.shape = GradientDrawable.OVAL
                            // OR-ing with 0xFF000000 forces full alpha, so a themeColor of
                            // 0x2196F3 becomes the opaque 0xFF2196F3.
                            drawable.setColor(0xFF000000.toInt() or fragment.themeColor)
                            indexImage.background = drawable
                            // The icon is recolored white so it stands out on the filled circle.
                            val replaceImage = ImageUtils.replaceColorPix(0xFFFFFFFF.toInt(), imageBmp)
                            indexImage.setImageBitmap(replaceImage)
                            nameTv.setTextColor(0xFF000000.toInt() or fragment.themeColor)

                        } else {
                            // Unselected items show the plain bitmap on no background, with gray
                            // 0xFF999999 text.
                            topImage.visibility = View.GONE
                            indexImage.setBackground(null)
                            indexImage.setImageBitmap(imageBmp)
                            nameTv.setTextColor(0xFF999999.toInt())
                        }
                    }
                }

                /**
                 * A row's highlight changes only when initData runs again for that row.
                 */
                override fun onClick(data: IndexData, index: Int) {
                    fragment.curIndexType = data.type
                    fragment.resetChartDataWithIndex()
                }
            }
        })
    }
}
