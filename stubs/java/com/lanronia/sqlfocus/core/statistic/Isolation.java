package com.lanronia.sqlfocus.core.statistic;

/**
 * Stand-in for the isolation of the SQL Focus core (com.lanronia.sqlfocus.core.statistic).
 */
public class Isolation implements IIsolation {

    private final StatisticEnum statistic;
    private final IsolationType type;
    private final Object value;

    public Isolation(StatisticEnum statistic, IsolationType type, Object value) {
        this.statistic = statistic;
        this.type = type;
        this.value = value;
    }

    @Override
    public StatisticEnum getStatistic() {
        return statistic;
    }

    @Override
    public IsolationType getType() {
        return type;
    }

    @Override
    public Object getValue() {
        return value;
    }
}
