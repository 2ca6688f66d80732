/*
 * Main data request for the blockers section, with rows ordered by total time. Each result row's
 * session id narrows the selection. The blocked-sessions table for that row is limited to sessions
 * whose blocking instance and blocking session equal the row's instance id and SID, so it lists
 * the sessions that the row blocks.
 */
package com.lanronia.sqlfocus.reporting.datarequest;

import com.lanronia.sqlfocus.core.datamodeling.IDataResult;
import com.lanronia.sqlfocus.core.sessionmanager.ISessionManager;
import com.lanronia.sqlfocus.core.statistic.IIsolation;
import com.lanronia.sqlfocus.core.statistic.Isolation;
import com.lanronia.sqlfocus.core.statistic.IsolationType;
import com.lanronia.sqlfocus.core.statistic.StatisticEnum;
import com.lanronia.sqlfocus.reporting.datarequest.config.IReportSectionConfiguration;
import com.lanronia.sqlfocus.reporting.dialogs.ProfileWizardInfo;

import java.util.ArrayList;
import java.util.List;

public class ReportBlockersDataRequest extends ReportMainDataRequest {

    public ReportBlockersDataRequest(ISessionManager sessionManager, List<IIsolation> isolations, IReportSectionConfiguration sectionConfig, ProfileWizardInfo dataLimitationInfo) {
        super(sessionManager, isolations, sectionConfig, dataLimitationInfo);
    }

    /*
     * (non-Javadoc)
     * @see com.lanronia.sqlfocus.reporting.datarequest.ReportMainDataRequest#createSelectionGenericIsolation(com.lanronia.sqlfocus.core.datamodeling.IDataResult)
     */
    @Override
    protected IIsolation createSelectionGenericIsolation(IDataResult data) {
        // The generic selection isolation matches on SESSION_ID, unlike the blocked-sessions
        // filter below, which uses SID.
        return new Isolation(StatisticEnum.SESSION_ID, IsolationType.EQUALS, 
                data.getValue(StatisticEnum.SESSION_ID));
    }
    
    /*
     * (non-Javadoc)
     * @see com.lanronia.sqlfocus.reporting.datarequest.ReportMainDataRequest#getSpecificRequestIsolations(com.lanronia.sqlfocus.core.datamodeling.IDataResult)
     */
    @Override
    protected ReportSelectionIsolations getSpecificRequestIsolations(IDataResult data) {
        // Starts from the base class isolations and adds one table-specific pair.
        ReportSelectionIsolations selectionIsolations = super.getSpecificRequestIsolations(data);

        // Both isolations go to the same table, so a blocked session must match both the instance
        // and the session.
        List<IIsolation> blockersIsolations = new ArrayList<IIsolation>();
        // blocking instance
        blockersIsolations.add(new Isolation(StatisticEnum.BLOCKING_INSTANCE, IsolationType.EQUALS, 
                data.getValue(StatisticEnum.INSTANCE_ID)));
        // blocking session
        blockersIsolations.add(new Isolation(StatisticEnum.BLOCKING_SESSION, IsolationType.EQUALS, 
                data.getValue(StatisticEnum.SID)));
        // Attached only to BLOCKED_SESSIONS, so the other tables keep the base isolations.
        selectionIsolations.addTableIsolations(ReportDataTableType.BLOCKED_SESSIONS, blockersIsolations);
        
        return selectionIsolations;
    }
    
    /*
     * (non-Javadoc)
     * @see com.lanronia.sqlfocus.reporting.datarequest.ReportMainDataRequest#getOrderingStatistic()
     */
    @Override
    protected StatisticEnum getOrderingStatistic() {
        // TOTAL_TIME is the statistic that the base request uses to order rows.
        return StatisticEnum.TOTAL_TIME;
    }

}
