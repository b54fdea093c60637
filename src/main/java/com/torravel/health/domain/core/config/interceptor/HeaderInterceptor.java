package com.torravel.health.domain.core.config.interceptor;

/**
 * Adds the common parameters (ApiConfig) to the query of every request.
 */
public class HeaderInterceptor extends com.torravel.health.domain.base.http.interceptor.HeaderInterceptor {
}
