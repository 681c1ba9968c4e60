/*
 * Assembles a styled credits text from three parts: a bold title line with the subtitle, one
 * bulleted line per TrackEntry with optional links, and a closing line that carries a link.
 * buildText reads only the four values given to the constructor and returns a new builder on each
 * call.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.BulletSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import java.util.Iterator;
import java.util.List;

import ru.syleno.audio.audioeditor.util.StringDecoder;

// Referenced classes of package ru.syleno.audio.audioeditor.controls.actions:
//            TrackEntry

final class CreditsBuilder
{

    public CreditsBuilder(String s, String s1, String s2, List list)
    {
        title = s;
        subtitle = s1;
        url = s2;
        entries = list;
    }

    public final SpannableStringBuilder buildText()
    {
        SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder();
        // The header holds the title, a space, the subtitle and two line breaks; only the title
        // characters are made bold, since StyleSpan 1 is Typeface.BOLD.
        SpannableString spannablestring = new SpannableString((new StringBuilder(title)).append(" ").append(subtitle).append("\n\n").toString());
        SpannableString spannablestring1 = new SpannableString(StringDecoder.decode(new byte[] {}).replace("", url));
        // The link span and its colour span cover offsets 4 + url length up to 20 + url length of
        // the closing text; with a 10-character url that is characters 14 to 24. Flag 33 is
        // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge does not extend a
        // span.
        int i = 4 + url.length();
        int j = 20 + url.length();
        int k = 4 + url.length();
        int l = 20 + url.length();
        spannablestring1.setSpan(new URLSpan(StringDecoder.decode(new byte[] {})), i, j, 33);
        spannablestring1.setSpan(new ForegroundColorSpan(Color.parseColor("#ff1b6ee5")), k, l, 33);
        spannablestring.setSpan(new StyleSpan(1), 0, title.length(), 33);
        spannablestringbuilder.append(spannablestring);
        for(Iterator iterator = entries.iterator(); iterator.hasNext();)
        {
            TrackEntry trackentry = (TrackEntry)iterator.next();
            // Each entry renders as "title - album (comment)" plus a newline, so the title
            // occupies 0 to title length and the album starts 3 characters later, after " - ".
            String line = (new StringBuilder(trackentry.title)).append(" - ").append(trackentry.album).append(" (").append(trackentry.comment).append(")\n").toString();
            SpannableString spannablestring2 = new SpannableString((new StringBuilder("")).append(line).toString());
            spannablestring2.setSpan(new StyleSpan(1), 0, trackentry.title.length(), 33);
            // A non-empty artist value becomes the link target of the title, which is also
            // underlined and coloured; a null or empty artist leaves the title bold only.
            if(trackentry.artist != null && trackentry.artist.length() > 0)
            {
                spannablestring2.setSpan(new URLSpan(trackentry.artist), 0, trackentry.title.length(), 33);
                spannablestring2.setSpan(new UnderlineSpan(), 0, trackentry.title.length(), 33);
                spannablestring2.setSpan(new ForegroundColorSpan(Color.parseColor("#ff1b6ee5")), 0, trackentry.title.length(), 33);
            }
            if(trackentry.path != null && trackentry.path.length() > 0)
            {
                // A path without the mailto: prefix gets one added, so "x" links to "mailto:x"
                // while "mailto:x" is used unchanged.
                String s = "mailto:";
                if(trackentry.path.startsWith("mailto:"))
                    s = "";
                // The link covers exactly the album text; for title "Song" and album "Band" it
                // runs from 7 to 11.
                spannablestring2.setSpan(new URLSpan((new StringBuilder(s)).append(trackentry.path).toString()), 3 + trackentry.title.length(), 3 + trackentry.title.length() + trackentry.album.length(), 33);
                spannablestring2.setSpan(new ForegroundColorSpan(Color.parseColor("#ff1b6ee5")), 3 + trackentry.title.length(), 3 + trackentry.title.length() + trackentry.album.length(), 33);
                spannablestring2.setSpan(new UnderlineSpan(), 3 + trackentry.title.length(), 3 + trackentry.title.length() + trackentry.album.length(), 33);
            }
            // The bullet, with a 40-pixel gap, spans the whole entry line including its newline.
            spannablestring2.setSpan(new BulletSpan(40), 0, spannablestring2.length(), 33);
            spannablestringbuilder.append(spannablestring2);
        }

        spannablestringbuilder.append("\n\n");
        spannablestringbuilder.append(spannablestring1);
        return spannablestringbuilder;
    }

    private String title;
    private String subtitle;
    private String url;
    private List entries;
}
