/*
 * Keeps the bytes of all clips in one scratch RandomAccessFile, recreated empty on construction
 * and deleted on close. The file is carved into spans whose owner is the index a clip had in clips
 * when it took the span, or -1 when the span is free. cutClip builds a new clip from free spans
 * first and grows the file for the rest. removeClip returns a clip's spans to the free pool
 * without shrinking the file, so later cuts and splices reuse that storage.
 */
package ru.syleno.audio.audioeditor.cache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ru.syleno.audio.audioeditor.lang.TimeRange;

public class ClipFile {
	private File file;
	RandomAccessFile storage;
	/**
	 * Every span ever carved from the file, owned or free.
	 */
	List spans=new ArrayList();
	List clips=new ArrayList();
	/**
	 * Largest span one growth step creates, in bytes.
	 */
	long blockSize=10000000;
	public ClipFile (String filename ) throws FileNotFoundException {
		file=new File(filename);
		if (file.exists())
			file.delete();
		storage=new RandomAccessFile(filename,"rw");
		
	}
	/**
	 * Appends len bytes to the end of the file as a new span. Ranges are inclusive, so a 1000-byte
	 * file and len 500 give 1000..1499. Returns null if the file cannot be grown.
	 */
	final synchronized  Span allocateSpan(long len,int owner)
	{
		
		try {
			TimeRange  range=new TimeRange(storage.length(),storage.length()+len-1);
			storage.setLength(storage.length()+len);
			Span s= new Span (range,   owner);
			spans.add(s);
			return s;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
		
	}
	public final synchronized int clipCount ()
	{
		return clips.size();
	}

	
	/**
	 * Creates and registers a clip of len bytes. If storage fails, it frees any spans already
	 * claimed and returns null.
	 */
	public final synchronized Clip cutClip (long len)
	{

		List clipSpans=new ArrayList();
		try {
			int n=clips.size();

			
			long totalSpanLen=0;
			 Span   span=findFreeSpan();
			 
			 
			 // reuse free spans first, clearing their old contents
			 while ((span!=null)&&(totalSpanLen<len))
			 { 
				 span.owner=n;
				 totalSpanLen+=span.range.getLength();
				 clipSpans.add(span);
					
				 byte[] spaceString=new byte[(int) span.range.getLength()];
				 storage.seek(span.range.getStart());
				 storage.write(spaceString);
				 span=findFreeSpan();
			 }
			 // When free spans covered exactly len, currentl is 0 and no block is allocated.
			 if (totalSpanLen<=len)
			 {
				 // grow the file by the missing length in blocks of at most blockSize
				 long currentl=len-totalSpanLen;
				 long blockCount=(currentl+blockSize-1)/blockSize;	
				 for (int i=0;i<blockCount;i++)
				 {
					 long currentBlockLen=0;
					 currentBlockLen=(i!=blockCount-1)?blockSize:currentl-(blockCount-1)*blockSize;
					 Span newspan=this.allocateSpan(currentBlockLen, n);
					 if (newspan==null)
						 throw new IOException("Clip file could not be grown");
					 
					 clipSpans.add(newspan);
				 }
			 }
			 else
			 {
				 // give the unused tail of the last span back as a free span
				 Span last=(Span) clipSpans.get(clipSpans.size()-1);
				 long excessLength=totalSpanLen-len;
				 TimeRange newRange= new TimeRange (last.range.getEnd()-excessLength+1,last.range.getEnd());
				 // Same split as in splice: an end of 99 with 30 bytes of excess leaves last at
				 // 0..69 and frees 70..99.
				 last.range.setEnd(last.range.getEnd()-excessLength);
				 Span newSpan=new Span(newRange,-1);
				 spans.add(newSpan);
				 
			 }
			
			
			
			Clip clip=new Clip(this,clipSpans);
			clips.add(clip);
			return clip;
		} catch (IOException e)
		{
			e.printStackTrace();
			// spans taken by the failed cut become free again
			for (int i=0;i<clipSpans.size();i++)
				((Span)clipSpans.get(i)).owner=-1;
		}
		return null;
		
	}
	/**
	 * Marks every span of c free and unregisters c; the storage bytes stay in place until reused.
	 */
	public final synchronized void removeClip (Clip c)
	{
		Iterator it=c.spans.iterator();
		while (it.hasNext())
		{
			Span s=(Span)it.next();
			s.owner=-1;
			
		}
		clips.remove(c);
	}
	public final synchronized void removeFirst (int count)
	{
		for (int i=0;i<count&&!clips.isEmpty();i++)
		{
		 Clip c=(Clip)clips.get(0);
		 if (c!=null)
			 removeClip (c);
		}
	}
	/**
	 * First free span in list order, or null if there is none.
	 */
	final synchronized Span findFreeSpan()
	{
		for (int i=0;i<spans.size();i++)
		{
			Span s=(Span)spans.get(i);
			if (s.owner==-1)
				return s;
		}
		return null;
	}
	
	public final synchronized void close()
	{
		if (storage!=null)
			try {
				storage.close ();
			} catch (IOException e) {
				e.printStackTrace();
			}
		if (file.exists())
			file.delete();
	}
	/**
	 * Fallback cleanup on collection that closes and deletes the file the same way close does.
	 */
	@Override
	protected final void finalize() throws Throwable{
		super .finalize ();
		storage.close();
		if (file.exists())
			file.delete();
	}
}
