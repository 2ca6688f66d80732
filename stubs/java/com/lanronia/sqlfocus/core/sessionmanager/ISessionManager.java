package com.lanronia.sqlfocus.core.sessionmanager;

import com.lanronia.sqlfocus.core.datamodeling.DataRequest;
import com.lanronia.sqlfocus.core.session.ISession;

/**
 * Stand-in for the session manager of the SQL Focus core (com.lanronia.sqlfocus.core.sessionmanager): it
 * answers the data requests on its session.
 */
public interface ISessionManager {

    ISession getSession();

    /**
     * Answers the request: its receiver gets the rows of the request's type that match every isolation.
     */
    void dispatchDataRequest(DataRequest dataRequest);
}
