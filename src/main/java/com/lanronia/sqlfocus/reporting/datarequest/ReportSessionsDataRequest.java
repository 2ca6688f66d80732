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
 * Implementation of the ReportMainDataRequest used to retrieve the sessions section
 *
 */
public class ReportSessionsDataRequest extends ReportMainDataRequest {

	/**
	 * Create a new instance of this class; call the constructor of the superclass
	 * 
	 * @param sessionManager
	 * @param isolations
	 * @param configuration
	 * @param dataLimitationInfo
	 */
	public ReportSessionsDataRequest(ISessionManager sessionManager, List<IIsolation> isolations,
			IReportSectionConfiguration configuration, ProfileWizardInfo dataLimitationInfo) {
		super(sessionManager, isolations, configuration, dataLimitationInfo);
	}

	@Override
	protected IIsolation createSelectionGenericIsolation(IDataResult data) {
		return new Isolation(StatisticEnum.SESSION_ID, IsolationType.EQUALS, data.getValue(StatisticEnum.SESSION_ID));
	}

	/**
	 * @return the statistic that will be used to sort the main data result
	 */
	@Override
	protected StatisticEnum getOrderingStatistic() {
		return StatisticEnum.TOTAL_TIME;
	}
}
