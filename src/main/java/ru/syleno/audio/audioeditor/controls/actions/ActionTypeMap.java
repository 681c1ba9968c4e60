/*
 * Builds a static table that maps three ActionConstants fields to the numbers 1, 2 and 3. The
 * table is filled once, when the class loads, and only after ActionConstants.initialize() has run.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.std.ActionConstants;

final class ActionTypeMap
{

    static final int ordinalMap[];

    // Each entry is set only when the matching constant is present at runtime
    static 
    {
        ActionConstants.initialize();
        ordinalMap = new int[3];
        try
        {
            int first = ActionConstants.first;
            // A slot whose field is missing keeps its default 0, so a reader can tell an absent
            // constant apart from the values 1 to 3.
            ordinalMap[0] = 1;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            int second = ActionConstants.second;
            ordinalMap[1] = 2;
        }
        catch(NoSuchFieldError nosuchfielderror1) { }
        try
        {
            int third = ActionConstants.third;
            ordinalMap[2] = 3;
        }
        catch(NoSuchFieldError nosuchfielderror2) { }
    }
}
