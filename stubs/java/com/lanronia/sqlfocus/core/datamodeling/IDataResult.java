package com.lanronia.sqlfocus.core.datamodeling;

import com.lanronia.sqlfocus.core.statistic.StatisticEnum;

/**
 * Stand-in for a result row of the SQL Focus core (com.lanronia.sqlfocus.core.datamodeling).
 */
public interface IDataResult {

    /**
     * @return the value of the statistic in this row, typed by its data type; null when the row lacks it
     */
    Object getValue(StatisticEnum statistic);
}
