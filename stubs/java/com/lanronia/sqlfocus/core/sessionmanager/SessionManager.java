package com.lanronia.sqlfocus.core.sessionmanager;

import com.lanronia.sqlfocus.core.datamodeling.DataRequest;
import com.lanronia.sqlfocus.core.datamodeling.IDataRequest.OrderingEnum;
import com.lanronia.sqlfocus.core.datamodeling.IDataResult;
import com.lanronia.sqlfocus.core.session.ISession;
import com.lanronia.sqlfocus.core.session.ProfileSession;
import com.lanronia.sqlfocus.core.statistic.IIsolation;
import com.lanronia.sqlfocus.core.statistic.StatisticEnum;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Part of the SQL Focus core stand-in (com.lanronia.sqlfocus.core.sessionmanager): answers data requests from
 * the rows of a recorded profile, on the caller's thread.
 */
public class SessionManager implements ISessionManager {

    private final ProfileSession session;

    public SessionManager(ProfileSession session) {
        this.session = session;
    }

    @Override
    public ISession getSession() {
        return session;
    }

    /**
     * Hands the request's receiver the rows of the request's type that match every isolation, ordered by the
     * request's orderings and cut to its number limitation.
     */
    @Override
    public void dispatchDataRequest(DataRequest dataRequest) {
        List<Map<StatisticEnum, Object>> matching = new ArrayList<Map<StatisticEnum, Object>>();
        for (Map<StatisticEnum, Object> row : session.getRows(dataRequest.getRequestType())) {
            if (matches(row, dataRequest.getIsolations())) {
                matching.add(row);
            }
        }
        for (Map.Entry<StatisticEnum, OrderingEnum> ordering : reversed(dataRequest.getOrderings())) {
            StatisticEnum statistic = ordering.getKey();
            int direction = ordering.getValue() == OrderingEnum.DESC ? -1 : 1;
            // rows without the statistic go last
            Collections.sort(matching, (row1, row2) -> row1.get(statistic) == null || row2.get(statistic) == null
                    ? Boolean.compare(row1.get(statistic) == null, row2.get(statistic) == null)
                    : direction * compareValues(row1.get(statistic), row2.get(statistic)));
        }
        int limit = dataRequest.getNumberLimitation();
        Collection<IDataResult> results = new ArrayList<IDataResult>();
        for (Map<StatisticEnum, Object> row : matching) {
            if (limit > 0 && results.size() == limit) {
                break;
            }
            results.add(row::get);
        }
        Collection<IDataResult> model = Collections.unmodifiableCollection(results);
        dataRequest.getReceiver().receive(() -> model);
    }

    private static List<Map.Entry<StatisticEnum, OrderingEnum>> reversed(Map<StatisticEnum, OrderingEnum> orderings) {
        List<Map.Entry<StatisticEnum, OrderingEnum>> entries = new ArrayList<Map.Entry<StatisticEnum, OrderingEnum>>(
                orderings.entrySet());
        Collections.reverse(entries);
        return entries;
    }

    private static boolean matches(Map<StatisticEnum, Object> row, List<IIsolation> isolations) {
        for (IIsolation isolation : isolations) {
            if (isolation == null) {
                continue;
            }
            Object actual = row.get(isolation.getStatistic());
            Object expected = isolation.getValue() instanceof StatisticEnum ? row.get((StatisticEnum) isolation.getValue())
                    : isolation.getValue();
            if (actual == null || expected == null) {
                return false;
            }
            int order = compareValues(actual, expected);
            boolean match;
            switch (isolation.getType()) {
            case GT:
                match = order > 0;
                break;
            case LT:
                match = order < 0;
                break;
            case LTE:
                match = order <= 0;
                break;
            default:
                match = order == 0;
            }
            if (!match) {
                return false;
            }
        }
        return true;
    }

    private static int compareValues(Object value1, Object value2) {
        if (value1 instanceof Number && value2 instanceof Number) {
            return Double.compare(((Number) value1).doubleValue(), ((Number) value2).doubleValue());
        }
        return value1.toString().compareTo(value2.toString());
    }
}
