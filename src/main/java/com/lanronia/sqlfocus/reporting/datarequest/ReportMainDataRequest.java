package com.lanronia.sqlfocus.reporting.datarequest;

import com.lanronia.sqlfocus.core.datamodeling.DataRequest;
import com.lanronia.sqlfocus.core.datamodeling.DataRequestEnum;
import com.lanronia.sqlfocus.core.datamodeling.IDataModel;
import com.lanronia.sqlfocus.core.datamodeling.IDataRequest;
import com.lanronia.sqlfocus.core.datamodeling.IDataResult;
import com.lanronia.sqlfocus.core.sessionmanager.ISessionManager;
import com.lanronia.sqlfocus.core.statistic.IIsolation;
import com.lanronia.sqlfocus.core.statistic.StatisticEnum;
import com.lanronia.sqlfocus.reporting.datarequest.config.IReportSectionConfiguration;
import com.lanronia.sqlfocus.reporting.datarequest.config.IReportTableConfiguration;
import com.lanronia.sqlfocus.reporting.dialogs.ProfileWizardInfo;

import java.util.List;

/**
 * Main data request, used to get the data that is needed to create the initial
 * report data structure
 */
public abstract class ReportMainDataRequest extends ReportAbstractRequest {

	private IReportSectionConfiguration configuration;

	/** information from profiler; limits the amount of data to retrieve */
	private ProfileWizardInfo dataLimitationInfo;

	/** used to combine the final data from all received data models */
	private ReportDataObject reportData;

	/** the current data result being expanded */
	private IDataResult currentData;

	/** number of detail requests being executed for the current data result */
	private volatile int detailRequestCnt;

	/**
	 * Set only after every result has been processed. It stays false if the wait is interrupted.
	 */
	private boolean done;

	public ReportMainDataRequest(ISessionManager sessionManager, List<IIsolation> isolations, IReportSectionConfiguration configuration,
			ProfileWizardInfo dataLimitationInfo) {
		super(sessionManager, configuration.getDataRequestType(), isolations);
		this.configuration = configuration;
		this.dataLimitationInfo = dataLimitationInfo;
		reportData = new ReportDataObject();
	}

	/**
	 * This method creates the main data request, needed to get the data for the report
	 */
	@Override
	public void createDataRequest() {

		DataRequest dataRequest = new DataRequest(this, false, configuration.getDataRequestType());

		// Unlike the details request, isolations must not be null here.
		for (IIsolation isolation : isolations) {
			dataRequest.addIsolation(isolation);
		}

		// Caps how many main rows the server returns.
		dataRequest.setNumberLimitation(dataLimitationInfo.getReportOnlyRowsNo());
		dataRequest.addOrdering(IDataRequest.OrderingEnum.DESC, getOrderingStatistic());

		getSessionManager().dispatchDataRequest(dataRequest);
	}

	/**
	 * @return whether all the data has been received
	 */
	public boolean isDone() {
		return done;
	}

	/**
	 * This method handles the data model received from server; its results,
	 * up to the detail rows limit, are expanded with their respective details
	 * 
	 * @param dataModel
	 *            the data model that arrived from server
	 */
	public void receive(IDataModel dataModel) {

		// Only the first N results get detail requests, and the rest are added as they are. With a
		// limit of 3 and 10 results, 3 are expanded and 7 added plain. A limit of 0 or less
		// expands none.
		int detailsLimit = dataLimitationInfo.getIncludeDetailRowsNo();

		for (IDataResult data : dataModel.getResults()) {

			if (detailsLimit > 0) {
				List<IProfileReportDataRequest> detailsRequests = ReportDataRequestFactory.createDetailsDataRequest(getSessionManager(),
						this, getSpecificRequestIsolations(data), configuration);
				reportData.initializeDataReportForDetails(data, configuration);
				// The counter and current result are set before any detail request is dispatched.
				// A reply that comes back early then finds them, and its decrement is not
				// overwritten.
				detailRequestCnt = detailsRequests.size();
				currentData = data;

				// Results are expanded one at a time, because currentData is a single field. The
				// loop below polls every 250 ms until every reply has decremented the counter. An
				// empty request list leaves nothing to wait for.
				for (IProfileReportDataRequest request : detailsRequests) {
					request.createDataRequest();
				}
				detailsLimit--;
			}
			else {
				reportData.addData(data, this.type);
			}
			// wait until all detail requests for the current result have been handled
			while (detailRequestCnt > 0) {
				try {
					Thread.sleep(250);
				}
				catch (InterruptedException e) {
					// stop waiting; keep the interrupt for the caller
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
		// Observers get the combined data only here. An interrupted wait returns earlier, so they
		// are never notified.
		this.done = true;
		setChanged();
		notifyObservers(reportData);
	}

	/**
	 * Extract a parameter from the current result that will be used as an
	 * isolation for getting the detailed data
	 * 
	 * @param data
	 *            data from main result set
	 * @return isolation parameter for details request
	 */
	protected abstract IIsolation createSelectionGenericIsolation(IDataResult data);

	/**
	 * Get the list of isolations that are going to be used to limit the details
	 * result
	 * 
	 * @param data
	 *            data from main result set
	 * @return isolations for details request
	 */
	protected ReportSelectionIsolations getSpecificRequestIsolations(IDataResult data) {
		ReportSelectionIsolations isolations = new ReportSelectionIsolations();

		isolations.addGenericIsolations(getIsolations());
		// Details keep the main request's isolations plus one that selects the current row.
		isolations.addGenericIsolation(createSelectionGenericIsolation(data));

		return isolations;

	}

	/**
	 * Get the statistic that should be used to sort the result in main data
	 * request
	 * 
	 * @return the statistic used for sorting the main data result
	 */
	protected abstract StatisticEnum getOrderingStatistic();

	/**
	 * Synchronized because replies may arrive on several threads. The volatile counter alone would
	 * not make the decrement atomic.
	 */
	@Override
	public synchronized void handleDetails(DataRequestEnum type, IReportTableConfiguration configuration, IDataModel detailsModel) {
		reportData.addDataWithDetails(this.currentData, type, configuration, detailsModel);
		detailRequestCnt--;
	}
}
