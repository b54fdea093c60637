/*
 * Wires the views of EditUserActivity's layout into the activity's fields and click handlers
 * through ButterKnife, and clears those fields again. bind looks up each view by id in the given
 * source, casts it to the field's type and stores it on the target. For clickable views it then
 * attaches a debounced listener that calls the matching target method. unbind only nulls the
 * fields; the listeners set during bind stay on the views. bind must run after the layout is in
 * place, because every lookup is required and fails when its id is absent.
 */
package com.torravel.health.user.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

/**
 * The type parameter lets this binder serve EditUserActivity or any subclass of it, since every
 * field and method is reached through target.
 */
public class EditUserActivity$$ViewBinder<T extends com.torravel.health.user.view.activity.EditUserActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout missing any of these ids makes bind throw instead of
   * leaving a field null. The quoted description names the field or method and is used in that
   * error message. One view can carry both a field and a click handler, and several ids share one
   * handler.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; each listener is attached to the view it currently holds, before
    // the next lookup replaces it.
    View view;
    view = finder.findRequiredView(source, R.id.heightTv, "field 'heightTv' and method 'onClickChangeHeight'");
    target.heightTv = finder.castView(view, R.id.heightTv, "field 'heightTv'");
    // The listener calls target directly, and target is final so the anonymous classes can capture
    // it. Because unbind removes no listeners, a later click still reaches the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeHeight();
      }
    });
    // The view with id user_head is stored as avatarIv. Field names also differ from ids for
    // modelOneTv, stored as modeTv, and for l_Waisthip, stored as waistHipBar.
    view = finder.findRequiredView(source, R.id.user_head, "field 'avatarIv' and method 'onClickChangeHead'");
    target.avatarIv = finder.castView(view, R.id.user_head, "field 'avatarIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeHead();
      }
    });
    // Views bound only as fields get no listener here; any click behaviour on them must be set by
    // the activity itself.
    view = finder.findRequiredView(source, R.id.accountLy, "field 'accountLy'");
    target.accountLy = finder.castView(view, R.id.accountLy, "field 'accountLy'");
    view = finder.findRequiredView(source, R.id.accountTv, "field 'accountTv'");
    target.accountTv = finder.castView(view, R.id.accountTv, "field 'accountTv'");
    view = finder.findRequiredView(source, R.id.typeName, "field 'typeName'");
    target.typeName = finder.castView(view, R.id.typeName, "field 'typeName'");
    view = finder.findRequiredView(source, R.id.nameEt, "field 'nameEt'");
    target.nameEt = finder.castView(view, R.id.nameEt, "field 'nameEt'");
    view = finder.findRequiredView(source, R.id.nameLly, "field 'nameLly'");
    target.nameLly = finder.castView(view, R.id.nameLly, "field 'nameLly'");
    // ageTv calls onClickChangeAge, and the l_age row further down calls the same method, so
    // tapping either the value or its row opens the same picker.
    view = finder.findRequiredView(source, R.id.ageTv, "field 'ageTv' and method 'onClickChangeAge'");
    target.ageTv = finder.castView(view, R.id.ageTv, "field 'ageTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeAge();
      }
    });
    view = finder.findRequiredView(source, R.id.modelOneTv, "field 'modeTv' and method 'onClickChangeModel'");
    target.modeTv = finder.castView(view, R.id.modelOneTv, "field 'modeTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeModel();
      }
    });
    // Both the l_Waisthip bar and the waistHipTv text call onClickChangeWhr.
    view = finder.findRequiredView(source, R.id.l_Waisthip, "field 'waistHipBar' and method 'onClickChangeWhr'");
    target.waistHipBar = finder.castView(view, R.id.l_Waisthip, "field 'waistHipBar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeWhr();
      }
    });
    // whrLine and signView are declared as plain View on the activity, so the found view is
    // assigned without castView.
    view = finder.findRequiredView(source, R.id.whrLine, "field 'whrLine'");
    target.whrLine = view;
    view = finder.findRequiredView(source, R.id.waistHipTv, "field 'waistHipTv' and method 'onClickChangeWhr'");
    target.waistHipTv = finder.castView(view, R.id.waistHipTv, "field 'waistHipTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeWhr();
      }
    });
    view = finder.findRequiredView(source, R.id.useTypeName, "field 'useTypeName'");
    target.useTypeName = finder.castView(view, R.id.useTypeName, "field 'useTypeName'");
    view = finder.findRequiredView(source, R.id.signEt, "field 'signEt'");
    target.signEt = finder.castView(view, R.id.signEt, "field 'signEt'");
    view = finder.findRequiredView(source, R.id.signNameLly, "field 'signNameLly'");
    target.signNameLly = finder.castView(view, R.id.signNameLly, "field 'signNameLly'");
    view = finder.findRequiredView(source, R.id.l_reg, "field 'lReg' and method 'onRegisterClick'");
    target.lReg = finder.castView(view, R.id.l_reg, "field 'lReg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClick();
      }
    });
    view = finder.findRequiredView(source, R.id.registerTv, "field 'registerTv'");
    target.registerTv = finder.castView(view, R.id.registerTv, "field 'registerTv'");
    // manageGroupLy and groupNameTv both lead to onClickManageGroup.
    view = finder.findRequiredView(source, R.id.manageGroupLy, "field 'manageGroupLy' and method 'onClickManageGroup'");
    target.manageGroupLy = finder.castView(view, R.id.manageGroupLy, "field 'manageGroupLy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickManageGroup();
      }
    });
    view = finder.findRequiredView(source, R.id.groupNameTv, "field 'groupNameTv' and method 'onClickManageGroup'");
    target.groupNameTv = finder.castView(view, R.id.groupNameTv, "field 'groupNameTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickManageGroup();
      }
    });
    view = finder.findRequiredView(source, R.id.babyIntroduceView, "field 'babyIntroduceView' and method 'onClickPromptView'");
    target.babyIntroduceView = finder.castView(view, R.id.babyIntroduceView, "field 'babyIntroduceView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPromptView();
      }
    });
    view = finder.findRequiredView(source, R.id.waistIntroduceView, "field 'waistIntroduceView' and method 'onClickWaistIntroduceView'");
    target.waistIntroduceView = finder.castView(view, R.id.waistIntroduceView, "field 'waistIntroduceView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWaistIntroduceView();
      }
    });
    // deleteBtn and saveBtn are kept as fields as well as wired, because the activity recolours
    // them and changes their visibility.
    view = finder.findRequiredView(source, R.id.deleteBtn, "field 'deleteBtn' and method 'onClickDeleteBtn'");
    target.deleteBtn = finder.castView(view, R.id.deleteBtn, "field 'deleteBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeleteBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.saveBtn, "field 'saveBtn' and method 'onClickSaveBtn'");
    target.saveBtn = finder.castView(view, R.id.saveBtn, "field 'saveBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSaveBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.signView, "field 'signView'");
    target.signView = view;
    // The l_man and l_feman rows carry the gender choice; their text and icon children below are
    // bound as fields only, so the activity can restyle them.
    view = finder.findRequiredView(source, R.id.l_man, "field 'userMan' and method 'selectSexMan'");
    target.userMan = finder.castView(view, R.id.l_man, "field 'userMan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectSexMan();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_register_man, "field 'manInfo'");
    target.manInfo = finder.castView(view, R.id.tv_register_man, "field 'manInfo'");
    view = finder.findRequiredView(source, R.id.l_feman, "field 'userFemale' and method 'selectSexFemale'");
    target.userFemale = finder.castView(view, R.id.l_feman, "field 'userFemale'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectSexFemale();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_register_woman, "field 'femaleInfo'");
    target.femaleInfo = finder.castView(view, R.id.tv_register_woman, "field 'femaleInfo'");
    view = finder.findRequiredView(source, R.id.iv_register_man, "field 'ivRegisterMan'");
    target.ivRegisterMan = finder.castView(view, R.id.iv_register_man, "field 'ivRegisterMan'");
    view = finder.findRequiredView(source, R.id.iv_register_choice_man, "field 'ivRegisterChoiceMan'");
    target.ivRegisterChoiceMan = finder.castView(view, R.id.iv_register_choice_man, "field 'ivRegisterChoiceMan'");
    view = finder.findRequiredView(source, R.id.iv_register_feman, "field 'ivRegisterFeman'");
    target.ivRegisterFeman = finder.castView(view, R.id.iv_register_feman, "field 'ivRegisterFeman'");
    view = finder.findRequiredView(source, R.id.iv_register_choice_feman, "field 'ivRegisterChoiceFeman'");
    target.ivRegisterChoiceFeman = finder.castView(view, R.id.iv_register_choice_feman, "field 'ivRegisterChoiceFeman'");
    // athleteSb and athleteContainer are fields only; the switch gets its change listener from the
    // activity, not from this binder.
    view = finder.findRequiredView(source, R.id.athleteSb, "field 'athleteSb'");
    target.athleteSb = finder.castView(view, R.id.athleteSb, "field 'athleteSb'");
    view = finder.findRequiredView(source, R.id.athlete_container, "field 'athleteContainer'");
    target.athleteContainer = finder.castView(view, R.id.athlete_container, "field 'athleteContainer'");
    // These last three rows have no field on the activity. They are looked up only to attach the
    // age, height and model handlers, matching the ageTv, heightTv and modelOneTv bindings above.
    view = finder.findRequiredView(source, R.id.l_age, "method 'onClickChangeAge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeAge();
      }
    });
    view = finder.findRequiredView(source, R.id.l_height, "method 'onClickChangeHeight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeHeight();
      }
    });
    view = finder.findRequiredView(source, R.id.l_model, "method 'onClickChangeModel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeModel();
      }
    });
  }

  /**
   * Nulls each of the 34 bound fields so the activity no longer holds its views; the click
   * listeners set by bind stay attached.
   */
  @Override public void unbind(T target) {
    target.heightTv = null;
    target.avatarIv = null;
    target.accountLy = null;
    target.accountTv = null;
    target.typeName = null;
    target.nameEt = null;
    target.nameLly = null;
    target.ageTv = null;
    target.modeTv = null;
    target.waistHipBar = null;
    target.whrLine = null;
    target.waistHipTv = null;
    target.useTypeName = null;
    target.signEt = null;
    target.signNameLly = null;
    target.lReg = null;
    target.registerTv = null;
    target.manageGroupLy = null;
    target.groupNameTv = null;
    target.babyIntroduceView = null;
    target.waistIntroduceView = null;
    target.deleteBtn = null;
    target.saveBtn = null;
    target.signView = null;
    target.userMan = null;
    target.manInfo = null;
    target.userFemale = null;
    target.femaleInfo = null;
    target.ivRegisterMan = null;
    target.ivRegisterChoiceMan = null;
    target.ivRegisterFeman = null;
    target.ivRegisterChoiceFeman = null;
    target.athleteSb = null;
    target.athleteContainer = null;
  }
}
