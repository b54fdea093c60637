/*
 * Only holds three string keys: a topic source, a ploy and a circle.
 */
package com.torravel.health.airhealth.view.behavior;

public interface SearchTopicView {
    String KEY_TOPIC_FROM = "key_topic_from";
    String KEY_TOPIC_PLOY = "key_topic_ploy";
    String KEY_CIRCLE = "key_circle";
}
