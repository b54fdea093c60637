/*
 * Diary screen contract: the navigation methods inherited from INavigateView plus a single
 * callback of its own. Presenters deliver the outcome named by shareCircleSuccessBack only through
 * that method, passing the DiaryModel involved. An implementing screen must therefore provide both
 * the navigation methods and this callback.
 */
package com.torravel.health.mooddiary.view.behaivor;

import com.torravel.health.base.view.behavior.INavigateView;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.torravel.health.R;
import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.base.view.adapter.MultiUploadImageAdapter;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.main.widget.ImageGridLayout;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.view.activity.ReportNewActivity;
import com.torravel.health.mooddiary.model.DiaryImageModel;
import com.torravel.health.mooddiary.model.DiaryModel;
import com.torravel.health.mooddiary.presentation.DiaryPresenter;
import com.torravel.health.mooddiary.presentation.impl.DiaryPresenterImpl;
import com.torravel.health.mooddiary.view.widget.DiaryEditText;
import com.torravel.health.mooddiary.view.widget.DiaryPictureView;
import com.torravel.health.mooddiary.view.widget.OperationView;
import com.torravel.health.mooddiary.view.widget.WeatherPictureView;
import com.torravel.health.mooddiary.widget.DisplayReportView;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.widget.dialog.BaseDialog;
import com.torravel.health.other.widget.dialog.MessageDialog;
import com.torravel.health.other.widget.titlebar.TitleBar;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * What the presenters call on the IDiaryView screen.
 */
public interface IDiaryView extends INavigateView {
    /**
     * Carries only the DiaryModel and returns nothing, so the screen gets no other data with this
     * call.
     */
    void shareCircleSuccessBack(DiaryModel diaryModel);
}
