/*
 * Event whose data is a list, built with an empty action.
 */
package com.torravel.health.base

class QNEventList<T> : QNEvent<List<T>>()
