package com.lanronia.sqlfocus.reporting.datarequest;

import com.lanronia.sqlfocus.core.datamodeling.IDataResult;
import com.lanronia.sqlfocus.core.sessionmanager.ISessionManager;
import com.lanronia.sqlfocus.core.statistic.IIsolation;
import com.lanronia.sqlfocus.core.statistic.StatisticEnum;
import com.lanronia.sqlfocus.reporting.datarequest.config.IReportSectionConfiguration;
import com.lanronia.sqlfocus.reporting.dialogs.ProfileWizardInfo;

import java.util.List;

/**
 * Sub-class of ReportMainDataRequest; this class overrides the necessary
 * methods to create the data request that retrieves the most used statements
 * included in the “SQL Execution Activity” section
 */
public class ReportExecutionActivityDataRequest extends ReportMainDataRequest {

	public ReportExecutionActivityDataRequest(ISessionManager sessionManager, List<IIsolation> isolations,
			IReportSectionConfiguration configuration, ProfileWizardInfo dataLimitationInfo) {
		super(sessionManager, isolations, configuration, dataLimitationInfo);
	}

	/**
	 * The null is passed on as the selection isolation. Details are then limited only by the
	 * section's own isolations.
	 */
	@Override
	protected IIsolation createSelectionGenericIsolation(IDataResult data) {
		/*
		 * no selection isolation is needed here; the details are the
		 * statements with the most executions
		 */
		return null;
	}

	/**
	 * The main rows are sorted descending by execution count, so the row limit keeps the most
	 * executed statements.
	 */
	@Override
	protected StatisticEnum getOrderingStatistic() {
		return StatisticEnum.EXECUTION_COUNT;
	}

}
