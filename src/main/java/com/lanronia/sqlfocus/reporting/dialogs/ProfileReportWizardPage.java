/*
 * Builds the report-options wizard page for a profile report: one collapsible section for each
 * entry in the given list, each holding a section checkbox and one or two rows made of a checkbox
 * and a row-count spinner. buttonsMap links every section checkbox to its rows and is what
 * getSpecificPageInfo, saveSettings and loadSettings walk, so they find no sections until
 * createSpecificReportOption has run. Listeners keep enablement consistent from the top down: the
 * section box gates the row boxes, and a row box gates its spinner and label. They also keep the
 * detail count from exceeding the report-only count while the first spinner is enabled.
 */
package com.lanronia.sqlfocus.reporting.dialogs;

import com.lanronia.dboptimizer.reporting.dialogs.AbstractReportWizardPage;
import com.lanronia.dboptimizer.reporting.dialogs.ISpecificWizardInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public class ProfileReportWizardPage extends AbstractReportWizardPage {
	
	/**
	 * Starting value of every row-count spinner, which accepts values from 1 to 1000.
	 */
	public static final Integer DEFAULT_ROWS_NO = 25;
	
	/**
	 * Maps a section checkbox to its two rows: index 0 is the report-only row, and index 1 is the
	 * detail row or null when the section was built without details. HashMap iteration gives no
	 * fixed section order to the methods that walk it.
	 */
	private Map<Button,Composite[]> buttonsMap = new HashMap<Button,Composite[]>();
	
	private List<SectionEnum> sections;

	public ProfileReportWizardPage(String reportName, List<SectionEnum> sections) {
		super(Messages.ProfileReportWizardPage_Title, Messages.ProfileReportWizardPage_Description, reportName);
		this.sections = sections;
	}
	
	@Override
	public void createSpecificReportOption(final Composite composite) {
		
		Composite optionsComposite = createComposite(composite, createLayout(0, 5));

		final Group generalOptionsGroup = new Group(optionsComposite, SWT.NONE);
		generalOptionsGroup.setText(Messages.ProfileReportWizardPage_OptionsGroupLabel);
		generalOptionsGroup.setLayout(createLayout(1, true, 0, 5));
		GridData gridData = new GridData(GridData.FILL_BOTH
		                | GridData.GRAB_VERTICAL);
		generalOptionsGroup.setLayoutData(gridData);
		
		// The toolkit holds display resources, so it is disposed together with the group that
		// contains the form.
		final FormToolkit toolkit = new FormToolkit(generalOptionsGroup.getDisplay());
		generalOptionsGroup.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				toolkit.dispose();
			}
		});
		
		final ScrolledForm form = toolkit.createScrolledForm(generalOptionsGroup);
		form.setBackground(generalOptionsGroup.getBackground());
		form.getBody().setLayout(new GridLayout());
		GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
		form.setLayoutData(layoutData);
		
		// Counts the sections so that only the first one starts expanded.
		int i = 0;
		for (SectionEnum val :  sections) {
			final ExpandableComposite twistieComposite = toolkit.createExpandableComposite(form.getBody(), ExpandableComposite.TWISTIE);
			twistieComposite.setLayout(new GridLayout());
			twistieComposite.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true));
			twistieComposite.setBackground(generalOptionsGroup.getBackground());
			twistieComposite.setText(val.getUserText());
			
			// EXEC_STAT gets only the report-only row; every other section also gets the detail
			// row.
			Composite group = createGroup(twistieComposite, val.getUserText(), ! val.equals(SectionEnum.EXEC_STAT));
			twistieComposite.setClient(group);
			twistieComposite.addExpansionListener(new ExpansionAdapter() {
				@Override
				public void expansionStateChanged(ExpansionEvent e) {
					// Reflow recomputes the size of the scrolled body, so expanding or collapsing
					// a section updates the scroll range.
					form.reflow(true);
				}
			});
			if (i==0) {
				twistieComposite.setExpanded(true);
			}
			i++;
		}
	}
	
	/**
	 * Builds the client area of one section: a checkbox labelled with the section's user text and
	 * one or two rows beneath it, all recorded in buttonsMap. That label is how
	 * getSpecificPageInfo, saveSettings and loadSettings later find the section again through
	 * SectionEnum.getType.
	 */
	private Composite createGroup(final ExpandableComposite parent, String groupName, final boolean addDetails) {
		
		Composite optionsComposite = createComposite(parent, createLayout(0, 5));
		
		final Button mainCheckBtn = new Button(optionsComposite, SWT.CHECK);
		mainCheckBtn.setText(groupName);
		mainCheckBtn.setSelection(true);
		
		Composite btnParent = createComposite(optionsComposite, createLayout(10, 5));
		
		final Composite row1 = createRow(btnParent, Messages.ProfileReportWizardPage_0, mainCheckBtn);
		final Composite row2 = addDetails ? createRow(btnParent, Messages.ProfileReportWizardPage_1, mainCheckBtn) : null;
		
		
		// Toggling the section box enables or disables each row checkbox and re-fires that
		// checkbox's selection listener, so the spinner and label follow both the section box and
		// the row box.
		mainCheckBtn.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Children are created in the order Button, Spinner, Label, so first is assigned
				// before that row's spinner is reached.
				Button first = null;
				for (Control child : row1.getChildren()) {
					if (child instanceof Button) {
						first = (Button) child;
						first.setEnabled(mainCheckBtn.getSelection());
						// The fresh Event carries no data; the row listener reads the widgets
						// directly.
						first.notifyListeners(SWT.Selection, new Event());
					}
					else if (child instanceof Spinner) {
						((Spinner)child).setEnabled(mainCheckBtn.getSelection() && (first == null || first.getSelection()));
					}
				}
				if (row2 != null) {
					for (Control child : row2.getChildren()) {
						if (child instanceof Button) {
							first = (Button) child;
							first.setEnabled(mainCheckBtn.getSelection());
							first.notifyListeners(SWT.Selection, new Event());
						}
						else if (child instanceof Spinner) {
							((Spinner)child).setEnabled(mainCheckBtn.getSelection() && (first == null || first.getSelection()));
						}
					}
				}
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				
			}
		});
		
		// row2 may be null here; every reader of the map checks for that.
		buttonsMap.put(mainCheckBtn, new Composite[] {row1, row2});
		
		return optionsComposite;
	}

	/**
	 * Builds one row in a three-column grid holding a checkbox, a row-count spinner and a label.
	 * Handlers elsewhere cast getChildren()[0] to Button and getChildren()[1] to Spinner, so this
	 * creation order must stay.
	 */
	private Composite createRow(Composite parent, String buttonText, final Button mainCheckBtn) {
		
		GridLayout layout = createLayout(3, false, 0, 0);
		layout.marginTop = 0;
		layout.marginHeight = 0;
		layout.verticalSpacing = 0;
		Composite btnParent = createComposite(parent, layout);
		final Button btn = new Button(btnParent, SWT.CHECK);
		btn.setText(buttonText);
		final Spinner rowsSpinner = new Spinner(btnParent,SWT.BORDER);
		rowsSpinner.setMinimum(1);
		rowsSpinner.setMaximum(1000);
		rowsSpinner.setIncrement(1);
		rowsSpinner.setPageIncrement(10);
		rowsSpinner.setSelection(DEFAULT_ROWS_NO);
		// Couples the two spinners of a section. Editing the first copies its value into the
		// second when the second is enabled. Editing the second caps it at the first when the
		// first is enabled: with the first at 25, raising the second to 40 drops it back to 25.
		rowsSpinner.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				Composite[] rows = buttonsMap.get(mainCheckBtn);
				Spinner firstSpinner = (Spinner) rows[0].getChildren()[1];
				int topVal = firstSpinner.getSelection();
				Composite row2 = rows[1];
				if(row2 != null) {
					Spinner secondSpinner = (Spinner) row2.getChildren()[1];
					if (rowsSpinner.equals(firstSpinner)) {
						if (secondSpinner.isEnabled()) {
							secondSpinner.setSelection(topVal);
						}
					}
					else {
						int val = secondSpinner.getSelection();
						if (topVal < val && firstSpinner.isEnabled()) {
							secondSpinner.setSelection(topVal);
						}
						else if (! firstSpinner.isEnabled()) {
							secondSpinner.setMaximum(1000);
						}
					}
				}
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				
			}
		});
		final Label rowsLbl = new Label(btnParent, SWT.NONE);
		rowsLbl.setText(Messages.ProfileReportWizardPage_RowsLabel);
		// A disabled row box counts as unchecked, so its spinner and label are disabled too.
		// Switching the detail row on caps its count at the report-only count.
		btn.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				boolean isSelected = btn.getSelection() && btn.isEnabled();
				rowsSpinner.setEnabled(isSelected);
				rowsLbl.setEnabled(isSelected);
				if (isSelected) {
					Composite[] rows = buttonsMap.get(mainCheckBtn);
					Composite row2 = rows[1];
					if (row2 != null) {
						Spinner secondSpinner = (Spinner) row2.getChildren()[1];
						if (rowsSpinner.equals(secondSpinner)) {
							Spinner firstSpinner = (Spinner) rows[0].getChildren()[1];
							int topVal = firstSpinner.getSelection();
							if (topVal < secondSpinner.getSelection()) {
								secondSpinner.setSelection(topVal);
							}
						}
					}
				}
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				
			}
		});
		
		return btnParent;
	}

	/**
	 * Single-column layout without equal column widths, using the given left margin and vertical
	 * margin.
	 */
	private GridLayout createLayout(int marginsLeft, int marginsHeight) {
		return createLayout(1, false, marginsLeft, marginsHeight);
	}
	
	private GridLayout createLayout(int columnsNumber, boolean equal, int marginsLeft, int marginsHeight) {
			GridLayout layout = new GridLayout(columnsNumber, equal);
			layout.marginLeft = marginsLeft;
			// The right margin is always zero, whatever the caller passes.
			layout.marginRight = 0;
			layout.marginHeight = marginsHeight;
			return layout;
	}
	
	private Composite createComposite(Composite parent, GridLayout layout) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.GRAB_VERTICAL));
		return composite;
	}

	/**
	 * Turns the widgets into one ProfileWizardInfo for each section. A row count is the spinner
	 * value only when that row exists, is enabled and is checked; otherwise it is -1. For example,
	 * a selected section with report-only checked at 25 and detail unchecked gives the section
	 * type, true, 25 and -1.
	 */
	@Override
	public List<ISpecificWizardInfo> getSpecificPageInfo() {

		List<ISpecificWizardInfo> infos = new ArrayList<ISpecificWizardInfo>();

		for (Button btn : buttonsMap.keySet()) {
			Composite[] rows = buttonsMap.get(btn);
			int reportOnlyRowsNo = -1;
			int includeDetailsRowsNo = -1;

			for (int i = 0; i < 2; i++) {
				Composite row = rows[i];

				if (row != null) {
					Button b = (Button) row.getChildren()[0];
					if (b.isEnabled()) {
						if (b.getSelection()) {
							Spinner spinner = (Spinner) row.getChildren()[1];
							if (i == 0) {
								reportOnlyRowsNo = spinner.getSelection();
							} else {
								includeDetailsRowsNo = spinner.getSelection();
							}
						}
					}
				}
			}
			// The section type is recovered by matching the checkbox text against each section's
			// user text.
			infos.add(new ProfileWizardInfo(SectionEnum.getType(btn.getText()), btn.getSelection(), reportOnlyRowsNo, includeDetailsRowsNo));
		}
		return infos;
	}
	
	/**
	 * For each section, stores the section flag under its name and, for each existing row, the row
	 * flag and spinner value under the suffixed keys from SectionEnum, such as
	 * SQL_REPORT_ONLY_ROWS.
	 */
	@Override
	public void saveSettings() {
		IDialogSettings section = getDialogSettings();
		
		for (Button btn : buttonsMap.keySet()) {
			SectionEnum key = SectionEnum.getType(btn.getText());
			section.put(key.getName(), btn.getSelection());
			
			Composite[] rows = buttonsMap.get(btn);
			for (int i = 0; i < 2; i++) {
				Composite row = rows[i];
				
				if (row != null) {
					Button button = (Button) row.getChildren()[0];
					Spinner spinner = (Spinner) row.getChildren()[1];
					
					if (i == 0) { //report only
						section.put(key.getReportOnly(), button.getSelection());
						section.put(key.getReportOnlyRows(), spinner.getSelection());
					}
					else { //detail info
						section.put(key.getDetailInfo(), button.getSelection());
						section.put(key.getDetailInfoRows(), spinner.getSelection());
					}
				}
			}
		}
		// The parent's settings are saved after this page's own keys.
		super.saveSettings();
	}
	
	/**
	 * Restores the values written by saveSettings. Row boxes are enabled only when the section is
	 * selected, and a spinner only when both its section and its row are selected; the row labels
	 * are not touched.
	 */
	@Override
	protected void loadSettings() {
		IDialogSettings section = getDialogSettings();
		
		for (Button btn : buttonsMap.keySet()) {
			SectionEnum key = SectionEnum.getType(btn.getText());
			Composite[] rows = buttonsMap.get(btn);
			boolean sectionSelected = section.getBoolean(key.getName());
			
			for (int i = 0; i < 2; i++) {
				Composite row = rows[i];
				
				if (row != null) {
					boolean selected = false;
					int val = -1; 
					Button button = (Button) row.getChildren()[0];
					Spinner spinner = (Spinner) row.getChildren()[1];
					
					if (i == 0) { //report only
						selected = section.getBoolean(key.getReportOnly());
						val = section.getInt(key.getReportOnlyRows());
					}
					else { //detail info
						selected = section.getBoolean(key.getDetailInfo());	
						val = section.getInt(key.getDetailInfoRows());	
					}
					btn.setSelection(section.getBoolean(key.getName()));

					button.setSelection(selected);
					// Both operands reflect the same stored section flag.
					button.setEnabled(btn.getSelection() && sectionSelected);
					spinner.setSelection(val);
					spinner.setEnabled(selected && sectionSelected);
				}
			}
		}
		super.loadSettings();
	}
}
