package com.lanronia.sqlfocus.profiler;

import com.lanronia.dboptimizer.reporting.actions.ExportReportJob;
import com.lanronia.sqlfocus.core.session.ISessionMetadata;
import com.lanronia.sqlfocus.core.session.ProfileSession;
import com.lanronia.sqlfocus.core.sessionmanager.ISessionManager;
import com.lanronia.sqlfocus.core.sessionmanager.SessionManager;
import com.lanronia.sqlfocus.core.statistic.IIsolation;
import com.lanronia.sqlfocus.host.EmbeddedHost;
import com.lanronia.sqlfocus.reporting.datarequest.IProfileReportDataRequest;
import com.lanronia.sqlfocus.reporting.dialogs.ProfileReportWizard;
import com.lanronia.sqlfocus.reporting.report.ProfileSessionBean;
import com.lanronia.sqlfocus.reporting.util.IReportGenerationCallback;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Stand-in for the profiler's Export action (the SQL Focus profiler UI, not part of this repository), the example
 * of the README: starts the host with the plug-in, loads a profile into the core's session, and opens the report
 * wizard on it with the chart request and a callback that prints where the report went. It ends once the
 * dialog is closed and the export job is done.
 */
public final class ExportProfileReportExample {

    private ExportProfileReportExample() {
    }

    /**
     * @param args the profile to read; the sample profile when none is given
     */
    public static void main(String[] args) throws Exception {
        File profile = new File(args.length > 0 ? args[0] : "stubs/sample/oracle-11.2.profile"); //$NON-NLS-1$
        EmbeddedHost.start(new File("target/example")); //$NON-NLS-1$
        ProfileSession session;
        try (Reader reader = new FileReader(profile)) {
            session = ProfileSession.read(reader);
        }
        ISessionManager sessionManager = new SessionManager(session);
        ISessionMetadata metadata = session.getMetadata();
        ProfileSessionBean bean = new ProfileSessionBean(sessionManager, metadata.getDataSourceName(), metadata.getPlatform(),
                metadata.getStartTime());
        bean.setEndTime(metadata.getEndTime());
        List<IIsolation> isolations = new ArrayList<IIsolation>();
        List<IProfileReportDataRequest> requests = new ArrayList<IProfileReportDataRequest>();
        requests.add(new ChartImageRequest(sessionManager, isolations));
        PrintingCallback callback = new PrintingCallback();

        Display display = Display.getDefault();
        WizardDialog dialog = new WizardDialog(new Shell(display),
                new ProfileReportWizard(session, bean, requests, isolations, callback));
        dialog.open();
        if (callback.job != null) {
            callback.job.join();
        }
        display.dispose();
        System.exit(callback.failed ? 1 : 0);
    }

    /**
     * The profiler's report callback: prints where the report went, or why it did not.
     */
    private static final class PrintingCallback extends JobChangeAdapter implements IReportGenerationCallback {

        private Job job;
        private boolean failed;

        @Override
        public void setJob(Job job) {
            this.job = job;
        }

        @Override
        public void done(IJobChangeEvent event) {
            IStatus result = event.getResult();
            if (result.isOK()) {
                System.out.println("Report written to " + ((ExportReportJob) job).getReportFile()); //$NON-NLS-1$
            } else {
                failed = result.getSeverity() == IStatus.ERROR;
                System.out.println("No report: " + result.getMessage()); //$NON-NLS-1$
                if (result.getException() != null) {
                    result.getException().printStackTrace(System.out);
                }
            }
        }
    }
}
