package com.torravel.health.domain.base.thread;

import java.util.concurrent.Executor;

/**
 * Runs background work (used as an Rx scheduler through Schedulers.from).
 */
public interface ThreadExecutor extends Executor {
}
