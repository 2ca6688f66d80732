package com.lanronia.sqlfocus.reporting.datarequest;

import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.sqlfocus.core.SQLFocusCorePlugin;
import com.lanronia.sqlfocus.core.datamodeling.IDataResult;
import com.lanronia.sqlfocus.core.sessionmanager.ISessionManager;
import com.lanronia.sqlfocus.core.statistic.IIsolation;
import com.lanronia.sqlfocus.core.statistic.IStatisticProvider;
import com.lanronia.sqlfocus.core.statistic.Isolation;
import com.lanronia.sqlfocus.core.statistic.IsolationType;
import com.lanronia.sqlfocus.core.statistic.StatisticEnum;
import com.lanronia.sqlfocus.reporting.datarequest.config.IReportSectionConfiguration;
import com.lanronia.sqlfocus.reporting.dialogs.ProfileWizardInfo;

import java.util.List;

/**
 * Implementation of the ReportMainDataRequest used to retrieve the most time
 * consuming statements section
 */
public class ReportSQLTextDataRequest extends ReportMainDataRequest {

	/**
	 * used to cache the statistic used to extract the SQL hash or SQL ID
	 * depending on the server type
	 */
	private StatisticEnum sqlIdStatistic;

	public ReportSQLTextDataRequest(ISessionManager sessionManager, List<IIsolation> isolations,
			IReportSectionConfiguration configuration, ProfileWizardInfo dataLimitationInfo) {
		super(sessionManager, isolations, configuration, dataLimitationInfo);
	}

	@Override
	protected IIsolation createSelectionGenericIsolation(IDataResult data) {

		return new Isolation(getStatistic(), IsolationType.EQUALS, data.getValue(getStatistic()));
	}

	/**
	 * method for getting the correct sql identifier statistic. sql id is
	 * returned for SQL Server and Oracle, sql hash value for other servers
	 * 
	 * @return sql statistic
	 */
	private StatisticEnum getStatistic() {
		if (sqlIdStatistic == null) {
			IStatisticProvider statisticProvider = SQLFocusCorePlugin.getDefault().getStatisticProvider(this.getSessionManager());
			if (statisticProvider != null) {
				sqlIdStatistic = (statisticProvider.getServerType() == EnumServerType.SQLSERVER || statisticProvider.getServerType() == EnumServerType.ORACLE) ? StatisticEnum.SQL_ID : StatisticEnum.SQL_HASH_VALUE;
			}
		}
		return sqlIdStatistic;
	}

	@Override
	protected StatisticEnum getOrderingStatistic() {
		return StatisticEnum.TOTAL_TIME;
	}
}
