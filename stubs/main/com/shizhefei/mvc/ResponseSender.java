// Stand-in for MVCHelper's com.shizhefei.mvc.ResponseSender (no registry serves MVCHelper).
package com.shizhefei.mvc;

/** Where a data source delivers its result or error. */
public interface ResponseSender<DATA> {
    void sendData(DATA data);

    void sendError(Exception exception);
}
