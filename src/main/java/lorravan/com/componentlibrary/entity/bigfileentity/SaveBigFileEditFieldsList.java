/*
 * Holds one edited field as strings: a key and value pair plus field id, extension type, file
 * count and unique id.
 */
package lorravan.com.componentlibrary.entity.bigfileentity;

public class SaveBigFileEditFieldsList {
    public String key;
    public String value;
    public String fieldId;
    public String extFieldType;
    public String fieldFileCount;
    public String uniqueId;
}
