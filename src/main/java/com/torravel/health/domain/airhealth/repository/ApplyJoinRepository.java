/*
 * Declares the calls for applying to create a circle, joining as an expert and checking progress,
 * each returning an untyped Observable.
 */
package com.torravel.health.domain.airhealth.repository;

import rx.Observable;

public interface ApplyJoinRepository {
    Observable createJoin(String circleWay, String name, String expert, String area, String contracts);

    Observable expertsJoin(String name, String phoneNumber, String leaderText, String qrcodeText);

    Observable progress(String qrcodeText);
}
