/*
 * Screen for adding, viewing and editing one mood diary entry, driven by the int mode (0 add, 1
 * view, 2 edit). initData sets the mode from whether a diary extra was passed, snapshots the diary
 * into originalDiary and configures the child widgets. initView then applies each mode's layout,
 * and it runs again when the title bar's right action switches from view to edit. The mood,
 * weather and emoji pickers write into diary and the edit box, while images go through
 * MultiUploadImageAdapter, which must report every upload finished before doAdd or doEdit pass the
 * diary to DiaryPresenter. isChange compares the current state with the snapshot to decide whether
 * leaving needs confirmation and whether sharing has to save first.
 */
package com.torravel.health.mooddiary.view.activity;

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

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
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
import com.torravel.health.mooddiary.view.behaivor.IDiaryView;
import com.torravel.health.mooddiary.view.widget.DiaryIconIds;
import com.torravel.health.mooddiary.view.widget.DiaryEditText;
import com.torravel.health.mooddiary.view.widget.DiaryPictureView;
import com.torravel.health.mooddiary.view.widget.OperationView;
import com.torravel.health.mooddiary.view.widget.WeatherPictureView;
import com.torravel.health.mooddiary.widget.DisplayReportView;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.widget.dialog.BaseDialog;
import com.torravel.health.other.widget.dialog.MessageDialog;
import com.torravel.health.other.widget.titlebar.TitleBar;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class AddMoodDiaryActivity extends BaseActivity implements IDiaryView,
        DiaryPictureView.OnMoodClickListener, WeatherPictureView.WeatherChooseListener, OperationView.OperationListener,
        EmojiconsFragment.OnEmojiconClickedListener {

    @Bind(R.id.diaryView)
    DiaryPictureView diaryView;
    @Bind(R.id.titleBar)
    TitleBar titleBar;
    //图片选择
    @Bind(R.id.uploadImageGv)
    GridView uploadImageGv;
    @Bind(R.id.writeOperationView)
    OperationView operationView;
    @Bind(R.id.writeDiaryEd)
    DiaryEditText writeDiaryEd;
    @Bind(R.id.imageGridLayout)
    ImageGridLayout imageGridLayout;
    @Bind(R.id.weatherView)
    WeatherPictureView weatherView;
    @Bind(R.id.insertExpressionIv)
    ImageView emojiIcon;
    @Bind(R.id.showBodyInfoBg)
    ImageView showBodyInfoBg;
    @Bind(R.id.l_viewBodyInfo)
    FrameLayout lViewBodyInfo;
    @Bind(R.id.displayReportView)
    DisplayReportView displayReportView;

    @Bind(R.id.emojiFragmentContainer)
    FrameLayout emojiFragmentContainer;
    @Bind(R.id.emojiHideBtn)
    ImageView emojiHideBtn;

    /**
     * Owns picking and uploading images. doAdd and doEdit read remote paths from it, and isChange
     * asks it whether the image set changed.
     */
    MultiUploadImageAdapter multiUploadImageAdapter;
    /**
     * The entry being built or shown. onMoodClick and onWeatherClick set its mood and weather, and
     * doAdd and doEdit write the edit box text into content before saving.
     */
    DiaryModel diary;
    /**
     * Cloned once in initData and not refreshed when view mode turns into edit mode. isChange
     * compares moodType, weatherType and content against it.
     */
    DiaryModel originalDiary; //做原始数据备份，修改时判断whether数据有变更，有变更事件才生效
    /**
     * Assigned only in initView's view-mode branch, so it is filled once an existing diary has
     * been opened. doEdit matches uploaded paths against it to tell kept images from added ones.
     */
    List<String> moodImageUrls;//编辑修改时候，用于判断是否修改图片，已经删除原有的照片
    DiaryPresenter diaryPresenter = new DiaryPresenterImpl();

    private InputMethodManager imm;
    /**
     * Scratch flag for doEdit's loop: it is set when a remote path matches an existing URL and
     * cleared before the next path is checked.
     */
    boolean moodImageUrlsFlag = false;
    /**
     * Starts at 0 and becomes 1 in initData when a diary extra is present. Only rightClickAction
     * moves it from 1 to 2.
     */
    int mode = 0; // 0:新增 1:查看 2:编辑修改
    /**
     * Title bar right-button action. Add mode saves a new diary without sharing. View mode
     * switches to editing: it enables the edit box, moves the cursor to the end and reapplies the
     * layout. Edit mode saves the changes.
     */
    Runnable rightClickAction = new Runnable() {
        @Override
        public void run() {
            switch (mode) {
                case 0:
                    doAdd(false, 0);
                    break;
                case 1:
                    // mode has to become 2 before initView runs, so that the edit-layout branch is
                    // applied.
                    mode = 2;
                    writeDiaryEd.setEnabled(true);
                    writeDiaryEd.setFocusableInTouchMode(true);
//                    写内容时指定光标显示位置,
                    writeDiaryEd.setSelection(writeDiaryEd.getText().length());
                    writeDiaryEd.requestFocus();
                    initView();
                    break;
                case 2:
                    doEdit();
                    break;
            }
        }
    };

    /**
     * Without extras, initData finds no diary and opens in add mode.
     */
    public static Intent getCallIntent(Context ctx) {
        return new Intent(ctx, AddMoodDiaryActivity.class);
    }

    /**
     * A diary passed under key_diary makes initData open it in view mode (1).
     */
    public static Intent getCallIntent(Context ctx, DiaryModel diaryModel) {
        return new Intent(ctx, AddMoodDiaryActivity.class).putExtra("key_diary", diaryModel);
    }


    /**
     * initView reads this path back in add mode and adds it to the upload grid after a short
     * delay.
     */
    public static Intent getCallIntent(final Context ctx, String firstImageFullPath) {
        Intent intent = new Intent(ctx, AddMoodDiaryActivity.class).putExtra("key_first_image_local_path", firstImageFullPath);

        return intent;
    }

    @Override
    protected void initData() {
        // With an invalid user, none of the views are configured and no presenter view is set.
        if (curUser.isInvalidate()) {
            return;
        }

        // A null extra means a new diary dated now and owned by the current user. Otherwise the
        // stored date is kept for the title and mode becomes 1.
        diary = getIntent().getParcelableExtra("key_diary");
        Date date;
        if (diary == null) {
            //新增
            date = new Date();

            diary = new DiaryModel();
            diary.userId = curUser.getCurUser().serverId;
        } else {
            date = diary.date;
            mode = 1;
        }

        // Deletions only remove from diary.images in edit mode. In add mode the adapter alone
        // holds the picked images, and doAdd rebuilds diary.images from it.
        multiUploadImageAdapter = new MultiUploadImageAdapter(this);
        multiUploadImageAdapter.setOnDeleteListener(new MultiUploadImageAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                if (mode == 2) {
                    diary.removeImage(position);
                }

            }
        });

        initView();

        // The snapshot is taken before any user input, so every later mood, weather or text choice
        // shows up as a difference in isChange.
        originalDiary = (DiaryModel) diary.clone();


        //设置长标题栏的显示数据
        String title = DateUtils.dateToString(date, "M月d日 ")
                + DateUtils.getWeekString(date);
        // The caption shows the diary date (today for a new diary) followed by its weekday. The
        // right-button action is registered here for all modes.
        this.titleBar.setCaptionText(title).setRightClickAction(rightClickAction);

        initCursorEdit();

        // The operation bar starts with the diary's current mood and weather icons, so an opened
        // diary shows its stored choices.
        this.operationView.initMoodData(this.diary.getMoodResId());
        this.operationView.initWeatherData(this.diary.getWeatherResId());
        this.operationView.initShareCircle(R.drawable.sharecircleiv);
        this.operationView.setOperationListener(this);

        // Picker positions are zero-based. onMoodClick and onWeatherClick store position + 1, so
        // the first icon becomes type 1.
        this.diaryView.initData(DiaryModel.moodResIds);
        this.diaryView.setOnMoodClickListener(this);

        this.weatherView.initData(DiaryIconIds.weatherIcons);
        this.weatherView.setWeatherChooseListener(this);

        this.writeDiaryEd.setText(this.diary.content);

        // Kept for openInput, which toggles the soft keyboard through it.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        //显示表情面板
        EmojiconsFragment emojiconsFragment = new EmojiconsFragment();
        emojiconsFragment.setOnEmojiconClickedListener(this);
        // The emoji fragment is added once into its container. Its taps come back through
        // onEmojiconClicked and onEmojiconBackspaceClicked, which edit writeDiaryEd.
        getSupportFragmentManager().beginTransaction().add(R.id.emojiFragmentContainer, emojiconsFragment).commit();

        // Registers this activity with the presenter so results such as shareCircleSuccessBack can
        // reach it.
        diaryPresenter.setView(this);
    }


    /**
     * Back goes through checkChange instead of finishing directly, so unsaved input asks for
     * confirmation first.
     */
    @Override
    public void onBackPressed() {
        checkChange();
    }

    /**
     * Sets visibilities and the title-bar right button for the current mode. Add and edit show the
     * upload grid and emoji icon, while view shows the read-only image grid and, when data is
     * linked, the report frame.
     */
    void initView() {
        switch (mode) {
            case 0:
                // Attach type 1 means the diary has linked measurement data and 2 means it has
                // none. View mode uses 0 instead.
                operationView.setAttachType(diary.hasHistoryData() ? 1 : 2);
                emojiIcon.setVisibility(View.VISIBLE);
                lViewBodyInfo.setVisibility(View.GONE);
                imageGridLayout.setVisibility(View.GONE);
                uploadImageGv.setVisibility(View.VISIBLE);
                uploadImageGv.setAdapter(multiUploadImageAdapter);
                //有图片
                final String firstImagePath = getIntent().getStringExtra("key_first_image_local_path");
                // An image path from the launch intent is added 500 ms later through a Handler on
                // the current thread, after the grid already has its adapter.
                if (StringUtils.isNotEmpty(firstImagePath)) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            multiUploadImageAdapter.addImage(Collections.singletonList(firstImagePath));
                        }
                    }, 500L);
                }
                this.titleBar.setRightText("保存");

                break;
            case 1:
                // In view mode the edit box cannot take focus, so the text stays read-only until
                // rightClickAction re-enables it.
                this.writeDiaryEd.setFocusable(false);
                operationView.setAttachType(0);
                emojiIcon.setVisibility(View.GONE);
                lViewBodyInfo.setVisibility(diary.hasHistoryData() ? View.VISIBLE : View.GONE);
                this.titleBar.setRightIvResId(R.drawable.diary_logo_edit);
                // Records the image URLs present when the diary was opened. Without images, both
                // grids are hidden.
                moodImageUrls = new ArrayList<>();
                if (diary.hasImage()) {
                    moodImageUrls.addAll(diary.getImageUrls());
                    uploadImageGv.setVisibility(View.GONE);
                    imageGridLayout.setVisibility(View.VISIBLE);
                    imageGridLayout.setUrls(diary.getImageUrls());
                } else {
                    imageGridLayout.setVisibility(View.GONE);
                    uploadImageGv.setVisibility(View.GONE);
                }

                break;
            case 2:
                // In edit mode the adapter is seeded with the diary's existing URLs, so its change
                // and new-upload checks measure against them. The edit icon is hidden and replaced
                // by a save label in the theme colour.
                operationView.setAttachType(diary.hasHistoryData() ? 1 : 2);
                emojiIcon.setVisibility(View.VISIBLE);
                lViewBodyInfo.setVisibility(View.GONE);
                uploadImageGv.setVisibility(View.VISIBLE);
                imageGridLayout.setVisibility(View.GONE);
                uploadImageGv.setVisibility(View.VISIBLE);
                uploadImageGv.setAdapter(multiUploadImageAdapter);
                multiUploadImageAdapter.setImages(diary.getImageUrls());
                this.titleBar.setRightText("保存");
                this.titleBar.getRightTv().setTextColor(getThemeColor());
                this.titleBar.setRightIvFlag(false);
                this.titleBar.getRightIv().setVisibility(View.GONE);
                this.titleBar.setRightClickAction(rightClickAction);

                break;
        }
    }

    /**
     * With changes, a dialog is shown whose confirm button finishes without saving. Without
     * changes, the activity finishes at once.
     */
    void checkChange() {
        if (isChange()) {
            MessageDialog dialog = new MessageDialog.Builder().setMessage("您确定放弃本次编写的心情日记么").setContext(this)
                    .setButtonTexts(new String[]{"继续编写", "放弃"})
                    .setDialogButtonClickListener(new BaseDialog.DefaultDialogButtonClickListener() {
                        @Override
                        public void onConfirmClick() {
                            AddMoodDiaryActivity.this.finish();
                        }
                    }).build();
            dialog.show();
        } else {
            finish();
        }

    }

    /**
     * View mode never counts as changed. Otherwise mood, weather and the live edit-box text are
     * compared with the snapshot, then the adapter reports any image change. The first difference
     * found returns true.
     */
    boolean isChange() {
        if (mode == 1) {
            return false;
        }
        if (originalDiary.moodType != diary.moodType) {
            return true;
        }

        if (originalDiary.weatherType != diary.weatherType) {
            return true;
        }

        if (!writeDiaryEd.getText().toString().equals(originalDiary.content)) {
            return true;
        }

        //图片是否变更
        if (multiUploadImageAdapter.isChanged()) {
            return true;
        }

        return false;
    }

    /**
     * Every result is forwarded to the upload adapter without filtering on request code, since the
     * adapter is what started the image picking.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        multiUploadImageAdapter.onActivityResult(requestCode, resultCode, data);
    }

    /*
   * 设置EditText光标样式
   */
    private void initCursorEdit() {
        writeDiaryEd.setCursorVisible(true);
        try {
            // Points TextView's private cursor drawable field at a custom drawable through
            // reflection. If the field is missing or not accessible, the exception is only printed
            // and the default cursor stays.
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(writeDiaryEd, R.drawable.et_cursor_bg);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in order: every upload finished, then non-empty text, then the network. Each
     * failure shows a toast and returns before the presenter is called. The date is stamped as the
     * save time, not the date shown in the title. shareToCircle and circleId pass through
     * unchanged; the right button uses false and 0.
     */
    void doAdd(boolean shareToCircle, long circleId) {
        //上传文件
        if (!multiUploadImageAdapter.isAllOk()) {
            ToastMaker.show(this, "图片还没上传完，请稍后");
            return;
        }
        diary.content = this.writeDiaryEd.getText().toString();
        if(StringUtils.isEmpty(diary.content)) {
            ToastMaker.show(this, "内容不能为空哦");
            return;
        }
        diary.date = DateUtils.getCurrentTime();
        List<String> remoteFiles = multiUploadImageAdapter.allRemotes();
        // diary.images is rebuilt from scratch, so saving twice does not duplicate entries. For
        // example, two finished uploads give two DiaryImageModel entries whose enlarge fields hold
        // the two remote paths.
        diary.images.clear();
        if (remoteFiles.size() > 0) {
            for (String s : remoteFiles) {
                DiaryImageModel image = new DiaryImageModel();
                image.enlarge = s;
                diary.images.add(image);
            }
        }

        if(isNetworkAvailable(this)) {
            diaryPresenter.doAdd(diary, shareToCircle, circleId);
        }else{
            ToastMaker.show(this, "网络不给力，请检查网络设置");
        }
    }

    /**
     * Same upload and empty-text checks as doAdd, but the date is left as stored and the image
     * list is built from only the newly uploaded paths.
     */
    void doEdit() {
        //上传文件
        if (!multiUploadImageAdapter.isAllOk()) {
            ToastMaker.show(this, "图片还没上传完，请稍后");
            return;
        }

        diary.content = this.writeDiaryEd.getText().toString();
        if(StringUtils.isEmpty(diary.content)) {
            ToastMaker.show(this, "内容不能为空哦");
            return;
        }

        // editImagesFinal becomes the full image list sent to the presenter together with the
        // diary. With no new remote paths it stays empty and diary.images is not cleared.
        List<String> remoteFiles = multiUploadImageAdapter.allNewRemote(); //所有新增的图片
        List<String> editImagesFinal = new ArrayList<>();

        diary.removeAllNewImage(); //移除所有新加的图片

        if (remoteFiles.size() > 0) {//有新加图片
            diary.images.clear();
            for (String s : remoteFiles) {
                //判断，不在原有集合里面，即为新图片
                for (String image : moodImageUrls) {
                    // Each remote path is compared with every URL the diary had when opened. For
                    // example, with moodImageUrls [a] and remote paths [a, b], a is kept as it is,
                    // while b gets a URL prefix in editImagesFinal and becomes the only
                    // DiaryImageModel in diary.images.
                    if(image.equals(s)){ //原有的状态+在新图片集合中
                        moodImageUrlsFlag = true;
                        editImagesFinal.add(image);
                        break;
                    }
                }

                // A matched path is already in editImagesFinal, so it is skipped and not turned
                // into a new image model.
                if (moodImageUrlsFlag) {//跳过原有图片
                    moodImageUrlsFlag = false;
                    continue;
                }
                editImagesFinal.add("http://diary-images.example/" + s);
                DiaryImageModel image = new DiaryImageModel();
                image.enlarge = s;
                diary.images.add(image);
            }
        }
        // The network is checked only after the diary and image list are fully built, so a failed
        // check still leaves content and images updated on the diary in memory.
        if(isNetworkAvailable(this)) {
            diaryPresenter.doEdit(diary, editImagesFinal);
        }else{
            ToastMaker.show(this, "网络不给力，请检查网络设置");
        }

    }

    /**
     * 检查当前网络是否可用
     */

    public static boolean isNetworkAvailable(Context context) {

        // Returns true only when the connectivity service exists, an active network is present and
        // connected, and its state is CONNECTED. Any null along the way gives false. It is checked
        // before each presenter call that goes over the network.
        ConnectivityManager connectivity = (ConnectivityManager) context

                .getSystemService(Context.CONNECTIVITY_SERVICE);





        if (connectivity != null) {

            NetworkInfo info = connectivity.getActiveNetworkInfo();

            if (info != null && info.isConnected()) {

                if (info.getState() == NetworkInfo.State.CONNECTED) {

                    return true;

                }

            }

        }

        return false;

    }

    @Override
    protected void initThemeColor() {
        getTitleBar().initThemeColor(getThemeColor());
        diaryView.initThemeColor(getThemeColor());
        weatherView.initThemeColor(getThemeColor());
        operationView.initThemeColor(getThemeColor());
        //半透明的主体颜色
        int colorWithAlpha = Color.argb(66, Color.red(getThemeColor()), Color.green(getThemeColor()), Color.blue(getThemeColor()));
        // Alpha 66 of 255 gives about 26% opacity of the theme colour. For example, theme
        // 0xFF3399CC becomes 0x423399CC.
        showBodyInfoBg.setBackgroundColor(colorWithAlpha);
        displayReportView.setThemeColor(getThemeColor());
    }

    @Override
    protected int getResId() {
        return R.layout.add_mood_diary_activity;
    }

    @Override
    public void onMoodClick(int position) {
        // Stores the one-based mood type and updates the operation bar icon, then closes both
        // pickers. If the edit box is visible, focus returns to it with the keyboard.
        diary.moodType = position + 1;
        operationView.initMoodData(diary.getMoodResId());
        closeMoodAndWeather();
        if (writeDiaryEd != null && writeDiaryEd.isShown()) {
            openInput();
        }
    }

    @Override
    public void onWeatherClick(int position) {
        diary.weatherType = position + 1;
        operationView.initWeatherData(diary.getWeatherResId());
        closeMoodAndWeather();
        if (writeDiaryEd != null && writeDiaryEd.isShown()) {
            openInput();
        }
    }

    public void closeMoodAndWeather() {
        if (diaryView.isShown()) {
            diaryView.setVisibility(View.GONE);
        }
        if (weatherView.isShown()) {
            weatherView.setVisibility(View.GONE);
        }
    }


    public void openInput() {
        writeDiaryEd.requestFocus();
        // The cursor goes to the shorter of the stored content and the edit box text, so it never
        // points past the end of the box.
        writeDiaryEd.setSelection(diary.content.length() > writeDiaryEd.length() ? writeDiaryEd.length() : diary.content.length());
        // toggleSoftInput flips the keyboard's current state rather than forcing it open.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        diaryView.setVisibility(View.GONE);
        weatherView.setVisibility(View.GONE);
    }

    @Override
    public void operationMood() {
        // Mood can only be chosen in add mode. The mood panel is toggled, the weather panel closed
        // and the keyboard hidden, so at most one panel is open at a time.
        if (mode == 1 || mode == 2) {
            return;
        }
        if (diaryView.isShown()) {
            diaryView.setVisibility(View.GONE);
        } else {
            diaryView.setVisibility(View.VISIBLE);
        }
        if (weatherView.isShown()) {
            weatherView.setVisibility(View.GONE);
        }
        hideInput();
    }

    @Override
    public void operationWeather() {
        // Mirror of operationMood for the weather panel, with the same add-mode-only rule.
        if (mode == 1 || mode == 2) {
            return;
        }
        if (weatherView.isShown()) {
            weatherView.setVisibility(View.GONE);
        } else {
            weatherView.setVisibility(View.VISIBLE);
        }
        if (diaryView.isShown()) {
            diaryView.setVisibility(View.GONE);
        }
        hideInput();
    }

    @OnClick({R.id.insertExpressionIv, R.id.emojiHideBtn})
    void onEmojiIconClick(){
        // The panel and its hide button are shown or hidden together, depending on whether the
        // container is currently shown.
        if(emojiFragmentContainer.isShown()){
            emojiFragmentContainer.setVisibility(View.GONE);
            emojiHideBtn.setVisibility(View.GONE);
        }else{
            emojiFragmentContainer.setVisibility(View.VISIBLE);
            emojiHideBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRelateChange() {
        // The same operation-bar button has a different meaning per mode. In add mode it links or
        // unlinks measurement data, in view mode it deletes the diary after confirmation, and in
        // edit mode it does nothing.
        switch (mode) {
            case 0:
                // Unlinking sets measuredDataId back to 0 and shows attach type 2.
                if (diary.hasHistoryData()) {
                    diary.measuredDataId = 0;
                    operationView.setAttachType(2);
                } else {//增加
                    // Linking needs a latest measurement with a non-zero server id that also
                    // passes isValid. Otherwise a toast explains why and nothing changes.
                    MeasuredDataModel model = diaryPresenter.getLastMeasuredData(curUser.getCurUser().serverId);
                    if (model == null || model.serverId == 0) {
                        ToastMaker.show(this, "当前没有已上传的测量数据");
                        return;
                    } else {
                        if (!model.isValid()) {
                            ToastMaker.show(this, "数据无效，无法关联");
                            return;
                        }
                        diary.measuredDataId = model.serverId;
                        operationView.setAttachType(1);
                    }
                }
                break;
            case 1:
                // Delete asks for confirmation first, then checks the network before calling the
                // presenter.
                MessageDialog dialog = new MessageDialog.Builder().setMessage("您确定要删了这篇日记？").setContext(this)
                        .setDialogButtonClickListener(new BaseDialog.DefaultDialogButtonClickListener() {
                            @Override
                            public void onConfirmClick() {
                                //删除当前日记
                                if(isNetworkAvailable(getCtx())) {
                                    diaryPresenter.doDelete(diary);
                                }else{
                                    ToastMaker.show(getCtx(),"网络不给力，请检查网络设置");
                                }
                            }
                        }).build();
                dialog.show();
                break;
            case 2:
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.l_viewBodyInfo)
    void onViewReport(){
        // Does nothing unless the diary has linked measurement data, whose id selects the report
        // to open.
        if(diary.hasHistoryData()) {
            startActivity(ReportNewActivity.Companion.getCallIntentWithServerId(this,diary.measuredDataId,false));
        }
    }

    /**
     * 点击分享到圈子icon
     */
    @Override
    public void operationShareCircleIv() {

        // The circle names are built in the same order as circleList, so the picker's first index
        // maps straight to a circle. The picker starts on the first entry, with white button text
        // and the theme colour for the title and items.
        final List<CircleModel> circleList = diaryPresenter.getMyLocalCircles();
        //获取所有圈子的名字
        final List<String> circleNames = new ArrayList<>();
        for (int i = 0; i < circleList.size(); i++) {
            circleNames.add(circleList.get(i).getName());
        }

        // 选项选择器
        final OptionsPickerView pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // An out-of-range index returns without doing anything, which covers an empty
                // circle list.
                if (options1 < 0 || options1 >= circleList.size()) {
                    return;
                }
                // Add mode saves and shares in one doAdd call. In other modes, a changed diary
                // also goes through doAdd with the share flag, while an unchanged one is shared
                // directly after a network check.
                final long circleId = circleList.get(options1).getServerId();
                //当为增加心情日记的时候,执行添加心情日记的操作,并且执行分享接口
                if (mode == 0) {
                    doAdd(true, circleId);
                } else {
                    //当为编辑或者修改的时候,先判断内容是否修改
                    if(isChange()){
                        doAdd(true, circleId);
                    }else{
                        if(isNetworkAvailable(getCtx())) {
                            diaryPresenter.shareToCircle(circleId, diary);
                        }else{
                            ToastMaker.show(getCtx(),"网络不给力，请检查网络设置");
                        }
                    }
                }
            }
        })
                .setSubmitColor(0xFFFFFFFF)//确定按钮文字颜色
                .setCancelColor(0xFFFFFFFF)//取消按钮文字颜色
                .setTitleBgColor(getThemeColor())//标题背景颜色
                .setTextColorOut(getThemeColor())
                .setTextColorCenter(getThemeColor())
                .setSelectOptions(0)
                .build();
        //设置选择数据
        pickerView.setPicker(circleNames);//一级选择器

        pickerView.show();
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // The emoji panel's backspace deletes from the diary edit box.
        EmojiconsFragment.backspace(writeDiaryEd);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // A chosen emoji is inserted into the diary edit box.
        EmojiconsFragment.input(writeDiaryEd, emojicon);
    }

    @Override
    public void shareCircleSuccessBack(DiaryModel diaryModel) {
        // A successful share shows a toast and closes the screen.
        ToastMaker.show(this,"分享成功");
        finish();
    }


}
