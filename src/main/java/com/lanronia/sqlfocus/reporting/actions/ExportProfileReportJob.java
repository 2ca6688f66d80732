/*
 * Runs a profile report export as a job. The constructor turns each configured report section
 * whose wizard entry is selected into a main data request and registers this job as its observer.
 * preBuild starts every request and then blocks the job thread, polling until all requests report
 * completion or the monitor is cancelled. Results arrive through update, which stores chart images
 * or table data in the session bean and decrements a shared counter of outstanding requests.
 * getBeanInfo and getReportBuilder hand that bean and a new ProfileReportBuilder to the base job.
 */
package com.lanronia.sqlfocus.reporting.actions;

import com.lanronia.dboptimizer.reporting.actions.ExportReportJob;
import com.lanronia.dboptimizer.reporting.dialogs.ISpecificWizardInfo;
import com.lanronia.dboptimizer.reporting.dialogs.IWizardInfo;
import com.lanronia.dboptimizer.reporting.report.IReportBuilder;
import com.lanronia.dboptimizer.reporting.report.ReportBuilderUtil;
import com.lanronia.dboptimizer.reporting.report.ReportUtil;
import com.lanronia.dboptimizer.reporting.report.beans.ISessionBean;
import com.lanronia.sqlfocus.core.datamodeling.DataRequestEnum;
import com.lanronia.sqlfocus.core.statistic.IIsolation;
import com.lanronia.sqlfocus.reporting.datarequest.IProfileReportDataRequest;
import com.lanronia.sqlfocus.reporting.datarequest.ReportAbstractRequest;
import com.lanronia.sqlfocus.reporting.datarequest.ReportDataObject;
import com.lanronia.sqlfocus.reporting.datarequest.ReportDataRequestFactory;
import com.lanronia.sqlfocus.reporting.datarequest.ReportMainDataRequest;
import com.lanronia.sqlfocus.reporting.datarequest.config.IReportSectionConfiguration;
import com.lanronia.sqlfocus.reporting.dialogs.ProfileWizardInfo;
import com.lanronia.sqlfocus.reporting.dialogs.SectionEnum;
import com.lanronia.sqlfocus.reporting.report.IProfileSessionBean;
import com.lanronia.sqlfocus.reporting.report.ProfileReportBuilder;

import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

public class ExportProfileReportJob extends ExportReportJob implements Observer {
    
    private IProfileSessionBean sessionBean;
    /**
     * A synchronized set, because preBuild iterates it while observers are notified; a set also
     * collapses duplicate requests.
     */
    private Set<IProfileReportDataRequest> mainRequests = Collections.synchronizedSet(new HashSet<IProfileReportDataRequest>());
    private List<IReportSectionConfiguration> sections;
    /**
     * Counts requests not yet finished. It is volatile so the polling loop in preBuild sees
     * decrements made in update, and the synchronized update keeps those decrements from racing.
     */
    private volatile int outstandingRequests;
    
