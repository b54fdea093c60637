package com.torravel.health.system.view.adapter.itemadapter;

/**
 * An item of MultiRecyclerAdapter; it asks the factory for its view type (a layout id).
 */
public interface Visitable {

    int type(TypeFactory typeFactory);
}
