// Stand-in for MVCHelper's com.shizhefei.mvc.IAsyncDataSource (no registry serves MVCHelper).
package com.shizhefei.mvc;

/** Loads data asynchronously and answers through the sender. */
public interface IAsyncDataSource<DATA> {
    RequestHandle refresh(ResponseSender<DATA> sender) throws Exception;

    RequestHandle loadMore(ResponseSender<DATA> sender) throws Exception;

    boolean hasMore();
}
