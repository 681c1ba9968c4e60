/*
 * Pairs an inclusive storage-file byte range with its owning clip index; -1 means free.
 */
package ru.syleno.audio.audioeditor.cache;

import ru.syleno.audio.audioeditor.lang.TimeRange;

final class Span 
{
	TimeRange  range;
	int owner=-1;
	public Span (TimeRange range,int owner)
	{
		this.range=range;
		this.owner=owner;
	}
}
