package com.lanronia.sqlfocus.core.datamodeling;

import java.util.Collection;

/**
 * Stand-in for the data model of the SQL Focus core (com.lanronia.sqlfocus.core.datamodeling): the rows that
 * answer a data request.
 */
public interface IDataModel {

    Collection<IDataResult> getResults();
}
