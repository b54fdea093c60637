/*
 * Connects each view in the registration layout to a RegisterActivity field and routes its clicks
 * to the matching handler method. bind looks up every id in source through finder, which fails
 * with the quoted description when a view is missing or of the wrong type. It then casts the view
 * into the target field and, where a handler exists, attaches a debouncing click listener that
 * calls it. Three handlers are reachable from two views each: the row and its text field both open
 * the birthday, height and waist/hip pickers. unbind later clears every field that bind assigned.
 */
package com.torravel.health.user.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;
import com.torravel.health.other.widget.switchbutton.SwitchButton;

public class RegisterActivity$$ViewBinder<T extends com.torravel.health.user.view.activity.RegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup reuses the single view variable, so a listener is always attached to the view
   * found just before it. Both findRequiredView and castView throw rather than return null, so
   * after bind returns every bound field holds a view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.registerHeadIv, "field 'avatarIv' and method 'onClickAvatar'");
    target.avatarIv = (ImageView) finder.castView(view, R.id.registerHeadIv, "field 'avatarIv'");
    // DebouncingOnClickListener drops a second click that arrives while an earlier one is still
    // being handled, so a quick double tap on the avatar starts only one photo selection.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickAvatar();
      }
    });
    view = finder.findRequiredView(source, R.id.userNameEt, "field 'accountName'");
    target.accountName = (EditText) finder.castView(view, R.id.userNameEt, "field 'accountName'");
    // The same onClickBirthday handler is wired again to birthdayRl further down, so a tap on the
    // text or anywhere on its row opens the picker.
    view = finder.findRequiredView(source, R.id.birthdayTv, "field 'birthdayEt' and method 'onClickBirthday'");
    target.birthdayEt = (TextView) finder.castView(view, R.id.birthdayTv, "field 'birthdayEt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBirthday();
      }
    });
    view = finder.findRequiredView(source, R.id.heightTv, "field 'heightTv' and method 'onClickHeight'");
    target.heightTv = (TextView) finder.castView(view, R.id.heightTv, "field 'heightTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickHeight();
      }
    });
    view = finder.findRequiredView(source, R.id.waistHipTv, "field 'edWaistHip' and method 'onClickWaistHip'");
    target.edWaistHip = (TextView) finder.castView(view, R.id.waistHipTv, "field 'edWaistHip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickWaistHip();
      }
    });
    // The two gender containers are clickable, while the text and icon views inside them are bound
    // only as fields so that showGender can recolour and hide them.
    view = finder.findRequiredView(source, R.id.l_man, "field 'userMan' and method 'selectSexMan'");
    target.userMan = (LinearLayout) finder.castView(view, R.id.l_man, "field 'userMan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectSexMan();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_register_man, "field 'manInfo'");
    target.manInfo = (TextView) finder.castView(view, R.id.tv_register_man, "field 'manInfo'");
    view = finder.findRequiredView(source, R.id.l_feman, "field 'userFemale' and method 'selectSexFemale'");
    target.userFemale = (LinearLayout) finder.castView(view, R.id.l_feman, "field 'userFemale'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectSexFemale();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_register_woman, "field 'femaleInfo'");
    target.femaleInfo = (TextView) finder.castView(view, R.id.tv_register_woman, "field 'femaleInfo'");
    // The register button's handler validates the form and starts the next screen. Debouncing
    // keeps a double tap from launching that screen twice.
    view = finder.findRequiredView(source, R.id.bt_register, "field 'saveRegister' and method 'onRegisterClick'");
    target.saveRegister = (Button) finder.castView(view, R.id.bt_register, "field 'saveRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRegisterClick();
      }
    });
    view = finder.findRequiredView(source, R.id.signEt, "field 'signEt'");
    target.signEt = (EditText) finder.castView(view, R.id.signEt, "field 'signEt'");
    view = finder.findRequiredView(source, R.id.iv_register_man, "field 'ivRegisterMan'");
    target.ivRegisterMan = (ImageView) finder.castView(view, R.id.iv_register_man, "field 'ivRegisterMan'");
    view = finder.findRequiredView(source, R.id.iv_register_choice_man, "field 'ivRegisterChoiceMan'");
    target.ivRegisterChoiceMan = (ImageView) finder.castView(view, R.id.iv_register_choice_man, "field 'ivRegisterChoiceMan'");
    view = finder.findRequiredView(source, R.id.iv_register_feman, "field 'ivRegisterFemale'");
    target.ivRegisterFemale = (ImageView) finder.castView(view, R.id.iv_register_feman, "field 'ivRegisterFemale'");
    view = finder.findRequiredView(source, R.id.iv_register_choice_feman, "field 'ivRegisterChoiceFemale'");
    target.ivRegisterChoiceFemale = (ImageView) finder.castView(view, R.id.iv_register_choice_feman, "field 'ivRegisterChoiceFemale'");
    // waistIntroduceView is both a field, recoloured by initThemeColor, and a click target that
    // opens the waist/hip explanation.
    view = finder.findRequiredView(source, R.id.waistIntroduceView, "field 'waistIntroduceView' and method 'onClickWaistIntroduceView'");
    target.waistIntroduceView = (ImageView) finder.castView(view, R.id.waistIntroduceView, "field 'waistIntroduceView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickWaistIntroduceView();
      }
    });
    view = finder.findRequiredView(source, R.id.athleteSb, "field 'athleteSb'");
    target.athleteSb = (SwitchButton) finder.castView(view, R.id.athleteSb, "field 'athleteSb'");
    // birthdayRl, heightRl and waistHipRl are found only to receive listeners, so no field is
    // assigned and unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.birthdayRl, "method 'onClickBirthday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBirthday();
      }
    });
    view = finder.findRequiredView(source, R.id.heightRl, "method 'onClickHeight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickHeight();
      }
    });
    view = finder.findRequiredView(source, R.id.waistHipRl, "method 'onClickWaistHip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickWaistHip();
      }
    });
  }

  /**
   * Clears the same 17 fields that bind assigned. Listeners stay attached to the views themselves,
   * and callbacks in the activity that check a field for null, such as the avatar download, can
   * tell the views are gone.
   */
  @Override public void unbind(T target) {
    target.avatarIv = null;
    target.accountName = null;
    target.birthdayEt = null;
    target.heightTv = null;
    target.edWaistHip = null;
    target.userMan = null;
    target.manInfo = null;
    target.userFemale = null;
    target.femaleInfo = null;
    target.saveRegister = null;
    target.signEt = null;
    target.ivRegisterMan = null;
    target.ivRegisterChoiceMan = null;
    target.ivRegisterFemale = null;
    target.ivRegisterChoiceFemale = null;
    target.waistIntroduceView = null;
    target.athleteSb = null;
  }
}
