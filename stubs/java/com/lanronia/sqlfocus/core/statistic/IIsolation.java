package com.lanronia.sqlfocus.core.statistic;

/**
 * Stand-in for an isolation of the SQL Focus core (com.lanronia.sqlfocus.core.statistic): it keeps the rows
 * whose statistic compares with the value as its type says.
 */
public interface IIsolation {

    StatisticEnum getStatistic();

    IsolationType getType();

    /**
     * @return the value to compare with; a {@link StatisticEnum} stands for that statistic's value in the same row
     */
    Object getValue();
}