    @SuppressWarnings("unchecked")
    public ExportProfileReportJob(IWizardInfo wizardInfo, IProfileSessionBean sessionBean, List<IProfileReportDataRequest> requests, List<IIsolation> isolations, 
            List<IReportSectionConfiguration> sections) {
        super(Messages.ExportProfileReportJob_0, wizardInfo);
        
        this.sessionBean = sessionBean;
        this.sections = sections;
        
        // get number of pixel for the image
        int width = ReportBuilderUtil.getUsedPageWidth(wizardInfo.getPaperSize().getPixelSize(), wizardInfo.getLayout() == ReportUtil.ReportOrientation.LANDSCAPE);

        // With no sections, nothing is requested and outstandingRequests stays 0, so preBuild
        // returns right after its empty start loop.
        if( sections != null ) {
            for( IReportSectionConfiguration sectionConfig : sections ) {
                SectionEnum sectionType = SectionEnum.getEnumValue(sectionConfig.getType());
                ProfileWizardInfo dataLimitation = null;
                // Every specific info is cast to ProfileWizardInfo, and the loop stops at the
                // first one whose type equals this section's type.
                for( ISpecificWizardInfo info : wizardInfo.getSpecificInfo() ) {
                    dataLimitation = (ProfileWizardInfo) info;
                    if( dataLimitation.getType().equals(sectionType) ) {
                        break;
                    }
                }
                // Only sections whose wizard entry is selected get a data request, and the new
                // request is appended to the caller's requests list.
                if( dataLimitation != null && dataLimitation.isSelected() ) {
                    requests.add(ReportDataRequestFactory.getMainDataRequest(sessionBean.getSessionManager(), 
                            isolations, sectionConfig, dataLimitation));
                }
                // Every section is registered with null data, whether or not it was requested;
                // update later passes the result for the matching section.
                sessionBean.addReportData(sectionConfig, null);
            }
            
            synchronized( mainRequests ) {
                for( IProfileReportDataRequest req : requests ) {
                    // Only chart requests receive the usable page width, which depends on the
                    // paper size and on whether the layout is landscape.
                    if( req.isChartRequest() ) {
                        req.setImageWidth(width);
                    }
                    ((ReportAbstractRequest)req).addObserver(this);
                    mainRequests.add(req);
                }
            }
    
            // The count is taken after the loop, so it equals the number of distinct requests in
            // the set; for example, three selected sections give 3.
            outstandingRequests = mainRequests.size();
        }
        
    }

    protected ISessionBean getBeanInfo() {
        return sessionBean;
    }

    /**
     * A new builder is created on every call.
     */
    protected IReportBuilder getReportBuilder() {
        return new ProfileReportBuilder();
    }
    
    public void preBuild(IProgressMonitor monitor) {
        
        monitor.setTaskName(Messages.ExportProfileReportJob_1);
        
        // Requests are started only here, after the constructor has attached the observers, so no
        // notification can arrive unobserved.
        for( IProfileReportDataRequest request : mainRequests ) {
            request.createDataRequest();
        }
        
        // block the thread until no more outstanding requests
        while( !monitor.isCanceled() && outstandingRequests > 0 ) {
            try {
                // Polls every 250 ms. An interrupt is swallowed, and the loop keeps waiting until
                // it is cancelled or the count reaches zero.
                Thread.sleep(250);
            } catch (InterruptedException e) { /* ignore */ }
        }
        
    }
    
    /*
     * (non-Javadoc)
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     */
    @SuppressWarnings("unchecked")
	public synchronized void update(Observable o, Object arg) {
        if( o instanceof IProfileReportDataRequest ) {
            IProfileReportDataRequest request = (IProfileReportDataRequest)o;
            if( request.getRequestType().equals(DataRequestEnum.CHART) ) {
                // For charts, arg is a list of images: the first is the full chart, an optional
                // second is the selection chart, and null is stored when there is no second image.
                List<BufferedImage> images = (List<BufferedImage>)arg;
                sessionBean.addFullChartImage(images.get(0));
                sessionBean.addSelectionChartImage(images.size() > 1 ? images.get(1) : null);
            } else {
                // Table data is stored against the first section whose data request type matches;
                // if no section matches, null is passed as the section.
                sessionBean.addReportData(getSectionPerRequestType(request.getRequestType()), (ReportDataObject)arg);
            }

            // Every chart notification decrements the count. A main request may notify several
            // times and counts only once isDone is true.
            if( request.getRequestType().equals(DataRequestEnum.CHART) || 
                    (request instanceof ReportMainDataRequest && ((ReportMainDataRequest)request).isDone()) ) {
                outstandingRequests--;
            }
        }
    }
    
    private IReportSectionConfiguration getSectionPerRequestType(DataRequestEnum type) {
	    // Returns the first section with a matching request type, or null when there is none.
	    for( IReportSectionConfiguration section : sections ) {
	        if( section.getDataRequestType().equals(type) ) {
	            return section;
	        }
	    }
	    return null;
	}

}
