package com.torravel.health.domain.base.json;

import com.google.gson.JsonObject;

/**
 * Turns a JSON object of a server answer into a domain object. A subclass overrides parse or
 * parseObject (each defaults to the other; parseObject alone gives null).
 */
public abstract class BaseJsonParser {

    public Object parse(JsonObject jsonObject) {
        return parseObject(jsonObject);
    }

    public Object parseObject(JsonObject jsonObject) {
        return null;
    }
}
