/*
 * Implements ClubApi by passing each call, with its arguments unchanged and in the same order, to
 * an AffiliateServiceImpl built on HttpClientManager.getInstance(). Nothing is parsed or stored
 * here, so callers receive the service's untyped Observable as it is.
 */
package com.torravel.health.domain.airhealth.repository.impl;

import com.torravel.health.domain.airhealth.api.AffiliateService;
import com.torravel.health.domain.airhealth.api.impl.AffiliateServiceImpl;
import com.torravel.health.domain.airhealth.repository2.ClubApi;
import com.torravel.health.domain.config.HttpClientManager;

public class ClubApiImpl implements ClubApi {
    /**
     * Created per instance, when the object is constructed.
     */
    AffiliateService delegate = new AffiliateServiceImpl(HttpClientManager.getInstance());

    @Override
    public rx.Observable loadClub(String uniqueCode) {
        return this.delegate.getAffiliateStatus(uniqueCode);
    }

    @Override
    public rx.Observable loadClubsFiltered(String countryCode, String provinceCode, String cityCode, String keyword) {
        return this.delegate.saveAffiliateRequest(countryCode, provinceCode, cityCode, keyword);
    }

    @Override
    public rx.Observable loadClubsFilteredPaged(String countryCode, String provinceCode, String cityCode, String keyword, String rankId) {
        return this.delegate.saveClubAffiliate(countryCode, provinceCode, cityCode, keyword, rankId);
    }
}
