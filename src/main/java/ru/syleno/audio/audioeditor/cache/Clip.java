/*
 * Presents an ordered list of spans scattered through the shared storage file as one contiguous
 * byte sequence, so a clip can be read, overwritten, grown in the middle and cut without moving
 * existing bytes. locate turns a logical position into a span index and an offset inside that
 * span, and read, write, splice and removeRange all build on it. Span ranges are storage-file
 * offsets with inclusive ends. Bytes a clip gives up become free spans (owner -1) in the owning
 * file's list, where later cuts and splices find them. Each public method locks the clip, and
 * every seek-then-read or seek-then-write pair is also locked on the shared storage so clips of
 * the same file cannot move each other's file pointer between the two calls.
 */
package ru.syleno.audio.audioeditor.cache;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ru.syleno.audio.audioeditor.lang.TimeRange;

public final class Clip {
	/**
	 * Spans in logical order; the clip's bytes are their storage ranges concatenated.
	 */
	List spans;
	private ClipFile owner;
	private int index;
	Clip(ClipFile owner,List spans)
	{
		this.owner=owner;
		this.spans=spans;
		index=0;
	}

	/**
	 * Sums span lengths to give the clip size in bytes; locked because splice and removeRange
	 * change the list.
	 */
	private long totalLength ()
	{
		long ret=0;
		synchronized (this) {
			Iterator it=spans.iterator();
			while (it.hasNext())
			{
				Span span=(Span) it.next();
				ret+=span.range.getLength();
			}
		}
		return ret;
	}
	/**
	 * Copies bytes starting at logical position into buf and returns how many were read. Near the
	 * end the read is short: with 150 bytes in the clip, a 64-byte buf and position 120, only 30
	 * bytes are read. An empty buf, a negative position, a clip no longer in its file, or a
	 * storage error all give 0.
	 */
	public final synchronized long read(byte[] buf,long position )
	{
		try {
			if (!(buf.length>0)||!owner.clips.contains(this)||position<0)
				throw new IOException ("Wrong position.");
			ByteBuffer buffer=ByteBuffer.wrap(buf);
			long totalLength=totalLength();
			
			// Clamp so the last byte read is at most totalLength-1.
			long realReadLength=(buf.length+position<totalLength)?buf.length:totalLength-position;
			long[] start=locate(position);
			// A null from either lookup means the position lies at or past the clip end.
			long[] end=locate(position+realReadLength-1);
			if ((start==null)||(end==null))
				return 0;
			synchronized (owner.storage) {
			// The whole read falls inside one span, so one seek and one read are enough.
			if (start[0]==end[0])
			{
				owner.storage.seek(((Span)spans.get((int) start[0])).range.getStart()+start[1]);
				owner.storage.read(buf, 0, (int)realReadLength);
			}
			else
			{
				owner.storage.seek(((Span)spans.get((int) start[0])).range.getStart()+start[1]);
				// Rest of the first span, from the start offset to the span's end.
				byte buf1[]=new byte[(int) (((Span)spans.get((int) start[0])).range.getLength()-start[1])];
				owner.storage.read(buf1);
				buffer.put(buf1);
				if ((end[0]-start[0])>1)
					for (long i=start[0]+1;i<end[0];i++)
					{
						owner.storage.seek(((Span)spans.get((int) i)).range.getStart());
						byte buf2[]=new byte[(int) ((Span)spans.get((int) i)).range.getLength()];
						owner.storage.read(buf2);
						buffer.put(buf2);
					}
				// end[1] is an offset, so the last span contributes end[1]+1 bytes counted from
				// its start.
				byte lastBuf[]=new byte[(int)end[1]+1];
				owner.storage.seek(((Span)spans.get((int) end[0])).range.getStart());
				owner.storage.read(lastBuf);
				buffer.put(lastBuf);
			}
			}
			return realReadLength;
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return 0;
	}
	/**
	 * Overwrites existing bytes at position with buf and never extends the clip. It returns false
	 * without writing when the clip was removed, buf is null or empty, position is negative, or
	 * any byte would fall past the clip end.
	 */
	public final synchronized boolean  write(byte[] buf,long position )throws IOException
	{
		if (!owner.clips.contains(this)||buf==null||!(buf.length>0)||position<0)
			return false;
		long[] start=locate(position);
		long[] end=locate(position+buf.length-1);
		if ((start==null)||(end==null))
			return false;
		synchronized (owner.storage) {
		if (start[0]==end[0])
		{
			owner.storage.seek(((Span)spans.get((int) start[0])).range.getStart()+start[1]);
			owner.storage.write(buf);
		}
		else
		{
			owner.storage.seek(((Span)spans.get((int) start[0])).range.getStart()+start[1]);
			// Bytes left in the first span after the start offset; the buf offset then advances by
			// the same amount.
			long l=((Span)spans.get((int) start[0])).range.getLength()-start[1];
			owner.storage.write(buf,0,(int)l);
			int bufOffset=0;
			bufOffset+=l;
			if ((end[0]-start[0])>1)
				for (long i=start[0]+1;i<end[0];i++)
				{
					owner.storage.seek(((Span)spans.get((int) i)).range.getStart());
					owner.storage.write(buf,bufOffset,(int)((Span)spans.get((int) i)).range.getLength());
					bufOffset+=((Span)spans.get((int) i)).range.getLength();
					
				}
			owner.storage.seek(((Span)spans.get((int) end[0])).range.getStart());
			// The final span receives the last end[1]+1 bytes of buf.
			owner.storage.write(buf,buf.length-(int)end[1]-1,(int)end[1]+1);
		}
		}
		return true;
	}
	
	/**
	 * Inserts length zero-filled bytes at position. Free spans of the file are claimed first and
	 * cleared. An overshoot is trimmed back into a free span, and a shortfall is covered by new
	 * storage blocks of at most blockSize. The new spans go in front, at the end, or between the
	 * two halves of the span holding position.
	 */
	public final synchronized void splice(long position,long length)
	{
		try {
			// This clip's index in the file's list, stored as owner in each claimed span.
			int owner_n=owner.clips.indexOf(this);
			long totalLength=totalLength();
			int totalSpanLen=0;
			List insertSpans=new ArrayList();
			Span span=owner.findFreeSpan();
			while((span!=null)&&(totalSpanLen<length))
			{
				span.owner=owner_n;
				insertSpans.add(span);
				totalSpanLen+=span.range.getLength();
				span=owner.findFreeSpan();
			}
			// reused spans are cleared of their old contents
			for (int i=0;i<insertSpans.size();i++)
			{
				Span currentSpan=(Span)insertSpans.get(i);
				byte[] spaceString=new byte[(int) currentSpan.range.getLength()];
				synchronized (owner.storage) {
					owner.storage.seek(currentSpan.range.getStart());
					owner.storage.write(spaceString);
				}
			}
			if (totalSpanLen>length)
			{
				if (insertSpans.size()>0)
				{
					// give the unused tail of the last span back as a free span
					Span last=(Span) insertSpans.get(insertSpans.size()-1);
					long excessLength=totalSpanLen-length;
					// Example: a last range of 0..99 with 30 bytes too many frees the tail 70..99,
					// and last keeps 0..69.
					TimeRange newRange= new TimeRange (last.range.getEnd()-excessLength+1,last.range.getEnd());
					last.range.setEnd(newRange.getStart()-1);
					Span newSpan=new Span(newRange,-1);
					owner.spans.add(newSpan);
				}
			}
			else
				if (totalSpanLen<length)
				{
					long currentl=length-totalSpanLen;
					// Ceiling division: 25,000,000 missing bytes with blockSize 10,000,000 give
					// three blocks, the last one 5,000,000 bytes.
					long blockCount=(currentl+owner.blockSize-1)/owner.blockSize;
					for (int i=0;i<blockCount;i++)
					{
						long currentBlockLen=0;
						currentBlockLen=(i!=blockCount-1)?owner.blockSize:currentl-(blockCount-1)*owner.blockSize;
						Span newspan=owner.allocateSpan(currentBlockLen, owner_n);
						
						insertSpans.add(newspan);
					}

				}
			 if (position==0)
			 {
				 spans.addAll(0,insertSpans);
			 }
			 else 
				 if (position==totalLength)
				 {
					 spans.addAll(insertSpans);
				 }
				 else 
					 if ((position>0)&&(position<totalLength))
					 {
						 // split the span at the position and insert between the halves
						 long[] l=locate(position);
						 // The second half starts at the located offset and the original span is
						 // shortened to end just before it. The new spans then go in at l[0]+1,
						 // ahead of this half.
						 Span span1=new Span (new TimeRange (((Span)spans.get((int) l[0])).range.getStart()+l[1],((Span)spans.get((int) l[0])).range.getEnd()),owner_n);
						 ((Span)spans.get((int) l[0])).range.setEnd(span1.range.getStart()-1);
						 owner.spans.add(span1);
						 spans.add ((int)(l[0]+1),span1);
						 spans.addAll((int)(l[0]+1),insertSpans);
					 }
			
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Cuts the bytes of range (inclusive logical positions) out of the clip and hands them to the
	 * file as free spans. A range reaching the end, or one starting at 0, is handled first by
	 * cutting one span and dropping the whole spans on its open side. Otherwise both ends are
	 * located.
	 */
	public final synchronized void removeRange(TimeRange range)
	{
		if (!owner.clips.contains(this))
			return;
		int owner_n=owner.clips.indexOf(this);
		long totalLength=totalLength();
		if (range.getEnd()>=totalLength-1)
		{
			long[] l=locate(range.getStart());
			Span last=new Span (new TimeRange (((Span)spans.get((int) l[0])).range.getStart()+l[1],((Span)spans.get((int) l[0])).range.getEnd()),-1);
			((Span)spans.get((int) l[0])).range.setEnd(((Span)spans.get((int) l[0])).range.getStart()+l[1]-1);
			owner.spans.add(last);
			int spanCount=spans.size();
			// Always removes index l[0]+1, since each removal shifts the next span into that slot.
			for (long i=l[0]+1;i<spanCount;i++)
			{
				((Span) spans.get((int) l[0]+1)).owner=-1;
				spans.remove((int)l[0]+1);
			}
			return;
		}
		if (range.getStart()==0)
		{
			long[] l=locate(range.getEnd());
			// The head of the span, up to and including the end offset, becomes free; the span
			// keeps the rest.
			Span first=new Span (new TimeRange (((Span)spans.get((int) l[0])).range.getStart(),((Span)spans.get((int) l[0])).range.getStart()+l[1]),-1);
			((Span)spans.get((int) l[0])).range.setStart(((Span)spans.get((int) l[0])).range.getStart()+l[1]+1);
			owner.spans.add(first);
			// Drops the l[0] spans before the cut span from the front.
			for (int i=0;i<l[0];i++)
			{
				((Span) spans.get(0)).owner=-1;
				spans.remove((int)0);
			}
			return;
		}
		long[] l=locate(range.getEnd());
		long[] r=locate(range.getStart());
		// The range lies inside one span, which is split into a kept head, a freed middle and a
		// kept tail inserted right after it.
		if (r[0]==l[0])
		{
			Span deletedSpan=new Span (new TimeRange (((Span)spans.get((int) r[0])).range.getStart()+r[1],((Span)spans.get((int) l[0])).range.getStart()+l[1]),-1);
			Span newSpan=new Span (new TimeRange (((Span)spans.get((int) l[0])).range.getStart()+l[1]+1,((Span)spans.get((int) l[0])).range.getEnd()),owner_n);
			((Span)spans.get((int) r[0])).range.setEnd(((Span)spans.get((int) r[0])).range.getStart()+r[1]-1);
			spans.add ((int)r[0]+1,newSpan);
			owner.spans.add(deletedSpan);
		}
		else
		{
			// The range crosses spans: the head of the end span and the tail of the start span are
			// freed, and the spans wholly between them are dropped.
			Span right=new Span (new TimeRange (((Span)spans.get((int) l[0])).range.getStart(),((Span)spans.get((int) l[0])).range.getStart()+l[1]),-1);
			((Span)spans.get((int) l[0])).range.setStart(((Span)spans.get((int) l[0])).range.getStart()+l[1]+1);
			owner.spans.add(right);
			Span left=new Span (new TimeRange (((Span)spans.get((int) r[0])).range.getStart()+r[1],((Span)spans.get((int) r[0])).range.getEnd()),-1);
			((Span)spans.get((int) r[0])).range.setEnd(((Span)spans.get((int) r[0])).range.getStart()+r[1]-1);
			owner.spans.add(left);
			for (long i=r[0]+1;i<l[0];i++)
			{
				((Span) spans.get((int) r[0]+1)).owner=-1;
				spans.remove((int)r[0]+1);
			}
		}
	}
	
	/**
	 * Returns {span index, offset in that span} for a logical position, or null at or past the
	 * clip end. Example: with span lengths 100 and 50, position 120 gives {1, 20} and position 150
	 * gives null.
	 */
	private long[] locate (long position)
	{
		long l[]=new long[2];
		synchronized (this) {
			int currentStart=0;
			for (int i=0;i<spans.size();i++)
			{
				long currentEnd=currentStart+((Span)spans.get(i)).range.getLength();
				if (currentEnd>position)
				{
					l[0]=i;//span
					l[1]=position-currentStart;//startOffset
					return l;
				}
				currentStart=(int)currentEnd;
			}
			return null;
		}
		
	}
}
