/*
 * Maps a circle JSON object onto Circle through Gson reflection, matching keys to Circle's fields.
 */
package com.torravel.health.domain.airhealth.mapper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torravel.health.domain.airhealth.Circle;
import com.torravel.health.domain.base.mapper.BaseJsonMapper;

public class CircleJsonMapper extends BaseJsonMapper<Circle> {

  private Gson gson;

  public CircleJsonMapper() {
    gson = new Gson();
  }

  @Override
  public Circle transform(JsonObject jsonObject) {
    return gson.fromJson(jsonObject, Circle.class);
  }
}
