package com.torravel.health.base.view.behavior;

/**
 * A screen whose content is loaded from the server.
 */
public interface ILoadDataView {
}
