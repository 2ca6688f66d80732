/*
 * Main request for the wait events section: results are sorted descending by total event interval,
 * and each expanded result's details are limited to rows with that result's wait event.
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

import java.util.List;

/**
 * Implementation of the ReportMainDataRequest used to retrieve the highest wait
 * event section
 */
public class ReportWaitEventsDataRequest extends ReportMainDataRequest {

	public ReportWaitEventsDataRequest(ISessionManager sessionManager, List<IIsolation> isolations,
			IReportSectionConfiguration configuration, ProfileWizardInfo dataLimitationInfo) {
		super(sessionManager, isolations, configuration, dataLimitationInfo);
	}

	@Override
	protected IIsolation createSelectionGenericIsolation(IDataResult data) {
		// The row's wait event value becomes an equality isolation, added after the generic
		// isolations for that row's detail requests.
		return new Isolation(StatisticEnum.WAIT_EVENT, IsolationType.EQUALS, data.getValue(StatisticEnum.WAIT_EVENT));
	}

	@Override
	protected StatisticEnum getOrderingStatistic() {
		return StatisticEnum.TOTAL_EVENT_INTERVAL;
	}
}
