/*
 * Edits an existing user profile or fills in a new one, with click handlers writing picker results
 * straight into a working UserModel. initData reads action_type and an optional key_user extra: a
 * passed user goes straight to render, otherwise the presenter is asked to load one for that
 * action type. render keeps a clone as originalUser, holds the working copy in user and lays out
 * the screen by userType through initShow. An avatar is selected and cropped, shown at once and
 * uploaded in the background, and doEdit refuses to save until that upload has finished.
 */
package com.torravel.health.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.torravel.health.R;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.other.drawable.GradientDrawableUtils;
import com.torravel.health.domain.other.number.NumberUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.other.image.ImagePathListener;
import com.torravel.health.other.image.ImageUploader;
import com.torravel.health.other.image.NewPhotoHandler;
import com.torravel.health.other.image.PhotoHandler;
import com.torravel.health.other.image.SelectPhotoTaskAdapter;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.widget.datapicker.DatePickerDialog;
import com.torravel.health.other.widget.datapicker.HeightPickerDialog;
import com.torravel.health.other.widget.datapicker.WhrPickerDialog;
import com.torravel.health.other.widget.dialog.BaseDialog;
import com.torravel.health.other.widget.dialog.MessageDialog;
import com.torravel.health.other.widget.switchbutton.SwitchButton;
import com.torravel.health.user.model.ManageGroupModel;
import com.torravel.health.user.model.UserModel;
import com.torravel.health.user.presentation.UserEditorPresenter;
import com.torravel.health.user.presentation.impl.UserEditorPresenterImpl;
import com.torravel.health.user.store.UserDao;
import com.torravel.health.user.view.behavior.IUserEditView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EditUserActivity extends BaseActivity implements IUserEditView {
    @Bind(R.id.heightTv)
    TextView heightTv;
    @Bind(R.id.user_head)
    ImageView avatarIv;
    @Bind(R.id.accountLy)
    LinearLayout accountLy;
    @Bind(R.id.accountTv)
    TextView accountTv;
    @Bind(R.id.typeName)
    TextView typeName;
    @Bind(R.id.nameEt)
    EditText nameEt;
    @Bind(R.id.nameLly)
    LinearLayout nameLly;
    @Bind(R.id.ageTv)
    TextView ageTv;
    @Bind(R.id.modelOneTv)
    TextView modeTv;
    @Bind(R.id.l_Waisthip)
    LinearLayout waistHipBar;
    @Bind(R.id.whrLine)
    View whrLine;
    @Bind(R.id.waistHipTv)
    TextView waistHipTv;
    @Bind(R.id.useTypeName)
    TextView useTypeName;
    @Bind(R.id.signEt)
    EditText signEt;
    @Bind(R.id.signNameLly)
    LinearLayout signNameLly;
    @Bind(R.id.l_reg)
    LinearLayout lReg;
    @Bind(R.id.registerTv)
    TextView registerTv;
    @Bind(R.id.manageGroupLy)
    ViewGroup manageGroupLy;
    @Bind(R.id.groupNameTv)
    TextView groupNameTv;
    @Bind(R.id.babyIntroduceView)
    ImageView babyIntroduceView;
    @Bind(R.id.waistIntroduceView)
    ImageView waistIntroduceView;
    @Bind(R.id.deleteBtn)
    Button deleteBtn;
    @Bind(R.id.saveBtn)
    Button saveBtn;
    @Bind(R.id.signView)
    View signView;
    /**
     * Position of the user's group in the list from UserDao, kept so the group picker opens on the
     * current group. initShow sets it from groupId, and the picker sets it from the chosen row.
     */
    int defaultId = 0;
    @Bind(R.id.l_man)
    LinearLayout userMan;
    @Bind(R.id.tv_register_man)
    TextView manInfo;
    @Bind(R.id.l_feman)
    LinearLayout userFemale;
    @Bind(R.id.tv_register_woman)
    TextView femaleInfo;
    @Bind(R.id.iv_register_man)
    ImageView ivRegisterMan;
    @Bind(R.id.iv_register_choice_man)
    ImageView ivRegisterChoiceMan;
    @Bind(R.id.iv_register_feman)
    ImageView ivRegisterFeman;
    @Bind(R.id.iv_register_choice_feman)
    ImageView ivRegisterChoiceFeman;
    @Bind(R.id.athleteSb)
    SwitchButton athleteSb;
    @Bind(R.id.athlete_container)
    LinearLayout athleteContainer;


    private SelectPhotoTaskAdapter mAvatarSelectPhotoTaskAdapter;
    /**
     * Assigned only in render. onClickChangeModel and render read its mode, so edits made to user
     * never change whether the mode may be switched.
     */
    private UserModel originalUser; //编辑前备份的用户item
    private UserModel user; //编辑的用户item
    private PhotoHandler photoHandler;
    /**
     * Kept in step with the switch and by initShow; it is copied into user.personType, as 1 or 0,
     * only when doEdit saves.
     */
    private boolean isAthlete; //是否为运动员
    /**
     * Taken from the action_type extra, 0 when absent. 0 gives the personal-info caption and any
     * other value the new-user caption; only 1 turns on the under-3 baby switch in the age picker
     * and the 3-year birthday reset in the mode picker.
     */
    private int actionType;

    UserEditorPresenter userEditorPresenter = new UserEditorPresenterImpl();
    SpHelper spHelper = SpHelper.getInstance();
    NewPhotoHandler mPhotoHandler;
    /**
     * Its isUploading state is what doEdit checks, so a save waits for the avatar upload started
     * in the path listener below.
     */
    ImageUploader imageUploader = new ImageUploader("user-avatar");

    /**
     * Opens the screen with action_type 0 and no user, so initData asks the presenter for the
     * user.
     */
    public static Intent getCallIntent(Context context) {
        return new Intent(context, EditUserActivity.class).putExtra("action_type", 0);
    }

    /**
     * Passes the user as the key_user parcel, which initData renders directly without asking the
     * presenter.
     */
    public static Intent getCallIntent(Context context, UserModel userModel) {
        return new Intent(context, EditUserActivity.class).putExtra("action_type", 0).putExtra("key_user", userModel);
    }

    /**
     * Lets the caller choose the action type, for example 1 for the new-user flow.
     */
    public static Intent getCallIntent(Context context, int actionType) {
        return new Intent(context, EditUserActivity.class).putExtra("action_type", actionType);
    }

    @Override
    protected int getResId() {
        return R.layout.edit_user_activity;
    }

    @Override
    protected void initData() {

        mPhotoHandler = new NewPhotoHandler(this);
        // Cropping is turned on before the listener is set; the chosen path comes back through
        // onNext once onActivityResult forwards the picker result.
        mPhotoHandler.setNeedCrop(true);
        mPhotoHandler.setPathListener(new ImagePathListener() {
            @Override
            public void onNeedCallNullFilePathCallback() {
            }

            @Override
            public void onNext(@NonNull String imagePath) {
                Log.d("UserEditActivity", "图片路径:  " + imagePath);
                final File file = new File(imagePath);
                // The file is decoded and shown right away, before its upload finishes.
                final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                avatarIv.setImageBitmap(bitmap);
                // This refers to the field user, not the local declared further down. Clearing
                // avatar leaves it null after a failed upload, since only the subscriber's onNext
                // fills in the uploaded path.
                user.avatar = null;
                imageUploader.uploadImage(file, null, new DefaultSubscriber<String>() {
                    @Override
                    public void onNext(String path) {
                        user.avatar = path;
                    }
                });
            }

            @Override
            public void onError(@NonNull String errorMsg) {
            }
        });
        // Defaults to 0 when the extra is missing.
        actionType = getIntent().getIntExtra("action_type", 0);
        if (actionType == 0) {
            getTitleBar().setCaptionText("个人信息");
        } else {
            getTitleBar().setCaptionText("新用户");
        }
        initAthleteSwitchButton();
        // Registers this activity as the presenter's view before the presenter is asked for data
        // below.
        userEditorPresenter.setView(this);
        // This local shadows the field; render assigns the field and takes the backup clone.
        UserModel user = getIntent().getParcelableExtra("key_user");
        if (user == null) {
            userEditorPresenter.initData(actionType);
        } else {
            render(user);
        }
    }

    private void initAthleteSwitchButton() {
        athleteSb.setChangeListener(new SwitchButton.ChangeStateListener() {
            @Override
            public void onChangeState(boolean isOpen) {
                isAthlete = isOpen;
            }
        });
    }

    /**
     * Copies the typed name and sign into user, then checks name, birthday, height and gender in
     * that order, stopping at the first gap. With an empty name and no birthday, only the name
     * message is shown. The name is read from nameEt because setUserField may have stored it as
     * either accountName or alias.
     */
    void doEdit() {
        setUserField();
        String warningStr = null;
        if (StringUtils.isEmpty(nameEt.getText().toString())) {
            warningStr = getResources().getString(R.string.register_username_null);
        } else if (user.birthday == null) {
            warningStr = getResources().getString(R.string.register_birthday_null);
        } else if (0 == user.height) {
            warningStr = getResources().getString(R.string.register_height_null);
        } else if (-1 == user.gender) {
            warningStr = getResources().getString(R.string.register_sex_null);
        }
        if (warningStr != null) {
            ToastMaker.show(this, warningStr);
            return;
        }

        // Runs after the field checks, so a missing field is reported even while the avatar is
        // still uploading.
        if (imageUploader.isUploading()) {
            ToastMaker.show(this, "图片还没上传成功，请稍等");
            return;
        }

        // personType is written only here, so toggling the switch changes nothing in the model
        // until a save.
        user.personType = isAthlete ? 1 : 0;

        userEditorPresenter.doEdit(user);
    }

    @Override
    protected void initThemeColor() {
        getTitleBar().initThemeColor(getThemeColor());
        babyIntroduceView.setBackgroundColor(getThemeColor());
        waistIntroduceView.setBackgroundColor(getThemeColor());
        athleteSb.setThemeColor(getThemeColor());
        saveBtn.setBackground(GradientDrawableUtils.getDrawable(getThemeColor(), 80));
        deleteBtn.setBackground(GradientDrawableUtils.getDrawable(Color.WHITE, 80f, Color.parseColor("#D2D2D2")));
    }


    @OnClick(R.id.l_man)
    public void selectSexMan() {
        user.gender = 1;
        showGender(user.gender);
    }


    @OnClick(R.id.l_feman)
    public void selectSexFemale() {
        user.gender = 0;
        showGender(user.gender);
    }


    /**
     * Any value other than 1, including the unset -1, shows the female row as chosen.
     */
    public void showGender(int sex) {
        if (sex == 1) {
            manInfo.setTextColor(getResources().getColor(R.color.sex_blue_man));
            femaleInfo.setTextColor(getResources().getColor(R.color.color_gray_b3b3b3));

            ivRegisterMan.setVisibility(View.GONE);
            ivRegisterChoiceMan.setVisibility(View.VISIBLE);
            ivRegisterFeman.setVisibility(View.VISIBLE);
            ivRegisterChoiceFeman.setVisibility(View.GONE);
        } else {
            manInfo.setTextColor(getResources().getColor(R.color.color_gray_b3b3b3));

            femaleInfo.setTextColor(getResources().getColor(R.color.sex_pink_woman));
            manInfo.setBackgroundColor(getResources().getColor(R.color.r_all_white));

            ivRegisterMan.setVisibility(View.VISIBLE);
            ivRegisterChoiceMan.setVisibility(View.GONE);
            ivRegisterFeman.setVisibility(View.GONE);
            ivRegisterChoiceFeman.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.user_head)
    public void onClickChangeHead() {
        mPhotoHandler.beginSelectPhoto();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the photo handler; no other result is handled here.
        mPhotoHandler.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.l_age, R.id.ageTv})
    public void onClickChangeAge() {
        //修改用户年龄
        if (this.user == null) return;

        // Nothing happens until render or a restore has set user.
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder()
                .dateChooseListener(new DatePickerDialog.DateChooseListener() {
                    @Override
                    public void onChoose(Date chooseDate) {
                        //设置用户年龄
                        if (!user.isBaby()) {
                            //如果不为宝宝模式，则进行年龄小于10岁或者18岁的判断
                            if (DateUtils.getAge(chooseDate) < 10) {
                                // For a non-baby user the under-10 and under-18 messages are
                                // warnings only, and the date is still stored below. An age of 15
                                // shows the under-18 message and is saved.
                                ToastMaker.show(getCtx(), getResources().getString(R.string.user_age_10));
                            } else if (DateUtils.getAge(chooseDate) < 18) {
                                ToastMaker.show(getCtx(), getResources().getString(R.string.user_age_18));
                            }
                            //如果在新建用户的流程中小于3岁自动切换到宝宝模式
                            if (actionType == 1 && DateUtils.getAge(chooseDate) < 3) {
                                // In the new-user flow an age under 3 switches to baby mode
                                // (userType 3) and hides the waist and hip row. An age of 2
                                // therefore first shows the under-10 message and then switches.
                                user.userType = 3;
                                modeTv.setText("宝宝模式");
                                waistHipBar.setVisibility(View.GONE);
                                whrLine.setVisibility(View.GONE);
                            }
                        }
                        user.birthday = chooseDate;
                        ageTv.setText(user.getBirthdayString());
                    }
                });
        if (user.isBaby()) {
            // A baby's birthday may be no earlier than 3 years before today.
            builder.minDate(DateUtils.getDifferYear(new Date(), -3));
        }
        if (user.birthday != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(user.birthday);
            builder.defaultYear(calendar.get(Calendar.YEAR));
            // Calendar months start at 0, so March is 2 and the picker receives 3.
            builder.defaultMonth(calendar.get(Calendar.MONTH) + 1);
            builder.defaultDay(calendar.get(Calendar.DAY_OF_MONTH));
        }
        builder.context(this)
                .themeColor(getThemeColor())
                .build().show();
    }

    @OnClick({R.id.l_height, R.id.heightTv})
    public void onClickChangeHeight() {
        if (this.user == null) return;
        //修改用户的身高
        HeightPickerDialog.Builder builder = new HeightPickerDialog.Builder()
                .heightChooseListener(new HeightPickerDialog.HeightChooseListener() {
                    @Override
                    public void onChoose(int height) {
                        user.height = height;
                        heightTv.setText(user.getHeightString());
                    }
                });
        if (user.isBaby()) {
            // Baby heights are limited to 30 to 120; other users keep the dialog's own range.
            builder.maxHeight(120);
            builder.minHeight(30);
        }
        if (user.height != 0) {
            // A height of 0 means unset, so the dialog keeps its own starting value.
            builder.defaultHeight(user.height);
        }
        builder.themeColor(getThemeColor()).context(this).build().show();

    }

    @OnClick({R.id.l_Waisthip, R.id.waistHipTv})
    public void onClickChangeWhr() {
        if (this.user == null) return;

        WhrPickerDialog.Builder builder = new WhrPickerDialog.Builder()
                .whrChooseListener(new WhrPickerDialog.WhrChooseListener() {
                    @Override
                    public void onChoose(int chooseWaistline, int chooseHip) {
                        // The float cast avoids integer division: 70 and 90 give about 0.78 rather
                        // than 0.
                        double whr = (float) chooseWaistline / chooseHip;
                        // The ratio, rounded to two places, must lie from 0.5 to 1.5. 40 and 100
                        // give 0.4, which is rejected with neither value stored.
                        if (NumberUtils.getPrecision((float) whr, 2) < 0.5 || NumberUtils.getPrecision((float) whr, 2) > 1.5) {
                            ToastMaker.show(getCtx(), "您设置的腰臀围超出了范围，请重新设置");
                            return;
                        }
                        user.waistline = chooseWaistline;
                        user.hip = chooseHip;
                        waistHipTv.setText(user.getWhrString());
                    }
                });
        // A waistline of 0 means unset, and then neither default is passed.
        if (user.waistline != 0) {
            builder.defaultHip(user.hip);
            builder.defaultWaistline(user.waistline);
        }
        builder.themeColor(getThemeColor()).context(this).build().show();
    }

    @OnClick(R.id.saveBtn)
    public void onClickSaveBtn() {
        doEdit();
    }

    @OnClick({R.id.l_model, R.id.modelOneTv})
    public void onClickChangeModel() {
        if (this.user == null) return;

        // The mode can change only when the user as rendered was a baby or not yet saved; render
        // marks the locked case by recolouring modeTv.
        if (!originalUser.isBaby() && !originalUser.notSave()) {
            ToastMaker.show(this, "普通模式下，不可以修改模式");
            return;
        }
        List<String> modeList = Arrays.asList("普通模式", "宝宝模式");
        OptionsPickerView modePicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Row 1 is baby mode, stored as userType 3; row 0 stores 2.
                user.userType = options1 == 1 ? 3 : 2;
                modeTv.setText(user.getModeString());

                if (user.isBaby()) {
                    waistHipBar.setVisibility(View.GONE);
                    whrLine.setVisibility(View.GONE);
                    // Choosing baby mode clears a height above 80, and in the new-user flow a
                    // birthday more than 3 years back, so the required-field checks make the user
                    // choose them again.
                    if (user.height > 80) {
                        user.height = 0;
                        heightTv.setText("");
                    }
                    //宝宝模式 年龄不能超过3岁
                    if (user.birthday != null && actionType == 1 && DateUtils.getAge(user.birthday) > 3) {
                        user.birthday = null;
                        ageTv.setText("");
                    }
                } else {
                    waistHipBar.setVisibility(View.VISIBLE);
                    whrLine.setVisibility(View.VISIBLE);
                }
            }
        })
                .setSubmitColor(Color.WHITE)
                .setCancelColor(Color.WHITE)
                .setTitleBgColor(getThemeColor())
                .setTextColorOut(getThemeColor())
                .setTextColorCenter(getThemeColor())
                .setSelectOptions(user.userType == 3 ? 1 : 0)
                .build();
        modePicker.setPicker(modeList);
        modePicker.show();
    }


    @OnClick({R.id.groupNameTv, R.id.manageGroupLy})
    public void onClickManageGroup() {
        if (this.user == null) return;
        // Group names are read fresh on each tap in the same order as groupModels, so the picker's
        // row index also indexes the models.
        final List<ManageGroupModel> groupModels = UserDao.INSTANCE.getAllGroupModel();
        final List<String> groupNames = new ArrayList<String>();
        for (int i = 0; i < groupModels.size(); i++) {
            groupNames.add(groupModels.get(i).groupName);
        }

        OptionsPickerView modePicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                defaultId = options1;
                groupNameTv.setText(groupModels.get(options1).groupName);
                // The group is stored by its serverId, which initShow later matches to find the
                // name.
                user.groupId = groupModels.get(options1).serverId;
            }
        })
                .setSubmitColor(Color.WHITE)
                .setCancelColor(Color.WHITE)
                .setTitleBgColor(getThemeColor())
                .setTextColorOut(getThemeColor())
                .setTextColorCenter(getThemeColor())
                .setSelectOptions(defaultId)
                .build();
        modePicker.setPicker(groupNames);
        modePicker.show();
    }

    @OnClick(R.id.babyIntroduceView)
    public void onClickPromptView() {
        // The baby-mode introduction opens only for a baby or an unsaved user; any other tap does
        // nothing.
        if (user.isBaby() || user.notSave()) {
            startActivity(BabyModelIntroduceActivity.createIntent(getCtx(), R.layout.baby_model_info, "宝宝模式"));
        }
    }

    @OnClick(R.id.deleteBtn)
    public void onClickDeleteBtn() {
        // The user is handed to the presenter for deletion only after the dialog is confirmed.
        new MessageDialog.Builder()
                .setMessage("您确定要删除" + user.accountName + "么?")
                .setContext(this)
                .setDialogButtonClickListener(new BaseDialog.DefaultDialogButtonClickListener() {
                    @Override
                    public void onConfirmClick() {
                        userEditorPresenter.deleteUser(user);
                    }
                })
                .build()
                .show();
    }

    @OnClick(R.id.waistIntroduceView)
    void onClickWaistIntroduceView() {
        startActivity(BabyModelIntroduceActivity.createIntent(getCtx(), R.layout.user_waisthip_info, "腰臀围"));
    }

    @OnClick(R.id.l_reg)
    public void onRegisterClick() {
        // Registration needs a non-baby user with a birthday and a height, checked in that order.
        // Only a local family user then goes on, and setUserField first copies the typed name and
        // sign so the next screen gets them.
        String warningStr = null;
        if (user.isBaby()) {
            warningStr = "宝宝用户不可注册";
        } else if (user.birthday == null) {
            warningStr = "生日必填";
        } else if (0 == user.height) {
            warningStr = "身高必填";
        }

        if (null != warningStr) {
            ToastMaker.show(this, warningStr);
            return;
        }
        if (user.isLocalFamily()) {
            setUserField();
            startActivity(FromUserRegisterActivity.getCallIntent(this, user));
        }
    }

    //根据角色显示相应的界面
    public void initShow() {
        // Each userType shows a different set of sections; any value outside -1 to 3 changes none
        // of them, and only the common fields below are filled. For types 0 to 3 the stored avatar
        // is drawn and then user.avatar is cleared, so it stays null unless a new photo is
        // uploaded.
        switch (user.userType) {
            case -1:
                hideAccountBar();
                hideSignBar();
                deleteBtn.setVisibility(View.GONE);
                break;
            case 0:
                user.setAvatarInImageView(avatarIv);
                user.avatar = null;
                // Type 0 shows the username string stored in SpHelper in the account row.
                String userName = spHelper.getString("username", "", true);
                accountTv.setText(userName);
                babyIntroduceView.setVisibility(View.GONE);
                deleteBtn.setVisibility(View.GONE);
                manageGroupLy.setVisibility(View.GONE);
                hideRegisterBar();
                break;
            case 1:
                user.setAvatarInImageView(avatarIv);
                user.avatar = null;
                hideAccountBar();
                // Type 1 also locks the name field.
                nameEt.setEnabled(false);
                babyIntroduceView.setVisibility(View.GONE);
                hideRegisterBar();
                deleteBtn.setVisibility(View.VISIBLE);
                break;
            case 2:
                user.setAvatarInImageView(avatarIv);
                user.avatar = null;
                hideAccountBar();
                babyIntroduceView.setVisibility(View.GONE);
                deleteBtn.setVisibility(View.VISIBLE);
                break;
            case 3:
                user.setAvatarInImageView(avatarIv);
                user.avatar = null;
                hideAccountBar();
                hideRegisterBar();
                waistHipBar.setVisibility(View.GONE);
                whrLine.setVisibility(View.GONE);
                deleteBtn.setVisibility(View.VISIBLE);
                // Type 3, baby mode, hides the waist and hip row and the athlete switch.
                athleteContainer.setVisibility(View.GONE);
                break;
        }
        //设置分组名
        if (user.groupId != 0) {
            List<ManageGroupModel> groupModels = UserDao.INSTANCE.getAllGroupModel();
            for (int i = 0; i < groupModels.size(); i++) {
                // If several groups match, the last one sets the name and defaultId.
                if (user.groupId.equals(groupModels.get(i).serverId)) {
                    defaultId = i;
                    groupNameTv.setText(groupModels.get(i).groupName);
                }
            }
        }

        nameEt.setText(user.getShowName());
        if (user.getShowName() != null) {
            try {
                // Puts the cursor after the name; any exception here is only printed.
                nameEt.setSelection(user.getShowName().length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        showGender(user.gender);
        heightTv.setText(user.getHeightString());
        ageTv.setText(user.getBirthdayString());
        modeTv.setText(user.getModeString());
        signEt.setText(user.sign);
        waistHipTv.setText(user.getWhrString());
        // isAthlete is loaded from personType, so a save without touching the switch keeps the
        // stored value.
        isAthlete = user.personType == 1 ? true : false;
        athleteSb.setChecked(isAthlete);
    }

    void hideAccountBar() {
        accountLy.setVisibility(View.GONE);
    }

    void hideRegisterBar() {
        lReg.setVisibility(View.GONE);
    }

    void hideSignBar() {
        signNameLly.setVisibility(View.GONE);
        signView.setVisibility(View.GONE);
    }

    @Override
    public void render(UserModel userModel) {
        // The clone keeps the state as loaded while the handlers change user, so mode locking
        // depends on what was rendered rather than on later edits.
        this.originalUser = (UserModel) userModel.clone();
        this.user = userModel;
        initShow();
        // Same condition that makes onClickChangeModel refuse a change.
        if (!originalUser.isBaby() && !originalUser.notSave()) {
            modeTv.setTextColor(getResources().getColor(R.color.topic_evaluate_color));
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only user is saved, written before super so it goes into the bundle along with the view
        // state.
        outState.putParcelable("user", user);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Refreshes the picker-backed texts and the waist and hip row from the restored user; the
        // EditText contents come back with the view state restored by super.
        this.user = savedInstanceState.getParcelable("user");
        super.onRestoreInstanceState(savedInstanceState);
        if (this.user != null) {
            heightTv.setText(user.getHeightString());
            ageTv.setText(user.getBirthdayString());
            modeTv.setText(user.getModeString());
            waistHipTv.setText(user.getWhrString());
            waistHipBar.setVisibility(user.isBaby() ? View.GONE : View.VISIBLE);
            whrLine.setVisibility(user.isBaby() ? View.GONE : View.VISIBLE);
        }
    }


    /**
     * doEdit and onRegisterClick both call this before reading user, so the model holds the typed
     * text; the name goes to accountName for the master user and to alias otherwise, while sign is
     * written in both cases.
     */
    void setUserField() {
        if (user.isMaster()) {
            //设置主账号用户姓名
            user.accountName = nameEt.getText().toString();
        } else {
            //设置别名
            user.alias = nameEt.getText().toString();
        }
        user.sign = signEt.getText().toString();
    }

}
