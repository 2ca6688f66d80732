package com.lanronia.sqlfocus.core.datamodeling;

import com.lanronia.sqlfocus.core.statistic.IIsolation;
import com.lanronia.sqlfocus.core.statistic.StatisticEnum;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the data request of the SQL Focus core (com.lanronia.sqlfocus.core.datamodeling): what a
 * receiver asks of the session, answered once.
 */
public class DataRequest implements IDataRequest {

    private final IDataModelReceiver receiver;
    private final DataRequestEnum requestType;
    private final List<IIsolation> isolations = new ArrayList<IIsolation>();
    private final Map<StatisticEnum, OrderingEnum> orderings = new LinkedHashMap<StatisticEnum, OrderingEnum>();
    private int numberLimitation;

    /**
     * @param receiver receives the answer
     * @param polled whether the live profiler repeats the request at each poll; the recorded profile answers once
     * @param requestType the data asked for
     */
    public DataRequest(IDataModelReceiver receiver, boolean polled, DataRequestEnum requestType) {
        this.receiver = receiver;
        this.requestType = requestType;
    }

    public void addIsolation(IIsolation isolation) {
        isolations.add(isolation);
    }

    public void addOrdering(OrderingEnum ordering, StatisticEnum statistic) {
        orderings.put(statistic, ordering);
    }

    public void setNumberLimitation(int numberLimitation) {
        this.numberLimitation = numberLimitation;
    }

    @Override
    public DataRequestEnum getRequestType() {
        return requestType;
    }

    @Override
    public IDataModelReceiver getReceiver() {
        return receiver;
    }

    @Override
    public List<IIsolation> getIsolations() {
        return isolations;
    }

    @Override
    public Map<StatisticEnum, OrderingEnum> getOrderings() {
        return orderings;
    }

    @Override
    public int getNumberLimitation() {
        return numberLimitation;
    }
}
