/*
 * Reads a TrueType-style font file's naming table into a map from name ID to string. The
 * constructor calls load, which opens the file read-only. load then has parseNameTable find the
 * name table in the table directory and decode each name record into the map. Later lookups only
 * read that map. load clears the map first, so a parse that stops early leaves it empty.
 */
package com.almetix.iapprevision;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 字体帮助类
 */
class FontNameParser
{
    private static class TableDirectoryEntry
    {
        String tag;
        int checksum;
        int offset;
        int length;
    }

    private static class NameTableHeader
    {
        int format;
        int count;
        int stringOffset;
    }

    private static class NameRecord
    {
        int platformId;
        int encodingId;
        int languageId;
        int nameId;
        int length;
        int offset;
    }



    public static int COPYRIGHT_NAME_ID;
    public static int FAMILY_NAME_ID = 1;
    public static int SUBFAMILY_NAME_ID = 2;
    public static int UNIQUE_ID_NAME_ID = 3;
    public static int FULL_NAME_ID = 4;
    public static int VERSION_NAME_ID = 5;
    public static int POSTSCRIPT_NAME_ID = 6;
    public static int TRADEMARK_NAME_ID = 7;
    public static int MANUFACTURER_NAME_ID = 8;
    public static int DESIGNER_NAME_ID = 9;
    public static int DESCRIPTION_NAME_ID = 10;
    public static int VENDOR_URL_NAME_ID = 11;
    public static int DESIGNER_URL_NAME_ID = 12;
    public static int LICENSE_NAME_ID = 13;
    public static int LICENSE_URL_NAME_ID = 14;

    private Map<Integer, String> nameTable;

    public FontNameParser(String ttfPath) throws IOException
    {
        nameTable = new HashMap<Integer, String>();
        load(ttfPath);
    }

    /**
     * Prefers the full name (ID 4) and falls back to the family name (ID 1). Returns null when the
     * file held neither.
     */
    public String getFontName()
    {
        String name = null;
        if (nameTable.containsKey(FULL_NAME_ID))
        {
            name = nameTable.get(FULL_NAME_ID);
        }
        else if (nameTable.containsKey(FAMILY_NAME_ID))
        {
            name = nameTable.get(FAMILY_NAME_ID);
        }

        return name;
    }

    public String getNameById(int nameId)
    {
        String name = null;
        if (nameTable.containsKey(nameId))
        {
            name = nameTable.get(nameId);
        }

        return name;
    }

    /**
     * Returns the field itself, so a later load clears and refills the map the caller holds.
     */
    public Map<Integer, String> getNameTable()
    {
        return nameTable;
    }

    public void load(String ttfPath) throws IOException
    {
        nameTable.clear();
        RandomAccessFile access = null;
        try
        {
            access = new RandomAccessFile(ttfPath,"r");
            parseNameTable(access);
        }
        finally
        {
            // If the open failed, access is still null and the exception from close is swallowed
            // here, so the open's IOException is what reaches the caller.
            try
            {
                access.close();
            }
            catch (Exception e)
            {

            }
        }
    }

    private void parseNameTable(RandomAccessFile access) throws IOException {
        short majorVersion = access.readShort();
        short minorVersion = access.readShort();
        short tableCount = access.readShort();

        // Only a header with major version 1 and minor version 0 is parsed; any other file returns
        // with the map empty.
        if(majorVersion != 1 || minorVersion != 0){
            return;
        }

        // 跳过searchRange、entrySelector、rangeShift
        access.seek(12);

        boolean nameTableFound = false;
        byte[] tagBuff = new byte[4];
        TableDirectoryEntry tableDirectoryEntry = new TableDirectoryEntry();
        // Scans directory entries in file order and stops at the first tag equal to name, ignoring
        // case, so the entry fields keep that match's offset.
        for (int i = 0; i < tableCount; ++i) {
            access.read(tagBuff);
            tableDirectoryEntry.tag = new String(tagBuff);
            tableDirectoryEntry.checksum = access.readInt();
            tableDirectoryEntry.offset = access.readInt();
            tableDirectoryEntry.length = access.readInt();
            if ("name".equalsIgnoreCase(tableDirectoryEntry.tag)) {
                nameTableFound = true;
                break;
            }
            if(tableDirectoryEntry.tag == null || tableDirectoryEntry.tag.length() == 0){
                break;
            }
        }

        if (!nameTableFound) {
            return;
        }

        access.seek(tableDirectoryEntry.offset);
        NameTableHeader nameTableHeader = new NameTableHeader();
        nameTableHeader.format = access.readShort();
        nameTableHeader.count = access.readShort();
        nameTableHeader.stringOffset = access.readShort();

        NameRecord nameRecord = new NameRecord();
        for (int i = 0; i < nameTableHeader.count; ++i) {
            nameRecord.platformId = access.readShort();
            nameRecord.encodingId = access.readShort();
            nameRecord.languageId = access.readShort();
            nameRecord.nameId = access.readShort();
            // The length and offset are read as unsigned shorts, so values of 32768 or more stay
            // positive.
            nameRecord.length = access.readUnsignedShort();
            nameRecord.offset = access.readUnsignedShort();

            long pos = access.getFilePointer();

            byte[] nameBuff = new byte[nameRecord.length];
            // The string starts at name table offset + stringOffset + record offset, e.g. 400 + 78
            // + 20 = 498.
            access.seek(tableDirectoryEntry.offset + nameRecord.offset + nameTableHeader.stringOffset);
            access.read(nameBuff);

            // Every record is decoded as UTF-16, which reads big-endian when there is no
            // byte-order mark, whatever its platform and encoding IDs. A later record with the
            // same name ID replaces an earlier one.
            String name = new String(nameBuff, Charset.forName("utf-16"));
            nameTable.put(nameRecord.nameId, name);

            // Returns to just past this record so the next record is read in sequence.
            access.seek(pos);
        }
    }

    @Override
    public String toString()
    {
        return nameTable.toString();
    }

}
