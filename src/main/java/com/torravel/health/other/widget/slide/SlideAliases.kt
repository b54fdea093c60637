package com.torravel.health.other.widget.slide

/** The listener shared by the swipe rows of a list (other.widget.swipeitemview). */
typealias SlideHelper = com.torravel.health.other.widget.swipeitemview.SwipeOnItemListener
