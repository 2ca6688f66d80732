package com.lanronia.sqlfocus.core.session;

/**
 * Stand-in for a profiling session of the SQL Focus core (com.lanronia.sqlfocus.core.session).
 */
public interface ISession {

    ISessionMetadata getMetadata();
}
