/*
 * Converts between byte arrays and hexadecimal strings, with each byte written as two characters,
 * high nibble first. bytesToHexOrNull and bytesToHexConcat produce lowercase output, while
 * bytesToHex and formatBytesUpper produce uppercase.
 */
package com.welbefen.kit;

public class HexUtils {
    private static byte hexCharToByte(char c) {
        // Maps a digit to its position in the uppercase digit string, so 'A' gives 10, and callers
        // must uppercase the input first.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    public static String bytesToHexOrNull(byte[] bytes) {
        String str = null;
        // Null or empty input returns null. Each byte is masked to 0–255 and padded to two digits,
        // so 0x0A gives "a" and then "0a".
        if ((bytes != null) && (bytes.length > 0)) {
            StringBuilder builder = new StringBuilder("");
            for (int i = 0; i < bytes.length; i++) {
                String hexString = Integer.toHexString(0xFF & bytes[i]);
                if (hexString.length() < 2) {
                    builder.append(0);
                }
                builder.append(hexString);
            }
            str = builder.toString();
        }

        return str;
    }

    public static byte[] hexToBytesOrNull(String hex) {
        if ((hex == null) || (hex.equals(""))) {
            return null;
        }

        // Uppercasing lets lowercase digits match the lookup. The length rounds down, so an odd
        // trailing character is ignored. For example, "aB" becomes "AB", and 10<<4 | 11 = 171,
        // stored as byte -85.
        String upper = hex.toUpperCase();
        int length = upper.length() / 2;
        char[] chars = upper.toCharArray();
        byte[] result = new byte[length];
        for (int j = 0; j < length; j++) {
            int k = j * 2;
            int high = hexCharToByte(chars[k]) << 4;
            int low = hexCharToByte(chars[k + 1]);
            result[j] = (byte) (low | high);
        }
        return result;
    }

    public static String bytesToHex(byte[] bytes) {
        char[] hexArray = "0123456789ABCDEF".toCharArray();

        char[] hexChars = new char[bytes.length * 2];
        int v;
        for (int j = 0; j < bytes.length; j++) {
            // Masking turns a negative byte into 0–255; for example 0xAB gives hexArray[10]='A'
            // and hexArray[11]='B'.
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    public static String bytesToHexConcat(byte[] bytes) {
        String result = "";
        for (int i = 0; i < bytes.length; i++) {
            // Gives the same lowercase text as bytesToHexOrNull, but an empty array returns ""
            // instead of null.
            String hexString = Integer.toHexString(bytes[i] & 0xFF);
            if (hexString.length() == 1) {
                hexString = "0" + hexString;
            }

            result += hexString;
        }

        return result;
    }

    public String formatBytesUpper(byte[] bytes) {
        int count = bytes.length;
        String result = "";
        for (int i = 0; i < count; i++) {

            // For a negative byte, %X adds 256, so -1 prints as "FF".
            result += String.format("%02X", bytes[i]);
        }
        return result;
    }

    public byte[] parseHexToBytes(String str) {
        int len = str.length();
        byte ret[] = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // Character.digit accepts either case, unlike hexToBytesOrNull, which uppercases
            // first.
            ret[i / 2] = (byte) ((Character.digit(str.charAt(i), 16) << 4)
                    + Character.digit(str.charAt(i + 1), 16));
        }
        return ret;
    }

}
