/*
 * Contract for one report data request that also receives data models as an IDataModelReceiver,
 * exposing its request type, its isolations, a chart flag with image width, and a hook for
 * sub-table detail models.
 */
package com.lanronia.sqlfocus.reporting.datarequest;

import com.lanronia.sqlfocus.core.datamodeling.DataRequestEnum;
import com.lanronia.sqlfocus.core.datamodeling.IDataModel;
import com.lanronia.sqlfocus.core.datamodeling.IDataModelReceiver;
import com.lanronia.sqlfocus.core.statistic.IIsolation;
import com.lanronia.sqlfocus.reporting.datarequest.config.IReportTableConfiguration;

import java.util.List;

public interface IProfileReportDataRequest extends IDataModelReceiver {

    boolean isChartRequest();
    
    void setImageWidth(int width);
    
    void createDataRequest();
    
    DataRequestEnum getRequestType();
    
    List<IIsolation> getIsolations();
    
    void handleDetails(DataRequestEnum type, IReportTableConfiguration tableConfig, IDataModel model);
    
}
