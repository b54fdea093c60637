/*
 * Serves as the VoiceListView of its own FaqPresenter. initData binds itself and asks for the
 * items. The list that comes back through showVoiceList is turned into UserGuideDataModel entries
 * and rendered on the bound guide view.
 */
package com.torravel.health.system.presentation.impl;

import com.torravel.health.system.faq.FaqPresenter;
import com.torravel.health.system.model.UserGuideDataModel;
import com.torravel.health.system.model.VoiceOption;
import com.torravel.health.system.presentation.UserGuidePresenter;
import com.torravel.health.system.view.behavior.IUserGuideView;
import com.torravel.health.system.view.contract.VoiceListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide's questions and answers come from FaqPresenter's list; each label becomes a title and
 * each value its content.
 */
public class UserGuidePresenterImpl implements UserGuidePresenter, VoiceListView {
    private final FaqPresenter faqPresenter = new FaqPresenter();
    private IUserGuideView userGuideView;

    @Override
    public void initData() {
        // Binding right before loading makes the FAQ list report back to this object.
        faqPresenter.setView(this);
        faqPresenter.loadItems();
    }

    @Override
    public void setView(IUserGuideView view) {
        userGuideView = view;
    }

    @Override
    public void showVoiceList(List<VoiceOption> voiceList) {
        // Sized to the incoming list. An empty list renders an empty guide.
        List<UserGuideDataModel> models = new ArrayList<>(voiceList.size());
        for (VoiceOption option : voiceList) {
            UserGuideDataModel model = new UserGuideDataModel();
            model.title = option.label;
            model.content = option.value;
            models.add(model);
        }
        // setView must have run before the items arrive, or this dereferences null.
        userGuideView.render(models);
    }
}
