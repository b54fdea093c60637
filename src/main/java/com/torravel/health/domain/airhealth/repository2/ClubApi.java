package com.torravel.health.domain.airhealth.repository2;

/**
 * Club lookups by region and keyword; each method returns an untyped rx.b_2.
 */
public interface ClubApi {
    /**
     * rankId is an extra argument; the other four match loadClubsFiltered.
     */
    rx.b_2 loadClubsFilteredPaged(String countryCode, String provinceCode, String cityCode, String keyword, String rankId);

    rx.b_2 loadClubsFiltered(String countryCode, String provinceCode, String cityCode, String keyword);

    rx.b_2 loadClub(String uniqueCode);
}
