package ru.syleno.audio.audioeditor.controls.actions;

/**
 * Holds one track's text fields. The constructor is private, so entries are only made by parsing
 * delimited lines in parseList.
 */
public final class TrackEntry
{
   public String title;
   public String artist;
   public String album;
   public String path;
   public String comment;
   
   private TrackEntry(String title, String artist, String album, String path, String comment)
   {
      this.title=title;
      this.artist=artist;
      this.album=album;
      this.path=path;
      this.comment=comment;
   }//constructor
   
   public static java.util.List parseList(String source, String delimiter)
   {
      final String[] lines=source.split("\n");
      java.util.List result=new java.util.ArrayList(lines.length);
      for (int i=0;i<lines.length;i++)
      {
         // The delimiter is a regular expression, and split drops trailing empty fields. Each line
         // must yield at least five fields, or an ArrayIndexOutOfBoundsException is thrown; extra
         // fields are ignored. Example: "T,A,Al,/x.wav,c" with ",".
         String[] fields=lines[i].split(delimiter);
         TrackEntry nt=new TrackEntry(fields[0], fields[1], fields[2], fields[3], fields[4]);
         result.add(nt);
      }//for all lines
      return result;
   }//public static java.util.List parseList(String source, String delimiter)
}//TrackEntry
