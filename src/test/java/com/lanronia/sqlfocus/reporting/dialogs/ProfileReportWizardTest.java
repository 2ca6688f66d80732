/*
 * Tests the report wizard's export page in a real SWT shell inside the Equinox host, and provides
 * the helpers that the export test reuses. resetSettings writes a dialog settings file that holds
 * only the export folder, and open builds the wizard with its page through a WizardDialog. The
 * lookup helpers find section check boxes and their option rows by walking the control tree, and
 * select sets a widget and then fires SWT.Selection so the page reacts as it would to a click. The
 * tests cover the default sections and limits, how the controls and ProfileWizardInfo follow one
 * another, and how the report name avoids existing files.
 */
package com.lanronia.sqlfocus.reporting.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanronia.dboptimizer.reporting.dialogs.ISpecificWizardInfo;
import com.lanronia.sqlfocus.core.session.ProfileSession;
import com.lanronia.sqlfocus.core.sessionmanager.SessionManager;
import com.lanronia.sqlfocus.reporting.FocusReportingPluginTest;
import com.lanronia.sqlfocus.reporting.datarequest.IProfileReportDataRequest;
import com.lanronia.sqlfocus.reporting.report.ProfileSessionBean;
import com.lanronia.sqlfocus.reporting.util.IReportGenerationCallback;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.FrameworkUtil;

/**
 * The report wizard and its page, in a shell: the sections with their options and rules, and the report name.
 */
public class ProfileReportWizardTest {

    @BeforeClass
    public static void startHost() throws Exception {
        FocusReportingPluginTest.startHost();
    }

    /** Forgets the wizard's settings but the export folder, in the plug-in's dialog settings file. */
    public static void resetSettings(File folder) throws IOException {
        // The whole file is overwritten with a single wizard section holding EXPORT_PATH, so any
        // choices saved by an earlier test are dropped. Call it before open so the wizard starts
        // from defaults.
        DialogSettings settings = new DialogSettings("Workbench"); //$NON-NLS-1$
        settings.addNewSection(ProfileReportWizard.class.getName()).put("EXPORT_PATH", folder.getPath()); //$NON-NLS-1$
        settings.save(Platform.getStateLocation(FrameworkUtil.getBundle(ProfileReportWizard.class)).append("dialog_settings.xml") //$NON-NLS-1$
                .toOSString());
    }

    /** Opens the wizard in a dialog, with its page made. */
    public static ProfileReportWizard open(ProfileSession session, ProfileSessionBean bean, List<IProfileReportDataRequest> requests,
            IReportGenerationCallback callback) {
        Shell shell = new Shell(Display.getDefault());
        ProfileReportWizard wizard = new ProfileReportWizard(session, bean, requests, new ArrayList<>(), callback);
        // create builds the dialog and its page without opening it, so widgets can be read without
        // running an event loop.
        new WizardDialog(shell, wizard).create();
        return wizard;
    }

    private static ProfileReportWizard open(String serverType, String dataSource) throws IOException {
        // A profile with header facts and no data rows is enough for the page to be built.
        ProfileSession session = ProfileSession.read(new StringReader("SERVER_TYPE=" + serverType //$NON-NLS-1$
                + "\nSERVER_VERSION=11.2\nSERVER_MODE=SINGLE_INSTANCE\n")); //$NON-NLS-1$
        // A null callback, an empty platform and a zero start time suffice because these tests
        // never press Finish.
        return open(session, new ProfileSessionBean(new SessionManager(session), dataSource, "", 0L), //$NON-NLS-1$
                new ArrayList<IProfileReportDataRequest>(), null);
    }

    /** The check boxes of the sections, in the order of the page. */
    public static List<Button> sections(ProfileReportWizard wizard) {
        List<Button> sections = new ArrayList<Button>();
        collect((Composite) wizard.getExportPage().getControl(), sections);
        return sections;
    }

    private static void collect(Composite parent, List<Button> sections) {
        for (Control child : parent.getChildren()) {
            // A button counts only if its text maps to a SectionEnum; the row check boxes inside a
            // group are buttons too but are not Composites, so they are skipped.
            if (child instanceof Button && SectionEnum.getType(((Button) child).getText()) != null) {
                sections.add((Button) child);
            } else if (child instanceof Composite) {
                collect((Composite) child, sections);
            }
        }
    }

    public static Button section(ProfileReportWizard wizard, SectionEnum type) {
        for (Button section : sections(wizard)) {
            if (SectionEnum.getType(section.getText()) == type) {
                return section;
            }
        }
        throw new AssertionError(type);
    }

    /** The check box (0) or spinner (1) of a section's row: 0 for "report only", 1 for the details. */
    public static Control row(Button section, int row, int part) {
        // This depends on the page layout: the second child of the section box's parent holds one
        // composite per row, each with its check box at index 0 and its spinner at index 1.
        return ((Composite) ((Composite) section.getParent().getChildren()[1]).getChildren()[row]).getChildren()[part];
    }

