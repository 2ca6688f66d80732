/*
 * Keeps the request type, isolations, session manager and chart image width that concrete report
 * requests share. It extends Observable so that a report job can register as an observer and
 * receive results. Subclasses must implement createDataRequest, while chart handling defaults to
 * off and handleDetails does nothing.
 */
package com.lanronia.sqlfocus.reporting.datarequest;

import com.lanronia.sqlfocus.core.datamodeling.DataRequestEnum;
import com.lanronia.sqlfocus.core.datamodeling.IDataModel;
import com.lanronia.sqlfocus.core.sessionmanager.ISessionManager;
import com.lanronia.sqlfocus.core.statistic.IIsolation;
import com.lanronia.sqlfocus.reporting.datarequest.config.IReportTableConfiguration;

import java.util.List;
import java.util.Observable;

/**
 * 
 * Base class for all classes that revolve around creating a data request associated with the poll. Always associated with poll data request.
 * 
 */
public abstract class ReportAbstractRequest extends Observable implements IProfileReportDataRequest {
    
    /**
     * Returned by getRequestType, which the export job compares against CHART and against each
     * section's data request type.
     */
    protected DataRequestEnum type;
    /**
     * The caller's list is stored and returned by getIsolations without being copied.
     */
    protected List<IIsolation> isolations;
    /**
     * Stays 0 unless setImageWidth is called; the export job calls it only for requests whose
     * isChartRequest returns true.
     */
    protected int imageWidth;
    protected ISessionManager sessionManager;
    
    public ReportAbstractRequest(ISessionManager sessionManager, DataRequestEnum requestType, List<IIsolation> isolations) {
        this.type = requestType;
        this.isolations = isolations;
        this.sessionManager = sessionManager;
    }
    
    protected ISessionManager getSessionManager() {
        return sessionManager;
    }
 
    /*
     * (non-Javadoc)
     * @see com.lanronia.sqlfocus.reporting.datarequest.IProfileReportDataRequest#isChartRequest()
     */
    public boolean isChartRequest() {
        // Returns false by default, so the export job leaves imageWidth at 0; only subclasses
        // returning true receive the page width.
        return false;
    }

    /*
     * (non-Javadoc)
     * @see com.lanronia.sqlfocus.reporting.datarequest.IProfileReportDataRequest#getRequestType()
     */
    public DataRequestEnum getRequestType() {
        return type;
    }
    
    /*
     * (non-Javadoc)
     * @see com.lanronia.sqlfocus.reporting.datarequest.IProfileReportDataRequest#getIsolations()
     */
    public List<IIsolation> getIsolations() {
        return isolations;
    }
    
    /*
     * (non-Javadoc)
     * @see com.lanronia.sqlfocus.reporting.datarequest.IProfileReportDataRequest#createDataRequest()
     */
    public abstract void createDataRequest();

    /*
     * (non-Javadoc)
     * @see com.lanronia.sqlfocus.reporting.datarequest.IProfileReportDataRequest#handleDetails(com.lanronia.sqlfocus.core.datamodeling.DataRequestEnum, com.lanronia.sqlfocus.reporting.datarequest.config.IReportTableConfiguration, com.lanronia.sqlfocus.core.datamodeling.IDataModel)
     */
    public void handleDetails(DataRequestEnum type, IReportTableConfiguration tableConfig, IDataModel model) {
        // Default implementation is to do nothing.
    }

    /*
     * (non-Javadoc)
     * @see com.lanronia.sqlfocus.reporting.datarequest.IProfileReportDataRequest#setImageWidth(int)
     */
    public void setImageWidth(int width) {
        imageWidth = width;
    }

}
