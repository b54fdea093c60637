package com.torravel.health.other.widget.swipe

/** The swipe-to-delete row (other.widget.swipeitemview). */
typealias SwipeItemView = com.torravel.health.other.widget.swipeitemview.SwipeItemView

/** The listener shared by the swipe rows of a list (other.widget.swipeitemview). */
typealias SlideHelper = com.torravel.health.other.widget.swipeitemview.SwipeOnItemListener
