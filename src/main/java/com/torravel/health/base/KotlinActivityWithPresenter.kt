package com.torravel.health.base

/**
 * A KotlinActivity driven by a presenter: the presenter follows the activity's resume, pause and
 * destroy.
 */
abstract class KotlinActivityWithPresenter<out P : Presenter<V>, out V : Presenter.View> : KotlinActivity() {

    abstract val presenter: P

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }
}
