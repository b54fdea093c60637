/*
 * Renders views into bitmaps and writes them to image files for sharing or saving. The
 * RecyclerView path rebuilds every adapter item off-screen and stacks the items under a header
 * from ShareHeadHolderConverter. It adds a footer from ShareBottomHolderConverter when
 * showTmallCode is true. It then returns an Observable that writes the PNG on the IO scheduler.
 * The single-view and view-list paths draw and write synchronously, returning the temp file path
 * or an empty string on failure. saveImageToGallery asks for storage permission, and only then
 * does saveBitmapToPictureDir write a JPEG to the public Pictures folder and notify the media
 * scanner.
 */
package com.torravel.health.other.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torravel.health.base.BaseApplication;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.measure.view.holderconverter.ShareBottomHolderConverter;
import com.torravel.health.measure.view.holderconverter.ShareHeadHolderConverter;
import com.torravel.health.other.image.PhotoHandler;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.permission.PermissionRepeater;
import com.torravel.health.user.model.UserModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ScreenShoot {


    public static String getBitmap(View v, Context context) {
        String path = getBitmapByView(v, context);
        return path;
    }

    public static Observable<String> getBitmap(RecyclerView v, Context context, UserModel userModel, Date date,boolean showTmallCode) {
        Observable<String> path = getBitmapByView(v, context, userModel, date,showTmallCode);
        return path;
    }
    /**
     * All drawing happens on the calling thread; only the file write is deferred into the returned
     * Observable. The RecyclerView must already be measured, because its measured width sets the
     * image width.
     */
    public static Observable<String> getBitmapByView(RecyclerView rv,
                                                     final Context context,
                                                     UserModel userModel,
                                                     Date measureDate,
                                                     boolean showTmallCode) {
        List<View> bitList = new ArrayList<>();
        // Vertical overlap, in pixels, given to the first item over the header in the drawing loop
        // below.
        int margin = UIUtils.dpToPx(30);
        //return a bitmap of RecyclerView by drawingCache
        RecyclerView.Adapter adapter = rv.getAdapter();
        int width = rv.getMeasuredWidth();
        int h = 0;
        //create every view's  bitmap
        View view;
        Bitmap bitmap;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Creates and binds a fresh holder for every position instead of reading the visible
            // children, so items scrolled off screen are included.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(rv, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            // Exact width with unbounded height lets each item report its full natural height,
            // which is added to h.
            holder.itemView.measure(
                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            );
            h += holder.itemView.getMeasuredHeight();
            view = holder.itemView;
            bitList.add(view);
        }
        //加载顶部
        ShareHeadHolderConverter holderConverter;
        holderConverter = new ShareHeadHolderConverter(BaseApplication.getAppContext().getThemeColor());
        holderConverter.createViewForAdapter(context);
        // Header data: the user and the measurement time formatted as yyyy-MM-dd HH:mm:ss.
        Pair<UserModel, String> data = new Pair<>(userModel, DateUtils.dateToString(measureDate, "yyyy-MM-dd HH:mm:ss"));
        holderConverter.initData(data, 0);
        View headView = holderConverter.view;
        headView.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        );


        //加载底部

        ShareBottomHolderConverter bottomConverter = new ShareBottomHolderConverter(BaseApplication.getAppContext().getThemeColor());
        bottomConverter.createViewForAdapter(context);
        bottomConverter.initData("", 0);
        View bottomView = bottomConverter.view;
        bottomView.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        );
        h += headView.getMeasuredHeight();
        // The footer is measured either way, but it adds to the image height only when
        // showTmallCode is true, matching the drawing step below.
        if (showTmallCode) {
            h += bottomView.getMeasuredHeight();
        }
        //create a bitmap
        bitmap = Bitmap.createBitmap(width, h,
                Bitmap.Config.ARGB_8888);
        //draw the bitmap
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();

        // The RecyclerView's background is stretched over the whole image; without a background,
        // the image is filled white.
        if (rv.getBackground() != null) {
            Drawable drawable = rv.getBackground();
            drawable = drawable.mutate();
            drawable.setBounds(0, 0, width, h);
            drawable.draw(canvas);
        } else {
            paint.setColor(Color.WHITE);
            canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
        }


        //添加头部
        Rect newRec = new Rect();
        newRec.left = 0;
        newRec.right = width;
        newRec.top = 0;
        int measuredHeight = headView.getMeasuredHeight();
        newRec.bottom = newRec.top + measuredHeight;

        // Off-screen views need a layout pass before buildDrawingCache can capture them; the
        // header is then scaled into the top strip newRec.
        headView.layout(0, 0, headView.getMeasuredWidth(), headView.getMeasuredHeight());
        headView.buildDrawingCache();
        canvas.drawBitmap(headView.getDrawingCache(), null, newRec, null);

        // tdHeight is the running top edge for the next piece, starting just below the header.
        int tdHeight = measuredHeight;
        for (int j = 0; j < bitList.size(); j++) {
            View item = bitList.get(j);
            measuredHeight = item.getMeasuredHeight();
            item.layout(0, 0, item.getMeasuredWidth(), item.getMeasuredHeight());
            item.buildDrawingCache();
            Bitmap cacheBitmap = item.getDrawingCache();
            // When the cache is null, the item is not drawn, but tdHeight still advances below so
            // later items keep their positions.
            if (cacheBitmap != null) {
                Rect rect = new Rect();
                // Horizontal margins from RecyclerView.LayoutParams narrow the destination, and
                // drawBitmap scales the item into the narrower rect.
                if (item.getLayoutParams() instanceof RecyclerView.LayoutParams){
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) item.getLayoutParams();
                    rect.left = layoutParams.leftMargin;
                    rect.right = width-layoutParams.rightMargin;
                } else {
                    rect.left = 0;
                    rect.right = width;
                }
                rect.top = tdHeight;
                rect.bottom = rect.top + measuredHeight;
                // Only the first item's top moves up by margin while its bottom stays put. It
                // covers the last part of the header and is stretched over measuredHeight +
                // margin. Example: header 200, item 300 and margin 90 give a rect from 110 to 500.
                if (j == 0) {
                    rect.top -= margin;
                }
                canvas.drawBitmap(cacheBitmap, null, rect, null);
            }

            tdHeight += measuredHeight;
        }

        //添加底部
        if (showTmallCode) {
            Rect bottomRec = new Rect();
            bottomRec.left = 0;
            bottomRec.right = width;
            // The footer starts where the last item ended.
            bottomRec.top = tdHeight;
            int height = bottomView.getMeasuredHeight();
            bottomRec.bottom = bottomRec.top + height;

            bottomView.layout(0, 0, bottomView.getMeasuredWidth(), bottomView.getMeasuredHeight());
            bottomView.buildDrawingCache();
            canvas.drawBitmap(bottomView.getDrawingCache(), null, bottomRec, null);
        }


        // Observable.create is lazy, so nothing is written until a subscriber arrives. The path is
        // then emitted once followed by completion, or onError is sent with the IOException.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String path = PhotoHandler.generateTempImagePath(context);
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(path);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                    subscriber.onNext(path);
                    subscriber.onCompleted();
                } catch (IOException e) {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException ignored) {
                        }
                    }
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    //    return a bitmap of View
    public static String getBitmapByView(View v, Context context) {
        Bitmap bitmap = null;
        bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        String path = PhotoHandler.generateTempImagePath(context);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        if (fos != null) {
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (IOException e) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
                return "";
            }
        }
        return path;
    }

    //    return a bitmap of Viewlist
    public static String getBitmap(List<View> bitList, Context context) {
        Bitmap bitmap = null;
        int width = 0, height = 0;
        //get the height and width
        for (View view : bitList) {
            width = view.getMeasuredWidth();
            height += view.getMeasuredHeight();
        }

        //create a bitmap
        bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);

        //draw the bitmap
        Canvas canvas = new Canvas(bitmap);
        int itemTop = 0;
        // Each view's top is the sum of the heights of the views before it. save and restore keep
        // one view's translation from carrying over to the next.
        for (int i = 0; i < bitList.size(); i++) {
            if (i > 0) {
                itemTop += bitList.get(i - 1).getMeasuredHeight();
            }
            canvas.save();

            canvas.translate(0, itemTop);
            bitList.get(i).draw(canvas);
            canvas.restore();
        }

        FileOutputStream fos = null;

        String path = PhotoHandler.generateTempImagePath(context);
        try {

            fos = new FileOutputStream(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        if (fos != null) {
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
                return "";
            }
        }
        return path;
    }


    /**
     * Writes only if the user grants storage permission, and the path of the saved file is not
     * passed back. Unit.INSTANCE is returned because the callback is a Kotlin Function1 called
     * from Java.
     */
    public static void saveImageToGallery(final FragmentActivity context, final Bitmap bmp) {
        PermissionRepeater.requestStoragePermission(context, "您未授予轻牛存储权限,无法保存图片,请在权限管理中开启存储权限", new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean on) {
                if (on) {
                    saveBitmapToPictureDir(context, bmp);
                }
                return Unit.INSTANCE;
            }
        });
    }


    /**
     * Writes a quality-100 JPEG to Pictures/dravanex. Returns the absolute path, or "" after a
     * toast when writing fails.
     */
    public static String saveBitmapToPictureDir(Context context, Bitmap bmp) {
        // 首先保存图片
        String storePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/dravanex";
        File appDir = new File(storePath);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Files are named by the current milliseconds, so two saves in the same millisecond write
        // to the same file.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            //通过io流的方式来压缩保存图片
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("-------------" + e);
            ToastMaker.show(context,"保存图片失败");
            return "";
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
        //保存图片后发送广播通知更新数据库
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
        return file.getAbsolutePath();
    }

}
