/*
 * A title-bar view that also supplies its Context and draws the list of AccountNoteDataModel it is
 * given.
 */
package com.torravel.health.measure.view.behavior;

import android.content.Context;

import com.torravel.health.base.Presenter;
import com.torravel.health.measure.model.AccountNoteDataModel;

import java.util.List;

/**
 * 订单记录界面
 */
public interface IAccountNoteView extends Presenter.TitleBarView {
    Context getContext();

    void rendAccountNoteView(List<AccountNoteDataModel> list);
}
