/*
 * Builds the filters for the report section that lists the objects with the highest I/O.
 * createSelectionGenericIsolation turns a selected row's CURRENT_OBJ value into one isolation.
 * getSpecificRequestIsolations adds wait-class and object or file filters to that isolation and
 * appends them after the inherited isolations. Rows are ordered by TOTAL_IO.
 */
package com.lanronia.sqlfocus.reporting.datarequest;

import com.lanronia.sqlfocus.core.datamodeling.IDataResult;
import com.lanronia.sqlfocus.core.sessionmanager.ISessionManager;
import com.lanronia.sqlfocus.core.statistic.IIsolation;
import com.lanronia.sqlfocus.core.statistic.Isolation;
import com.lanronia.sqlfocus.core.statistic.IsolationType;
import com.lanronia.sqlfocus.core.statistic.StatisticEnum;
import com.lanronia.sqlfocus.reporting.datarequest.config.IReportSectionConfiguration;
import com.lanronia.sqlfocus.reporting.dialogs.ProfileWizardInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used for the creation of the data requests for the objects that
 * have highest I/O section. The data model and table configurations needed to
 * retrieve the data are combined with other parameters to create the final
 * request for server.
 * 
 */
public class ReportObjectIODataRequest extends ReportMainDataRequest {

	public ReportObjectIODataRequest(ISessionManager sessionManager, List<IIsolation> isolations, IReportSectionConfiguration configuration,
			ProfileWizardInfo dataLimitationInfo) {
		super(sessionManager, isolations, configuration, dataLimitationInfo);
	}

	@Override
	protected IIsolation createSelectionGenericIsolation(IDataResult data) {

		Object statistic = data.getValue(StatisticEnum.CURRENT_OBJ);
		// The value must print as an int: a null value or text such as "abc" throws here before
		// any isolation is built.
		int statVal = Integer.parseInt(statistic.toString());
		StatisticEnum paramStat;

		// -2 stands for data files rather than one object, so the filter moves to P1 and compares
		// it with the DB_FILES constant.
		if (statVal == -2) {
			paramStat = StatisticEnum.P1;
			statistic = StatisticEnum.DB_FILES;
		}
		else {
			paramStat = StatisticEnum.CURRENT_OBJ;
		}

		IsolationType isoType;

		if (paramStat == StatisticEnum.P1) {
			isoType = IsolationType.GT;
		}
		else if (paramStat == StatisticEnum.CURRENT_OBJ && statistic instanceof Number
				&& ((Number) statistic).intValue() == -3) {
			// Reached only when the raw value is a Number equal to -3, so a String "-3" parses
			// above but still gets EQUALS; here the filter becomes CURRENT_OBJ < 1.
			isoType = IsolationType.LT;
			statistic = 1;
		}
		else {
			isoType = IsolationType.EQUALS;
		}

		return new Isolation(paramStat, isoType, statistic);
	}

	@Override
	protected ReportSelectionIsolations getSpecificRequestIsolations(IDataResult data) {
		IIsolation preIsolation = createSelectionGenericIsolation(data);
		StatisticEnum stat = preIsolation.getStatistic();

		List<IIsolation> isolations = new ArrayList<>();
		isolations.add(preIsolation);

		// With the isolation built above, stat is always CURRENT_OBJ or P1. A P1 row also keeps
		// CURRENT_OBJ > 0, and an object row keeps P1 <= DB_FILES.
		if (stat == StatisticEnum.CURRENT_OBJ || stat == StatisticEnum.P1) {
			isolations.add(new Isolation(StatisticEnum.WAIT_CLASS, IsolationType.EQUALS, "USER I/O")); //$NON-NLS-1$
			if (stat == StatisticEnum.P1) {
				isolations.add(new Isolation(StatisticEnum.CURRENT_OBJ, IsolationType.GT, 0));
			}
			else {
				isolations.add(new Isolation(StatisticEnum.P1, IsolationType.LTE, StatisticEnum.DB_FILES));
			}
		}

		ReportSelectionIsolations selectionIsolations = new ReportSelectionIsolations();

		// Inherited isolations come first and the row-specific ones after, all as generic
		// isolations.
		selectionIsolations.addGenericIsolations(getIsolations());
		selectionIsolations.addGenericIsolations(isolations);

		return selectionIsolations;
	}

	@Override
	protected StatisticEnum getOrderingStatistic() {
		return StatisticEnum.TOTAL_IO;
	}
}
