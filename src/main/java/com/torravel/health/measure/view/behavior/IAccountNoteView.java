package com.torravel.health.measure.view.behavior;

import android.content.Context;

import com.torravel.health.measure.model.AccountNoteDataModel;

import java.util.List;

/**
 * 订单记录界面
 */
public interface IAccountNoteView {
    Context getContext();

    void rendAccountNoteView(List<AccountNoteDataModel> list);
}
