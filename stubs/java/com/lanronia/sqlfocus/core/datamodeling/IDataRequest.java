package com.lanronia.sqlfocus.core.datamodeling;

import com.lanronia.sqlfocus.core.statistic.IIsolation;
import com.lanronia.sqlfocus.core.statistic.StatisticEnum;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the data request of the SQL Focus core (com.lanronia.sqlfocus.core.datamodeling).
 */
public interface IDataRequest {

    enum OrderingEnum {
        ASC, DESC
    }

    DataRequestEnum getRequestType();

    IDataModelReceiver getReceiver();

    List<IIsolation> getIsolations();

    /**
     * @return the orderings, the first one the most significant
     */
    Map<StatisticEnum, OrderingEnum> getOrderings();

    /**
     * @return the most rows to return; no limit when 0 or less
     */
    int getNumberLimitation();
}
