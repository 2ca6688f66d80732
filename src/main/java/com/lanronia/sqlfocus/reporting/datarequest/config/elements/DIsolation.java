/*
 * Carries no state; only a public no-argument constructor.
 */
package com.lanronia.sqlfocus.reporting.datarequest.config.elements;

public class DIsolation
{

    public DIsolation()
    {

    }
}
