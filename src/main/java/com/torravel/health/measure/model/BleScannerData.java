package com.torravel.health.measure.model;

import java.util.ArrayList;
import java.util.List;

/**
 * AdvertiseData are lists of AD Structures.
 * One AD Structure
 *            --------
 *            |length|
 *            |type  |
 *            |content |
 *            --------
 * |length| is 1 octet,and   that is the length of |type + content|
 * |type| is a enumerates types.such as  0x04 service uuid...
 * |content| is some octets.
 */
public class BleScannerData {
    byte[] scanRecords;
    List<BleScannerDataItem> items;

    /**
     * Each structure takes size + 1 bytes: the length byte plus type and content. Example: bytes
     * 02 01 06 give one item of type 0x01 with content {06}, and the next offset is 3.
     */
    public BleScannerData(byte[] scanRecords){
        this.scanRecords = scanRecords;
        this.items = new ArrayList<>();
        for(int offset = 0;offset < scanRecords.length;){
            byte len = scanRecords[offset];
            int size = len & 0xFF;
            // A zero length byte ends parsing, so trailing zero padding yields no items.
            if(size == 0){
                break;
            }
            // Stops when the structure's last byte, at offset + size, would fall past the array,
            // so a truncated tail is dropped.
            if(offset + size >= scanRecords.length){
                break;
            }
            byte type = scanRecords[offset + 1];
            byte[] content = new byte[size-1];
            System.arraycopy(scanRecords, offset + 2, content, 0, content.length);

            BleScannerDataItem item = new BleScannerDataItem();
            item.length = len;
            item.type = type;
            item.content = content;

            items.add(item);
            offset += size + 1;
        }
    }

    /**
     * Returns the first item of that type, or null if none was parsed.
     */
    public BleScannerDataItem getByType(byte type){
        for(int i=0;i<items.size();i++){
            if(items.get(i).type == type){
                return items.get(i);
            }
        }
        return null;
    }
}
