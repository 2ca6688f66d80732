/*
 * Builds and dispatches one detail data request for a single report table, using the table
 * configuration's request type, the given isolations and descending ordering by the
 * configuration's sort statistics. The data model that comes back through receive is forwarded to
 * the callback together with this request's type and configuration.
 */
package com.lanronia.sqlfocus.reporting.datarequest;

import com.lanronia.sqlfocus.core.datamodeling.DataRequest;
import com.lanronia.sqlfocus.core.datamodeling.IDataModel;
import com.lanronia.sqlfocus.core.datamodeling.IDataRequest;
import com.lanronia.sqlfocus.core.sessionmanager.ISessionManager;
import com.lanronia.sqlfocus.core.statistic.IIsolation;
import com.lanronia.sqlfocus.core.statistic.StatisticEnum;
import com.lanronia.sqlfocus.reporting.datarequest.config.IReportTableConfiguration;

import java.util.List;

/**
 * This class is used to retrieve the data that will be displayed in the table
 * details sections of the report.
 */
public class ReportDetailsRequest extends ReportAbstractRequest {

	private IReportTableConfiguration configuration;
	private IProfileReportDataRequest requestCallback;

	public ReportDetailsRequest(ISessionManager sessionManager, List<IIsolation> isolations,
			IProfileReportDataRequest requestCallback, IReportTableConfiguration configuration) {
		super(sessionManager, configuration.getDataRequestType(), isolations);
		this.configuration = configuration;
		this.requestCallback = requestCallback;
	}

	@Override
	public void createDataRequest() {

		DataRequest dataRequest = new DataRequest(this, false, configuration.getDataRequestType());

		// A null isolation list is tolerated here; the request is then sent without any
		// isolations.
		if (isolations != null) {
			for (IIsolation isolation : isolations) {
				dataRequest.addIsolation(isolation);
			}
		}

		// Each sort statistic adds a descending ordering, in the order the configuration lists
		// them.
		for (StatisticEnum stat : configuration.getSortStatistics()) {
			dataRequest.addOrdering(IDataRequest.OrderingEnum.DESC, stat);
		}

		ISessionManager sessionManager = getSessionManager();
		// Without a session manager nothing is dispatched, so no data model is requested for this
		// table.
		if (null != sessionManager) {
			sessionManager.dispatchDataRequest(dataRequest);
		}
	}

	public void receive(IDataModel dataModel) {
		requestCallback.handleDetails(this.type, this.configuration, dataModel);
	}
}
