package com.torravel.health.domain.airhealth.repository2;

/**
 * Club lookups by region and keyword; each method returns an untyped rx.Observable.
 */
public interface ClubApi {
    /**
     * rankId is an extra argument; the other four match loadClubsFiltered.
     */
    rx.Observable loadClubsFilteredPaged(String countryCode, String provinceCode, String cityCode, String keyword, String rankId);

    rx.Observable loadClubsFiltered(String countryCode, String provinceCode, String cityCode, String keyword);

    rx.Observable loadClub(String uniqueCode);
}
