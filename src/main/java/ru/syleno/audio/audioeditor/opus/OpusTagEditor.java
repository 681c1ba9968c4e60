package ru.syleno.audio.audioeditor.opus;

import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class OpusTagEditor extends TagEditor{
    @Override
    public final boolean write(TagInfo info, String path) {

        byte[] newPage;
        byte[] streamNumber;
        RandomAccessFile rwOutFile;
        RandomAccessFile rFile;
        String tempFileName; //Имя вспомогательного файла

        File file = new File(path);
        if(!file.exists() || !file.canRead())
            return false;

        try {
            rFile = new RandomAccessFile(file, "r");
            tempFileName = file.getPath() + ".tmp_tags";
            rwOutFile = new RandomAccessFile(tempFileName, "rw");

            // Считываем страницу с комментариями.
            byte[] oldPage = readCommentPacket(rFile);
            byte[] 	commentPage = buildCommentPacket(info); //тэги переделываем в массив байт

            // Считываем серийный номер ogg-потока.
            streamNumber = readSerialNumber(rFile);

            // Собираем новую ogg-страницу с комментариями.
            newPage = buildOggPage(oldPage, commentPage, streamNumber);
            if(newPage == null)
                return false;

            // Presizes the output: input length minus the old comment page plus the new one.
            rwOutFile.setLength(rFile.length() - oldPage.length + newPage.length);

            //Записываем все данные с начала файла до страницы комменатариев
            byte[] tempBuffer = new byte[(int)findCommentPacketRange(rFile)[0]];
            rFile.seek(0);
            rFile.read(tempBuffer);
            rwOutFile.write(tempBuffer);
            //записываем ogg-страницу с тегами
            rwOutFile.write(newPage);

            //записываем все данные от конца старого комментария до конца файла
            int tempBufferSize = (int)((rFile.length() - (int)findCommentPacketRange(rFile)[1])/32768 + 1);
            tempBuffer = new byte[32768];
            // findCommentPacketRange moves the file pointer, so the seek must come after that
            // call.
            rFile.seek(findCommentPacketRange(rFile)[1]);
            for(int i = 0; i<tempBufferSize; i++){
                if (i==tempBufferSize-1)
                    tempBuffer = new byte[(int)(rwOutFile.length() - rwOutFile.getFilePointer())]; //последний блок короткий
                if (tempBuffer.length>0) {
                    rFile.read(tempBuffer);
                    rwOutFile.write(tempBuffer);
                }
            }

            rFile.close();
            rwOutFile.close();

            // The original is deleted before the temporary file is renamed onto its path.
            file.delete();
            File p = new File(tempFileName) ;
            p.renameTo(new File(path));
            return true;

        } //попытка сохранения
        catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private byte[] readCommentPacket(RandomAccessFile file) {
        try {
            final int[] range = findCommentPacketRange(file);
            file.seek(range[0]);

            final byte[] page = new byte[range[1] - range[0]];
            file.read(page);

            return page;

        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Assumes the first page holds only the identification packet and the comment packet fits in a
     * single following page. Page body size is the sum of its lacing values; the header is 27
     * bytes plus one lacing byte per segment. Returns {start, end} of the second page, or null on
     * an I/O error.
     */
    private static int[] findCommentPacketRange(RandomAccessFile file){
        try {
            file.seek(26); //меняем позицию указателя
            final int segments = file.read(); //сколько сегментов в странице идентифиуикации

            //В LAcing values находим размер страницы идентификации
            int LacingSum=0;
            for(int i = 0; i < segments; i++)
                LacingSum += file.read();

            // Skips the first page body, so the pointer now sits at the start of the comment page.
            file.seek(file.getFilePointer() + LacingSum); //в конце страницы идентификации

            final int start = (int) file.getFilePointer();

            file.seek(start+26); //меняем позицию указателя
            final int segments2 = file.read(); //сколько сегментов в странице комментариев

            //В LAcing values находим размер страницы комментариев
            int LacingSum2=0;
            for(int i = 0; i < segments2; i++)
                LacingSum2 += file.read();

            // end = end of the comment page lacing table + body size, i.e. one past the last body
            // byte.
            final int  end = (int)(file.getFilePointer() + LacingSum2);

            //возвращаем в массиве начало и конец страницы комментариев
            return new int [] {start, end};

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static byte[] readSerialNumber(RandomAccessFile file){
        try {
            file.seek(14); //меняем позицию указателя

            byte[] SerialNumber = new byte[4]; //считываем серийный номер
            file.read(SerialNumber);

            return SerialNumber;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    //перестраиваем страницу огга с новыми тэгами или заодно и новым серийным номером
    private byte[] buildOggPage(byte[] oldPage, byte[] commentPage, byte[] streamNumber){

        ByteBuffer BB = ByteBuffer.allocate(4); //считываем предыдущий Vendor string
        BB.order(ByteOrder.LITTLE_ENDIAN);
        // 27 + oldPage[26] skips the page header and its lacing table; +8 skips the "OpusTags"
        // magic, so these 4 bytes are the little-endian vendor string length.
        BB.put(Arrays.copyOfRange(oldPage, 27+8+oldPage[26], 27+12+oldPage[26]));

        int v = BB.getInt(0);

        byte[] VendorString = null;
        // Only vendor lengths 0..254 are accepted; anything else makes this method return null and
        // write() fail.
        if (v >= 0 && v<255)
            VendorString = Arrays.copyOfRange(oldPage, 27+12+oldPage[26], 27+12+v+oldPage[26]);

        if(VendorString == null) //невозможно определить длину пакета
            return null;

        // Packet = 8-byte magic + 4-byte vendor length + vendor + comment list; e.g. vendor 20 and
        // comments 568 give 600 bytes.
        int PacketSize = 8+4+VendorString.length + commentPage.length; //размер страницы в байтах

        // 600 bytes need 600/255 + 1 = 3 lacing values: 255, 255 and a last value of 90; 510 bytes
        // need 255, 255 and a last value of 0.
        int segments = PacketSize/255 + 1; //нужное количество сегментов

        // The unwritten header bytes stay zero: version, header type and granule position.
        BB = ByteBuffer.allocate(27+PacketSize + segments); //укладываем новые данные в байтбуфер

        BB.order(ByteOrder.LITTLE_ENDIAN);

        //создаем заголовок страницы
        BB.put("OggS".getBytes());
        BB.position(14);
        // The serial number is copied from the first page so the new page stays in the same
        // logical stream.
        BB.put(streamNumber);
        // Sequence number 1: the comment page follows the OpusHead page, which is page 0.
        BB.putInt(1); //порядковый номер
        BB.position(26);
        BB.put((byte)(segments));

        //в Lcaing values пишем размер блоков
        if(segments>1)
            for(int i = 0; i<segments-1; i++)
                BB.put((byte) 0xFF);
        byte lastByte = (byte) (PacketSize - 255*(segments-1));
        //костыль на крайний случай
        if ((lastByte) == (byte) 0xFF)
            lastByte = (byte) 0xFE;
        BB.put(lastByte);
        //конец работы с Lacing values

        //магия
        BB.put("OpusTags".getBytes());

        BB.putInt(VendorString.length); //вставляем VendorString
        BB.put(VendorString);

        BB.put(commentPage); //собственно тэги
        //заполнили новый пакет данными, надо записать CRC

        byte[] ogg_page = BB.array(); //теперь ogg-страница

        //расчет CRC
        long[] crc_lookup = new long[256];
        long poly = 0x04c11db7L;
        for (long i = 0; i < 256; i++) {
            long r = i << 24;
            for (long j = 0; j < 8; j++) {
                if ((r & 0x80000000L) != 0L) {
                    r <<= 1;
                    r ^= poly;
                } else {
                    r <<= 1;
                }
            }
            crc_lookup[(int) i] = (r);
        }

        // Ogg CRC-32 starts at 0, is not reflected and is not inverted at the end.
        long crc_reg = 0L;
        for (byte b: ogg_page) {
            // Only the low 32 bits of crc_reg and of the table entries matter; the extraction
            // below keeps just those four bytes, and bits above 31 never reach the low 32 bits.
            crc_reg = ((crc_reg << 8) & 0xFFFFFFFF) ^ crc_lookup[(int) (((crc_reg >>> 24) & 0xff) ^ (b & 0xff))];
        }

        //конец расчета CRC. CRC лежит в crc_reg

        byte[] newCRC = {(byte) (crc_reg & 0xFFL), (byte) ((crc_reg >>> 8) & 0xFFL), (byte) ((crc_reg >>> 16) & 0xFFL), (byte) ((crc_reg >>> 24) & 0xFFL)};

        // The CRC is computed over the whole page while bytes 22..25 are still zero, as Ogg
        // requires, and is then stored little-endian at offset 22.
        BB.position(22); //записываем crc
        BB.put(newCRC);

        return BB.array();
    }

    //сопоставление полей тэгов и их описания
    private Map prefixes = new HashMap();
    public OpusTagEditor(){
        prefixes.put(TagField.ARTIST, "ARTIST=");
        prefixes.put(TagField.ALBUM, "ALBUM=");
        prefixes.put(TagField.TITLE, "TITLE=");
        prefixes.put(TagField.ALBUM_ARTIST, "ALBUMARTIST=");
        prefixes.put(TagField.COMMENT, "COMMENT=");
        prefixes.put(TagField.DATE, "DATE=");
        prefixes.put(TagField.GENRE, "GENRE=");
        prefixes.put(TagField.TRACK, "TRACKNUMBER=");
        prefixes.put(TagField.TRACK_COUNT, "TOTALTRACKS=");
        prefixes.put(TagField.DISC, "DISCNUMBER=");
        prefixes.put(TagField.DISC_COUNT, "TOTALDISCS=");
        prefixes.put(TagField.COMPOSER, "COMPOSER=");
        prefixes.put(TagField.PUBLISHER, "ORGANIZATION=");
    }
    ////конец перечисления префиксов

    //подсчитывает размер страницы для данных тэгов, получает TagInfo
    private int commentPacketSize(final TagInfo info){
        //размер фиксированно 4 (число тэгов)
        int length = 4;

        if(info != null)
            try {
                for(final TagField field : TagField.values()) //замоделировать тэги
                    if(info.get(field) != null)
                        length += 4 + prefixes.get(field).toString().length() + info.get(field).getBytes("UTF-8").length;

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        return length;
    }

    //получает данные тегов для записи _из_ TagInfo, создает ByteBuffer такого размера, собирает данные от тегов и отдает
    private byte[] buildCommentPacket(final TagInfo info){
        // The size must match exactly what the loop below writes, or put() overflows the buffer.
        ByteBuffer commentPacket = ByteBuffer.allocate(commentPacketSize(info)); //создаем байтбуфер нужной длины
        commentPacket.order(ByteOrder.LITTLE_ENDIAN);

        int nums = 0; //вставляем заглушку, которую потом заменит
        commentPacket.putInt(0);
        try {
            if (info!=null) {
                for (final TagField field : TagField.values()) //замоделировать тэги

                    if (info.get(field) != null) {
                        final byte[] encodedTag = info.get(field).getBytes("UTF-8");
                        final byte[] encodedPrefix = prefixes.get(field).toString().getBytes("UTF-8");

                        final int tagSize = encodedTag.length + encodedPrefix.length;

                        commentPacket.putInt(tagSize);
                        commentPacket.put(encodedPrefix);
                        commentPacket.put(encodedTag);

                        nums++;
                    }
            }
            // The count is known only after the loop, so it overwrites the placeholder at offset
            // 0.
            commentPacket.rewind(); //переводим в начало
            commentPacket.putInt(nums);
        //catch это на случай, если кодировка отсутствует (чтобы компилировалось)
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return commentPacket.array();
    }

    @Override
    public final TagInfo read(String path) {

        TagInfo info;
        byte[] bytes;
        final File file = new File(path);

        if(!file.exists() || !file.canRead()) //нет доступа, отказ в чтении
            return null;

        try {
            DataInputStream dataInputStream = new DataInputStream(new BufferedInputStream(new FileInputStream(file))); //получаем доступ к потоку данных

            dataInputStream.skip(26); //переходим на область с segments
            int lacingSize; //Это число указывает, сколько сегментов пытается прочитать код, или как длинный заголовок огг-пакета.

            //в LacingValues заголовка указывается размер пакета
            lacingSize = dataInputStream.read(); //Считывает Lacing size

            int packetSize = 0; //рассчитываем размер самого пакета в байтах

            for(int i = 0; i < (int) lacingSize; i++) //заполняем массив данными об ogg-пакете
                packetSize += dataInputStream.read();

            //смотрим magic word, проверяем, что это opus, иначе не поддерживаем
            bytes = new byte[8];
            dataInputStream.read(bytes);
            if(new String(bytes).equals("OpusHead")){

                // Skips the rest of the OpusHead body (8 magic bytes already read) and the first
                // 26 bytes of the next page header, landing on its segment count.
                dataInputStream.skip(packetSize-8+26); //переходим к заголовку огг пакета с комментариями

                lacingSize = dataInputStream.read(); //идем дальше, узнаем размер пакета
                // The comment packet goes on into the next page while a page's last lacing value is
                // 255, as with large cover art: the page bodies are joined, so that no page header
                // is read as comment data.
                ByteArrayOutputStream commentPacket = new ByteArrayOutputStream();
                int lacing = 255;
                while (lacing == 255 && lacingSize > 0) {
                    packetSize = 0;
                    for(int i = 0; i < (int) lacingSize; i++)
                        packetSize += (lacing = dataInputStream.readUnsignedByte());
                    bytes = new byte[packetSize];
                    dataInputStream.readFully(bytes);
                    commentPacket.write(bytes);
                    if (lacing == 255) {
                        dataInputStream.skip(26); //заголовок следующей страницы
                        lacingSize = dataInputStream.read();
                    }
                }
                dataInputStream.close();
                dataInputStream = new DataInputStream(new ByteArrayInputStream(commentPacket.toByteArray()));
                bytes = new byte[8]; //проверяем, это комментарий или не пойми что
                dataInputStream.read(bytes);
                if(new String(bytes).equals("OpusTags")) {

                    // DataInputStream reads big-endian, so reverseBytes turns these little-endian
                    // Opus fields into their values.
                    dataInputStream.skip(Integer.reverseBytes(dataInputStream.readInt())); //переходим к началу комментариев, перед этим пропускаем Vendor-комментарий.
                    int ReadingNumber = Integer.reverseBytes(dataInputStream.readInt()); //считываем число комментариев

                    info = new TagInfo(); //собираем в нее то, что считали из файлика
                    // available() also ends the loop if the stream runs out before the declared
                    // count.
                    for(int i = 0; i < ReadingNumber && dataInputStream.available() > 0; i++) //читаем все-все тэги вообще
                        readComment(info, dataInputStream);
                } else {
                    /* Не наш комментарий */
                    dataInputStream.close();
                    return null;
                }
            } else {
                /* Что-то не в порядке - то ли потерялся заголовок, то ли файл другого формата */
                dataInputStream.close();
                return null;
            }
            dataInputStream.close(); //закрываем ogg-файлик
            return info;

            ////если что-то пошло не так
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    //проверяет и распихивает куда надо тэги. static, потому что не связан с объектной структурой
    private static int readComment(final TagInfo info, final InputStream inputStream) {
        byte[] bytes = new byte[4];
        int length = 4;

        try {
            if (inputStream.read(bytes) != 4) //берем первые 4 байта из потока
                return -1;
            ByteBuffer byteBuffer = ByteBuffer.allocate(4); //создаем байт-буфер для записи в int
            byteBuffer.put(bytes); //засунули считанное, промотали в начало и поставили правильный порядок
            byteBuffer.rewind();
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

            int fieldLength = byteBuffer.getInt(); //длина пакета
            length = 4 + fieldLength;
            if (fieldLength < 0 || fieldLength > inputStream.available())
                return -1;

            bytes = new byte[5]; //первые 5 байт имени тэга
            inputStream.read(bytes);

            String ID = new String(bytes); //по ним определяем тэг

            if (ID.equals("ARTIS")){ //Artist
                // "ARTIST=" is 7 bytes: 5 already read, 2 checked.
                bytes = new byte[2];
                inputStream.read(bytes);
                if (new String(bytes).equals("T=")) {
                    bytes = readValue(inputStream, fieldLength-7);
                    info.set(TagField.ARTIST,new String(bytes, "UTF-8"));
                } else
                    inputStream.skip(fieldLength-7); //ARTISTSORT и прочие

            } else if(ID.equals("ALBUM")){ //Album или AlbumArtist
                    String ID1;

                    bytes = new byte[1];
                    inputStream.read(bytes);
                    ID1 = new String(bytes);

                    if (ID1.equals("=")) { //Album, префикс "ALBUM=" занимает 6 байт
                        bytes = readValue(inputStream, fieldLength - 6);
                        info.set(TagField.ALBUM, new String(bytes, "UTF-8"));

                    } else if(ID1.equals("A")){
                        bytes = new byte[6];
                        inputStream.read(bytes);

                        if(new String(bytes).equals("RTIST=")){ //AlbumArtist, префикс "ALBUMARTIST=" занимает 12 байт
                            bytes = readValue(inputStream, fieldLength-12);
                            info.set(TagField.ALBUM_ARTIST, new String(bytes, "UTF-8"));
                        } else
                            inputStream.skip(fieldLength-12); //все, что не оно
                    } else
                        inputStream.skip(fieldLength-6);

                } else if(ID.equals("TITLE")){ //Title
                    if (inputStream.read() == '=') {
                        bytes = readValue(inputStream, fieldLength-6);
                        info.set(TagField.TITLE, new String(bytes, "UTF-8"));
                    } else
                        inputStream.skip(fieldLength-6); //TITLESORT и прочие

                } else if(ID.equals("DATE=")){ //Date
                    bytes = readValue(inputStream, fieldLength-5);
                    info.set(TagField.DATE, new String(bytes, "UTF-8"));

                } else if (ID.equals("GENRE")){ //Genre
                    inputStream.skip(1);
                    bytes = readValue(inputStream, fieldLength-6);
                    info.set(TagField.GENRE, new String(bytes, "UTF-8"));

                } else if (ID.equals("COMME")){ //Comment
                    inputStream.skip(3);
                    bytes = readValue(inputStream, fieldLength-8);
                    info.set(TagField.COMMENT, new String(bytes, "UTF-8"));

                } else if (ID.equals("DISCN")){ //DiscNumber
                    inputStream.skip(6);
                    bytes = readValue(inputStream, fieldLength-11);
                    info.set(TagField.DISC, new String(bytes, "UTF-8"));

                } else if (ID.equals("TRACK")){ //TrackNumber, или TRACKTOTAL и прочие
                    bytes = new byte[7];
                    inputStream.read(bytes);
                    if (new String(bytes).equals("NUMBER=")) {
                        bytes = readValue(inputStream, fieldLength-12);
                        info.set(TagField.TRACK, new String(bytes, "UTF-8"));
                    } else
                        inputStream.skip(fieldLength-12);

                } else if (ID.equals("TOTAL")){
                    bytes = new byte[6];
                    inputStream.read(bytes);
                    String ID2 = new String(bytes);
                    if (ID2.equals("TRACKS")){ //TotalTracks
                        inputStream.skip(1);
                        bytes = readValue(inputStream, fieldLength-12);
                        info.set(TagField.TRACK_COUNT, new String(bytes, "UTF-8"));
                    } else if (ID2.equals("DISCS=")){ //TotalDiscs
                        bytes = readValue(inputStream, fieldLength-11);
                        info.set(TagField.DISC_COUNT, new String(bytes, "UTF-8"));
                    } else
                        inputStream.skip(fieldLength-11);
                } else if (ID.equals("ORGAN")){ //Publisher
                    inputStream.skip(8);
                    bytes = readValue(inputStream, fieldLength-13);
                    info.set(TagField.PUBLISHER, new String(bytes, "UTF-8"));

                } else if (ID.equals("COMPO")){ //Composer
                    bytes = new byte[4];
                    inputStream.read(bytes);
                    if (new String(bytes).equals("SER=")) {
                        bytes = readValue(inputStream, fieldLength-9);
                        info.set(TagField.COMPOSER, new String(bytes, "UTF-8"));
                    } else
                        inputStream.skip(fieldLength-9); //COMPOSERSORT и прочие

                } else if (ID.equals("COVER")){ //Обложки
                    bytes = new byte[4];
                    inputStream.read(bytes);
                    final String ID2 = new String(bytes);

                    if(ID2.equals("ART=")){
                        //цюркаем данные изображения
                        bytes = readValue(inputStream, fieldLength-9);

                        final byte[] decoded;
                        try {
                            decoded = Base64.decode(bytes, Base64.DEFAULT);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return -1;
                        }
                        // COVERART and COVERARTMIME may come in either order; each fills its part
                        // of the same artwork.
                        if (info.artwork == null)
                            info.artwork = new ArtworkData(decoded, "");

                        else info.artwork.data = decoded;

                    } else if(ID2.equals("ARTM")){ //теперь тип в mime type
                        // "COVERARTMIME=" is 13 bytes: 5 + "ARTM" + skipped "IME=".
                        inputStream.skip(4);
                        bytes = readValue(inputStream, fieldLength-13);

                        final String mimeType = new String(bytes);

                        if (info.artwork == null)
                            info.artwork = new ArtworkData(null, mimeType);
                        else
                            info.artwork.mimeType = mimeType;
                    } else
                        inputStream.skip(fieldLength-9);
                } else if(ID.equals("METAD")){ //или новый тип с METADATA_BLOCK_PICTURE
                    bytes = new byte[18];
                    inputStream.read(bytes);
                    String ID2 = new String(bytes);
                    if(ID2.equals("ATA_BLOCK_PICTURE=")){

                        bytes = readValue(inputStream, fieldLength-23);

                        byte[] base64Data;
                        try {
                            base64Data = Base64.decode(bytes, Base64.DEFAULT);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return -1;
                        }

                        // 8 bytes are needed for the picture type and mime length.
                        if (base64Data.length < 8)
                            return -1;

                        // Decoded picture block is big-endian: picture type, mime length, mime,
                        // description length, description, 16 bytes of width, height, depth and
                        // colour count, data length, data.
                        final ByteBuffer byteBuffer1 = ByteBuffer.allocate(base64Data.length);
                        byteBuffer1.put(base64Data);
                        byteBuffer1.order(ByteOrder.BIG_ENDIAN);
                        byteBuffer1.position(4); //mime type
                        int mimeType = byteBuffer1.getInt(); //фактический размер mime type
                        if (mimeType < 0 || mimeType > byteBuffer1.remaining() - 4)
                            return -1;
                        byte[] mime = new byte[mimeType];
                        byteBuffer1.get(mime);
                        String mimeType1 = new String(mime);

                        int temp = byteBuffer1.getInt(); //4-байтный размер описания
                        // The 20 reserves the 16 fixed bytes and the 4-byte data length that
                        // follow the description.
                        if (temp < 0 || temp > byteBuffer1.remaining() - 20)
                            return -1;
                        //проскакиваем описание, которого может и не быть,
                        //ширину, высоту, глубину цвета и число индексированных цветов
                        byteBuffer1.position(8 + mimeType + 4 + temp + 16);

                        int imageSize = byteBuffer1.getInt();
                        if (imageSize < 0 || imageSize > byteBuffer1.remaining())
                            return -1;
                        byte[] imageData = new byte[imageSize];
                        byteBuffer1.get(imageData);

                        // A picture block replaces any artwork set earlier from COVERART fields.
                        info.artwork = new ArtworkData(imageData, mimeType1);
                    } else
                        inputStream.skip(fieldLength-23);
                } else
                    inputStream.skip(fieldLength-5); //все, что не оно
        } catch (IOException e) {
            e.printStackTrace();
        }

        return length;
    }

    private static byte[] readValue(final InputStream inputStream, final int size) throws IOException {
        // A negative size comes from a field shorter than its prefix; the exception is caught in
        // readComment.
        if (size < 0)
            throw new IOException("Invalid comment length: " + size);
        final byte[] value = new byte[size];
        inputStream.read(value);
        return value;
    }
}
