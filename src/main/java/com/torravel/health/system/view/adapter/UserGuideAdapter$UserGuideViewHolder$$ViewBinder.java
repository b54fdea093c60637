/*
 * Binds the question text, its expand or collapse icon and the answer text of a user guide row
 * into the holder, and releases them on unbind.
 */
package com.torravel.health.system.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class UserGuideAdapter$UserGuideViewHolder$$ViewBinder<T extends UserGuideAdapter.UserGuideViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override

    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        // Each view is required, so a row layout lacking the id fails at once with the quoted
        // field name instead of leaving a null field for init and setExtend to use later.
        target.questionTv = (TextView) finder.castView(
                (View) finder.findRequiredView(source,
                        R.id.questionTv, "field 'questionTv'"),
                R.id.questionTv, "field 'questionTv'");

        target.questionIv = (ImageView) finder.castView(
                (View) finder.findRequiredView(source,
                        R.id.questionIv, "field 'questionIv'"),
                R.id.questionIv, "field 'questionIv'");

        target.answerTv = (TextView) finder.castView(
                (View) finder.findRequiredView(source,
                        R.id.answerTv, "field 'answerTv'"),
                R.id.answerTv, "field 'answerTv'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields releases the row's views when the holder is unbound.
        target.questionTv = null;
        target.questionIv = null;
        target.answerTv = null;
    }
}
