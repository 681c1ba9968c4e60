/*
 * Builds a table that gives the ModeConstants entries FIRST and SECOND the case numbers 1 and 2;
 * if either field is missing at run time, NoSuchFieldError leaves that entry at 0 and the rest
 * still run.
 */
package ru.syleno.audio.audioeditor.controls.graph;

// Case numbers of ModeConstants for switch statements
final class SwitchIndexMap
{
	static final int modeCases[];
	static
	{
		modeCases = new int[ModeConstants.values().length];
		try
		{
			modeCases[ModeConstants.FIRST] = 1;
		} catch (NoSuchFieldError err)
		{
		}
		try
		{
			modeCases[ModeConstants.SECOND] = 2;
		} catch (NoSuchFieldError err2)
		{
			
		}
		
	}
}
