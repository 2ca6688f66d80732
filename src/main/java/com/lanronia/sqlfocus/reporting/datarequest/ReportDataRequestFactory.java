/*
 * Builds the data requests behind a report section: getMainDataRequest picks one request class by
 * the section's type, and createDetailsDataRequest makes one details request per sub-table
 * configuration, all reporting back to the same callback. Neither method holds state; both only
 * construct requests from their arguments.
 */
package com.lanronia.sqlfocus.reporting.datarequest;

import com.lanronia.sqlfocus.core.sessionmanager.ISessionManager;
import com.lanronia.sqlfocus.core.statistic.IIsolation;
import com.lanronia.sqlfocus.reporting.datarequest.config.IReportSectionConfiguration;
import com.lanronia.sqlfocus.reporting.datarequest.config.IReportTableConfiguration;
import com.lanronia.sqlfocus.reporting.dialogs.ProfileWizardInfo;

import java.util.ArrayList;
import java.util.List;

public final class ReportDataRequestFactory {

    private ReportDataRequestFactory() {
        // hide constructor
    }
    
    public static List<IProfileReportDataRequest> createDetailsDataRequest(ISessionManager sessionManager, 
            IProfileReportDataRequest requestCallback, ReportSelectionIsolations isolations, IReportSectionConfiguration sectionConfig) {
        // Requests come out in the order of the section's sub-table configurations, e.g. three
        // sub-tables give three requests; none gives an empty list.
        List<IProfileReportDataRequest> requests = new ArrayList<IProfileReportDataRequest>();
        
        for( IReportTableConfiguration subtableConfig : sectionConfig.getSubTableConfigurations() ) {
            // Each request gets its own new list, so adding to one does not alter another or the
            // source lists.
            List<IIsolation> requestIsolations = new ArrayList<IIsolation>();
            // A non-null table-specific list wins even when it is empty, in which case the request
            // gets no isolations rather than the generic ones.
            if( isolations.getTableSpecificIsolations(subtableConfig.getType()) != null ) {
                requestIsolations.addAll(isolations.getTableSpecificIsolations(subtableConfig.getType()));
            } else {
                requestIsolations.addAll(isolations.getGenericIsolations());
            }
            // Each request receives its sub-table configuration and the shared callback.
            requests.add(new ReportDetailsRequest(sessionManager, requestIsolations, requestCallback, subtableConfig));
        }
        
        return requests;
    }
    
    public static IProfileReportDataRequest getMainDataRequest(ISessionManager sessionManager, 
            List<IIsolation> isolations, IReportSectionConfiguration sectionConfig, ProfileWizardInfo dataLimitationInfo) {
        // Stays null for section types with no case below, so callers get null for those types.
        IProfileReportDataRequest request = null;
        switch( sectionConfig.getType() ) {
        case SQL:
            request = new ReportSQLTextDataRequest(sessionManager, isolations, sectionConfig, dataLimitationInfo);
            break;
        case EXEC_STAT:
            request = new ReportExecutionActivityDataRequest(sessionManager, isolations, sectionConfig, dataLimitationInfo);
            break;
        case WAITS:
            request = new ReportWaitEventsDataRequest(sessionManager, isolations, sectionConfig, dataLimitationInfo);
            break;
        case SESSIONS:
            request = new ReportSessionsDataRequest(sessionManager, isolations, sectionConfig, dataLimitationInfo);
            break;
        case BLOCKERS:
            request = new ReportBlockersDataRequest(sessionManager, isolations, sectionConfig, dataLimitationInfo);
            break;
        case OBJECTS_IO:
            request = new ReportObjectIODataRequest(sessionManager, isolations, sectionConfig, dataLimitationInfo);
            break;
        case PROCEDURES:
            request = new ReportProceduresDataRequest(sessionManager, isolations, sectionConfig, dataLimitationInfo);
            break;
        default:
            break;
        }
        return request;
    }
    
}
