/*
 * Shows toasts. The plain overloads all end in a long system toast, after first resolving a string
 * resource or taking the context from a NavigableView. The custom variant inflates its own layout
 * and shows it centred for a short duration.
 */
package com.torravel.health.other.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torravel.health.base.contract.NavigableView;
import com.dravanex.health.R;

public class ToastUtil {


  public static void showToast(Context context, String toastMsg) {
    Toast toast = Toast.makeText(context, toastMsg, Toast.LENGTH_LONG);
    toast.show();
  }

  public static void showToast(Context context, int stringId) {
    ToastUtil.showToast(context, context.getString(stringId));
  }

  public static void showToast(NavigableView view, String toastMsg) {
    ToastUtil.showToast(view.getContext(), toastMsg);
  }

  public static void showCustomToast(Context context, String toastMsg) {
    Toast toast = new Toast(context);
    toast.setGravity(Gravity.CENTER, 0, 0);
    // With a null parent, the layout's root layout params are not applied; the inflated view is
    // handed to the toast as is.
    View view = LayoutInflater.from(context).inflate(R.layout.wifi_device_toast_item, null);
    TextView textView = (TextView) view.findViewById(R.id.toastMessageTV);
    textView.setText(toastMsg);
    toast.setView(view);
    toast.setDuration(Toast.LENGTH_SHORT);
    toast.show();
  }

}
