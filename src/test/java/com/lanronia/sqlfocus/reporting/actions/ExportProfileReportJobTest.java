/*
 * Drives an export end to end, from the wizard's Finish to the PDF on disk, with the sample Oracle
 * profile. It opens the wizard through the ProfileReportWizardTest helpers, unchecks one section
 * and narrows another, then joins the job that the callback receives and reads the PDF text back
 * through ProfileReportBuilderTest.pdfText. Opening a second wizard afterwards shows that the
 * choices were stored and that the report name moves on because the first file now exists.
 */
package com.lanronia.sqlfocus.reporting.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanronia.dboptimizer.reporting.actions.ExportReportJob;
import com.lanronia.sqlfocus.core.session.ProfileSession;
import com.lanronia.sqlfocus.core.sessionmanager.SessionManager;
import com.lanronia.sqlfocus.core.statistic.IIsolation;
import com.lanronia.sqlfocus.profiler.ChartImageRequest;
import com.lanronia.sqlfocus.reporting.FocusReportingPluginTest;
import com.lanronia.sqlfocus.reporting.datarequest.IProfileReportDataRequest;
import com.lanronia.sqlfocus.reporting.dialogs.ProfileReportWizard;
import com.lanronia.sqlfocus.reporting.dialogs.ProfileReportWizardTest;
import com.lanronia.sqlfocus.reporting.dialogs.SectionEnum;
import com.lanronia.sqlfocus.reporting.report.ProfileReportBuilderTest;
import com.lanronia.sqlfocus.reporting.report.ProfileSessionBean;
import com.lanronia.sqlfocus.reporting.util.IReportGenerationCallback;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Spinner;
import org.junit.Test;

/**
 * The export from Finish to the written report, on the sample profile, as the profiler's Export action joins it.
 */
public class ExportProfileReportJobTest {

    /**
     * Keeps the job handed over through setJob and the status passed to done, and the test reads
     * both only after joining the job.
     */
    private static final class Callback extends JobChangeAdapter implements IReportGenerationCallback {
        private Job job;
        private IStatus result;

        @Override
        public void setJob(Job job) {
            this.job = job;
        }

        @Override
        public void done(IJobChangeEvent event) {
            result = event.getResult();
        }
    }

    @Test
    public void finishCollectsTheChosenSectionsAndWritesTheReportAndKeepsTheSettings() throws Exception {
        // The wizard reads and writes the plug-in's dialog settings, so the host has to be
        // running.
        FocusReportingPluginTest.startHost();
        File folder = Files.createTempDirectory("export").toFile(); //$NON-NLS-1$
        // A fresh export folder makes the file name checks below independent of earlier runs.
        ProfileReportWizardTest.resetSettings(folder);
        ProfileSession session;
        try (FileReader reader = new FileReader("stubs/sample/oracle-11.2.profile")) { //$NON-NLS-1$
            session = ProfileSession.read(reader);
        }
        SessionManager sessionManager = new SessionManager(session);
        ProfileSessionBean bean = new ProfileSessionBean(sessionManager, session.getDataSourceName(), session.getPlatform(),
                session.getStartTime());
        bean.setEndTime(session.getEndTime());
        List<IProfileReportDataRequest> requests = new ArrayList<IProfileReportDataRequest>();
        // The chart request runs with an empty isolation list, and the assertion on
        // getFullChartImage further down shows that it filled the bean.
        requests.add(new ChartImageRequest(sessionManager, new ArrayList<IIsolation>()));
        Callback callback = new Callback();
        ProfileReportWizard wizard = ProfileReportWizardTest.open(session, bean, requests, callback);

        // With BLOCKERS unchecked, the sections after it move up one number, so Objects by I/O
        // becomes section 7 and Procedures section 8.
        ProfileReportWizardTest.select(ProfileReportWizardTest.section(wizard, SectionEnum.BLOCKERS), false);
        Button sql = ProfileReportWizardTest.section(wizard, SectionEnum.SQL);
        // Row 0 limits the top SQL rows to 3, which gives the heading Top 3 SQL Statements by
        // Time. Row 1 limits detail rows to 1, so only 3.1 gets subsections and no 3.2. heading
        // appears.
        ProfileReportWizardTest.select((Spinner) ProfileReportWizardTest.row(sql, 0, 1), 3);
        ProfileReportWizardTest.select((Spinner) ProfileReportWizardTest.row(sql, 1, 1), 1);
        assertTrue(wizard.performFinish());
        // join waits for the export to end before its status and file are read.
        callback.job.join();
        assertTrue(String.valueOf(callback.result), callback.result.isOK());

        File pdf = ((ExportReportJob) callback.job).getReportFile();
        assertEquals(new File(folder, "Profile Report.pdf"), pdf); //$NON-NLS-1$
        String text = ProfileReportBuilderTest.pdfText(pdf, new boolean[1]);
        // Sections left at the default limit of 25 are expected with smaller counts in their
        // headings, for example Top 5 Wait Events, matching what the sample profile yields.
        for (String expected : new String[] { "ORDERS on dbhost01", "20m 0s", "2. Profile Activity", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                "3. Top 3 SQL Statements by Time", "3.1. 8fz3k1a9q2m7x/SALES", "3.1.1. SQL Text", "3.1.2. Statistics", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                "4. Top 4 SQL Statements by Executions", "5. Top 5 Wait Events", "6. Top 4 Sessions", "6.4. 12/background", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                "7. Top 4 Objects by I/O", "7.2. temporary files", "8. Top 3 Procedures" }) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            assertTrue(expected + " in\n" + text, text.contains(expected)); //$NON-NLS-1$
        }
        assertFalse(text.contains("3.2.")); //$NON-NLS-1$
        assertFalse(text.contains("Blocking Sessions")); //$NON-NLS-1$
        assertNotNull(bean.getFullChartImage());

        // The wizard is reopened with the same inputs to read back what the first Finish saved.
        ProfileReportWizard next = ProfileReportWizardTest.open(session, bean, requests, callback);
        assertFalse(ProfileReportWizardTest.section(next, SectionEnum.BLOCKERS).getSelection());
        sql = ProfileReportWizardTest.section(next, SectionEnum.SQL);
        assertEquals(3, ((Spinner) ProfileReportWizardTest.row(sql, 0, 1)).getSelection());
        assertEquals(1, ((Spinner) ProfileReportWizardTest.row(sql, 1, 1)).getSelection());
        // The name gains _2 because Profile Report.pdf now exists in the export folder.
        assertEquals("Profile Report_2", next.getExportPage().getReportName()); //$NON-NLS-1$
    }
}