    public static void select(Button button, boolean selected) {
        button.setSelection(selected);
        // setSelection does not fire a Selection event in SWT, so the page's listeners run only
        // through notifyListeners.
        button.notifyListeners(SWT.Selection, new Event());
    }

    public static void select(Spinner spinner, int value) {
        spinner.setSelection(value);
        spinner.notifyListeners(SWT.Selection, new Event());
    }

    private static ProfileWizardInfo info(ProfileReportWizard wizard, SectionEnum type) {
        // Each entry of getSpecificInfo is expected to be a ProfileWizardInfo; another kind would
        // fail the cast.
        for (ISpecificWizardInfo info : wizard.getSpecificInfo()) {
            if (((ProfileWizardInfo) info).getType() == type) {
                return (ProfileWizardInfo) info;
            }
        }
        throw new AssertionError(type);
    }

    @Test
    public void thePageHasAGroupPerConfiguredSectionWithItsDefaultsAndRules() throws IOException {
        resetSettings(Files.createTempDirectory("wizard").toFile()); //$NON-NLS-1$
        ProfileReportWizard wizard = open("ORACLE", "rules"); //$NON-NLS-1$ //$NON-NLS-2$
        List<SectionEnum> shown = new ArrayList<SectionEnum>();
        for (Button section : sections(wizard)) {
            shown.add(SectionEnum.getType(section.getText()));
            assertTrue(section.getSelection());
            // EXEC_STAT has one option row and every other section has two. All rows start checked
            // at 25.
            int rows = section.getText().equals(SectionEnum.EXEC_STAT.getUserText()) ? 1 : 2;
            assertEquals(rows, ((Composite) section.getParent().getChildren()[1]).getChildren().length);
            for (int row = 0; row < rows; row++) {
                assertTrue(((Button) row(section, row, 0)).getSelection());
                assertEquals(25, ((Spinner) row(section, row, 1)).getSelection());
            }
        }
        // The groups follow the section order of the Oracle configuration.
        assertEquals(Arrays.asList(SectionEnum.SQL, SectionEnum.EXEC_STAT, SectionEnum.WAITS, SectionEnum.SESSIONS,
                SectionEnum.BLOCKERS, SectionEnum.OBJECTS_IO, SectionEnum.PROCEDURES), shown);

        Button sql = section(wizard, SectionEnum.SQL);
        // Unchecking SQL disables both of its rows, and its info switches to unselected with -1
        // report-only rows.
        select(sql, false);
        assertFalse(row(sql, 0, 0).isEnabled());
        assertFalse(row(sql, 1, 1).isEnabled());
        assertFalse(info(wizard, SectionEnum.SQL).isSelected());
        assertEquals(-1, info(wizard, SectionEnum.SQL).getReportOnlyRowsNo());

        Button waits = section(wizard, SectionEnum.WAITS);
        // Lowering the report-only rows to 10 brings the details spinner down from 25 to 10 as
        // well.
        select((Spinner) row(waits, 0, 1), 10);
        assertEquals(10, ((Spinner) row(waits, 1, 1)).getSelection());

        Button sessions = section(wizard, SectionEnum.SESSIONS);
        // Unchecking the details row disables its spinner and sets the detail rows to -1, while
        // the 25 report rows stay.
        select((Button) row(sessions, 1, 0), false);
        assertFalse(row(sessions, 1, 1).isEnabled());
        assertEquals(25, info(wizard, SectionEnum.SESSIONS).getReportOnlyRowsNo());
        assertEquals(-1, info(wizard, SectionEnum.SESSIONS).getIncludeDetailRowsNo());
    }

    @Test
    public void theReportNameIsMadeUniqueInTheExportFolder() throws IOException {
        File folder = Files.createTempDirectory("names").toFile(); //$NON-NLS-1$
        resetSettings(folder);
        // No file exists yet, so the plain name is kept; once Profile Report.pdf exists, the next
        // wizard proposes Profile Report_2.
        assertEquals("Profile Report", open("ORACLE", "names").getExportPage().getReportName()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        assertTrue(new File(folder, "Profile Report.pdf").createNewFile()); //$NON-NLS-1$
        assertEquals("Profile Report_2", open("ORACLE", "taken").getExportPage().getReportName()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    @Test
    public void aServerTypeWithoutConfigurationStillShowsEverySection() throws IOException {
        resetSettings(Files.createTempDirectory("wizard").toFile()); //$NON-NLS-1$
        // SQLSERVER has no report configuration, yet the page still shows one check box for each
        // SectionEnum value.
        assertEquals(SectionEnum.values().length, sections(open("SQLSERVER", "no configuration")).size()); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
