/*
 * Forwards membership-application requests (create-join, experts-join and progress lookup) to an
 * ApplyJoinApi built on the ApiConnection instance. The untyped observables are returned
 * unchanged. Nothing is cached or stored.
 */
package com.torravel.health.domain.airhealth.repository.impl;

import com.torravel.health.domain.airhealth.net.ApplyJoinApi;
import com.torravel.health.domain.airhealth.net.impl.ApplyJoinApiImpl;
import com.torravel.health.domain.airhealth.repository.ApplyJoinRepository;
import com.torravel.health.domain.base.http.ApiConnection;

import rx.Observable;

public class ApplyJoinRepositoryImpl implements ApplyJoinRepository {
    /**
     * Created at construction, so each repository instance owns its own API object.
     */
    ApplyJoinApi applyJoinApi = new ApplyJoinApiImpl(ApiConnection.getInstance());

    @Override
    public Observable createJoin(String name, String mobilePhone, String company, String career, String specialty) {
        return applyJoinApi.createJoin(name, mobilePhone, company, career, specialty);
    }
    @Override
    public Observable expertsJoin(String name, String mobilePhone, String specialty, String autograph) {
        return applyJoinApi.expertsJoin(name, mobilePhone, specialty, autograph);
    }
    @Override
    public Observable progress(String mobilePhone) {
        // The method names differ here: progress delegates to applyProgress, with the phone number
        // as its only key.
        return applyJoinApi.applyProgress(mobilePhone);
    }
}
