/*
 * Collects report rows in insertion order, each optionally paired with detail tables keyed by
 * table type. Rows enter through addData; initializeDataReportForDetails then creates empty
 * placeholders for a section's sub-tables, and addDataWithDetails fills a placeholder's model once
 * a detail result arrives, so detail results only stick for rows that were initialized first.
 */
package com.lanronia.sqlfocus.reporting.datarequest;

import com.lanronia.sqlfocus.core.datamodeling.DataRequestEnum;
import com.lanronia.sqlfocus.core.datamodeling.IDataModel;
import com.lanronia.sqlfocus.core.datamodeling.IDataResult;
import com.lanronia.sqlfocus.reporting.datarequest.config.IReportSectionConfiguration;
import com.lanronia.sqlfocus.reporting.datarequest.config.IReportTableConfiguration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReportDataObject {

    /**
     * A null value marks a row with no details; LinkedHashMap keeps rows in the order they were
     * added.
     */
    private Map<IDataResult, ReportDetailsCollection> reportData;
    
    public ReportDataObject() {
        reportData = new LinkedHashMap<IDataResult, ReportDataObject.ReportDetailsCollection>();
    }
    
    public void addDataWithDetails(IDataResult data, DataRequestEnum type, IReportTableConfiguration tableConfig, IDataModel detailsModel) {
        // Rows not initialized for details have no collection here, so their detail model is
        // dropped.
        ReportDetailsCollection details = reportData.get(data);
        if( details != null ) {
            details.addDetails(tableConfig, detailsModel);
        }
    }
    
    public void addData(IDataResult data, DataRequestEnum type) {
        // Putting null also wipes any details already set up for this row, so call this before
        // initializing details.
        reportData.put(data, null);
    }
    
    /**
     * Example: a section with two sub-tables of types A and B gives the row two entries with null
     * models; if the section has no sub-tables the row is left unchanged.
     */
    public void initializeDataReportForDetails(IDataResult data, IReportSectionConfiguration section) {
        for( IReportTableConfiguration tableConfig : section.getSubTableConfigurations() ) {
            ReportDetailsCollection details = reportData.get(data);
            if( details == null ) {
                details = new ReportDetailsCollection();
            }
            details.addDetails(tableConfig, null);
            reportData.put(data, details);
        }
    }
    
    public Set<IDataResult> getTopRows() {
        return reportData.keySet();
    }
    
    public List<ReportTableDetailsObject> getDetailsTableForRow(IDataResult row) {
        ReportDetailsCollection details = reportData.get(row);
        return details != null ? details.getDetailsTables() : null;
    }
    
    public boolean hasDetails(IDataResult row) {
        List<ReportTableDetailsObject> details = getDetailsTableForRow(row);
        // Counts placeholders too, so this is true even when every detail model is still null.
        if( details != null && details.size() > 0 ) {
            return true;
        }
        return false;
    }
    
    class ReportDetailsCollection {
        private Map<ReportDataTableType, ReportTableDetailsObject> detailsMap;
        
        public ReportDetailsCollection() {
            detailsMap = new LinkedHashMap<ReportDataTableType, ReportTableDetailsObject>();
        }
        
        public void addDetails(IReportTableConfiguration tableConfig, IDataModel detailsModel) {
            // Keyed by type, so a second config of the same type keeps the first config and only
            // replaces the model.
            ReportTableDetailsObject details = detailsMap.get(tableConfig.getType());
            if(  details == null ) {
                details = new ReportTableDetailsObject(tableConfig, detailsModel);
            } else {
                details.setDetails(detailsModel);
            }
            detailsMap.put(tableConfig.getType(), details);
        }
        
        public List<ReportTableDetailsObject> getDetailsTables() {
            // Returns a new list, so callers can change it without touching the map.
            return new ArrayList<ReportTableDetailsObject>(detailsMap.values());
        }
        
    }
    
    public class ReportTableDetailsObject {
        private IReportTableConfiguration tableConfig;
        private IDataModel detailsModel;

        public ReportTableDetailsObject(IReportTableConfiguration tableConfig, IDataModel detailsModel) {
            this.tableConfig = tableConfig;
            this.detailsModel = detailsModel;
        }
        public IReportTableConfiguration getTableConfig() { return tableConfig; }
        public IDataModel getDetailsModel() { return detailsModel; }
        public void setDetails(IDataModel model) { detailsModel = model; }
    }
}
