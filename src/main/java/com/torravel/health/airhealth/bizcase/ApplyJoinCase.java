/*
 * Business case for join requests. It unpacks an ApplyJoinModel into plain arguments for the join
 * repository and passes each repository Observable through prepareThread, inherited from BizCase,
 * before returning it to the caller.
 */
package com.torravel.health.airhealth.bizcase;

import com.torravel.health.airhealth.model.ApplyJoinModel;
import com.torravel.health.domain.airhealth.repository.ApplyJoinRepository;
import com.torravel.health.domain.airhealth.repository.impl.ApplyJoinRepositoryImpl;
import com.torravel.health.domain.base.bizcase.BizCase;

import rx.Observable;

public class ApplyJoinCase extends BizCase {

    /**
     * Each case instance builds its own repository implementation; no other instance shares it.
     */
    ApplyJoinRepository applyJoinRepository = new ApplyJoinRepositoryImpl();

    public Observable doJoin(ApplyJoinModel applyJoinModel) {
        return prepareThread(
                applyJoinRepository.createJoin(applyJoinModel.clubName,applyJoinModel.contactName,
                        applyJoinModel.tel,applyJoinModel.content,applyJoinModel.request));
    }

    /**
     * The argument order differs from doJoin: content comes first here and clubName is not used.
     */
    public Observable expertsJoin(ApplyJoinModel applyJoinModel) {
        return prepareThread(
                applyJoinRepository.expertsJoin(
                        applyJoinModel.content,applyJoinModel.contactName,applyJoinModel.tel,applyJoinModel.request));
    }

    /**
     * The request string is forwarded unchanged to the progress query.
     */
    public Observable applyProgress(String request){
        return prepareThread(applyJoinRepository.progress(request));
    }

}
