package com.lanronia.sqlfocus.reporting.util;

import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Extends {@link IJobChangeListener} to provide an {@link IReportGenerationCallback#setJob}
 * method that accepts the current job that the listener will be tracking events for.
 * <p>
 * It is to this callback to perform any tasks it needs to complete as part of it's report generation
 * process.
 *
 */
public interface IReportGenerationCallback extends IJobChangeListener {
    
    /**
     * Sets the job whose events this callback tracks.
     *
     * @param job the report generation job
     */
    public void setJob(Job job);


}
