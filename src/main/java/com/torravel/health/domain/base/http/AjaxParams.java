/*
 * Collects request parameters in two insertion-ordered maps, one for strings and one for files.
 * put sorts each value into one map by its runtime type; getParamString turns the string map into
 * an encoded query string; and buildRequestBody sends a url-encoded form when there are no files
 * and a multipart form when there is at least one.
 */
package com.torravel.health.domain.base.http;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Request parameters: plain values go in the query string or a url-encoded form; any File makes
 * the body multipart. The public parameters are added by the http client's interceptor.
 */
public class AjaxParams {

    /**
     * LinkedHashMap keeps the order of first insertion: putting an existing key again replaces its
     * value but keeps its place.
     */
    protected final Map<String, String> urlParams = new LinkedHashMap<>();
    protected final Map<String, File> fileParams = new LinkedHashMap<>();

    public AjaxParams() {
    }

    public AjaxParams(Map<String, ?> source) {
        if (source != null) {
            for (Map.Entry<String, ?> e : source.entrySet()) {
                put(e.getKey(), e.getValue());
            }
        }
    }

    /** A null value removes the key; other values are kept as their string form. */
    public AjaxParams put(String key, Object value) {
        if (key == null) return this;
        if (value == null) {
            urlParams.remove(key);
            fileParams.remove(key);
        } else if (value instanceof File) {
            fileParams.put(key, (File) value);
        } else {
            urlParams.put(key, String.valueOf(value));
        }
        return this;
    }

    /**
     * Java picks this overload for a File argument or a bare null literal, so put(key, null) is
     * ignored here and does not remove the key.
     */
    public AjaxParams put(String key, File file) {
        if (key != null && file != null) fileParams.put(key, file);
        return this;
    }

    public String get(String key) {
        return urlParams.get(key);
    }

    public boolean has(String key) {
        return urlParams.containsKey(key) || fileParams.containsKey(key);
    }

    public void remove(String key) {
        urlParams.remove(key);
        fileParams.remove(key);
    }

    /**
     * Returns the live map, so changes made through it change these parameters.
     */
    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    /** "a=1&b=2", url-encoded in UTF-8. */
    public String getParamString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : urlParams.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            // For example, {q: "a b", n: "1"} gives "q=a+b&n=1", since URLEncoder turns a space
            // into a plus.
            sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this fallback is not reached in practice.
            return s;
        }
    }

    public RequestBody buildRequestBody() {
        if (fileParams.isEmpty()) {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> e : urlParams.entrySet()) {
                builder.add(e.getKey(), e.getValue());
            }
            return builder.build();
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : urlParams.entrySet()) {
            builder.addFormDataPart(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, File> e : fileParams.entrySet()) {
            // The file's own name becomes the part's filename; every file is sent as
            // application/octet-stream whatever its extension.
            builder.addFormDataPart(e.getKey(), e.getValue().getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), e.getValue()));
        }
        return builder.build();
    }

    @Override
    public String toString() {
        return getParamString();
    }
}
