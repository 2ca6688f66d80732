package com.lanronia.dboptimizer.reporting.dialogs;

/**
 * Stand-in for the report-specific wizard information of the DB Optimizer report framework
 * (com.lanronia.dboptimizer.reporting.dialogs): what a report's own page adds to the common options.
 */
public interface ISpecificWizardInfo {
}
