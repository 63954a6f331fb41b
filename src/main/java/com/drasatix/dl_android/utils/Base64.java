/*
 * Converts between byte arrays and Base64 text using two lookup tables built once in the static
 * block: ENCODE_TABLE maps a 6-bit value to its character and DECODE_TABLE maps a character code
 * back to its value. encode walks the input three bytes at a time, writing four characters per
 * group, then pads a one- or two-byte tail with '='. decode first strips whitespace in place and
 * requires a length that is a multiple of four. It then decodes every group but the last, and
 * handles the last group by its padding shape, returning a shorter array when padding is present.
 */
package com.drasatix.dl_android.utils;

/**
 * Standard Base64 (RFC 4648 alphabet); decode ignores whitespace and gives null for invalid input.
 */
public final class Base64 {

    private static final int    BASE64_ALPHABET_SIZE = 64;
    private static final int    BITS_PER_GROUP       = 24;
    private static final int    BITS_PER_BYTE        = 8;
    private static final int    TWO_BYTE_BITS        = 16;
    private static final int    BITS_PER_NIBBLE      = 4;
    private static final int    SIGN_BIT_BYTE        = -128;
    private static final int    ASCII_SIZE           = 128;
    private static char         PAD_CHAR             = '=';
    /**
     * Indexed by character code below 128; holds the 6-bit value of each alphabet character and -1
     * for every other code, including '=', so padding never counts as a data character.
     */
    private static byte[]       DECODE_TABLE         = new byte[ASCII_SIZE];
    private static char[]       ENCODE_TABLE         = new char[BASE64_ALPHABET_SIZE];

    static {
        // Initialize the decode table
        for(int i = 0; i < ASCII_SIZE; ++i){
            // 0xFF cast to byte is -1, the marker isBase64Char tests for.
            DECODE_TABLE[i] = (byte) 0xFF;
        }
        for(int i = 'A'; i <= 'Z'; ++i){
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        for(int i = 'a'; i <= 'z'; ++i){
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }
        for(int i = '0'; i <= '9'; ++i){
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }
        DECODE_TABLE['+'] = 0x3E;
        DECODE_TABLE['/'] = 0x3F;

        // Initialize the BAS64 encode table
        for(int i = 0; i <= 25; i++)
            ENCODE_TABLE[i] = (char) ('A' + i);

        for(int i = 26, j = 0; i <= 51; i++, j++)
            ENCODE_TABLE[i] = (char) ('a' + j);

        for(int i = 52, j = 0; i <= 61; i++, j++)
            ENCODE_TABLE[i] = (char) ('0' + j);

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    private static boolean isPadChar(char c){
        return c == PAD_CHAR;
    }

    private static boolean isBase64Char(char c){
        // The range check must come first, because a char of 128 or more would index past the end
        // of DECODE_TABLE.
        return (c < ASCII_SIZE) && (DECODE_TABLE[c] != -1);
    }

    public static String encode(byte[] bytes){
        if(bytes == null){
            return null;
        }
        int sz = bytes.length;

        int bitLength = sz * BITS_PER_BYTE;
        if(bitLength == 0){
            return "";
        }
        // For 4 input bytes, 32 bits give one full group plus 8 remaining bits, so the output gets
        // (1 + 1) * 4 = 8 chars.
        int remainingBits = bitLength % BITS_PER_GROUP;
        int fullGroups = bitLength / BITS_PER_GROUP;
        int groupOverflow = (remainingBits != 0) ? 1 : 0;
        char[] base64 = new char[(fullGroups + groupOverflow) * 4];
        int encodePosition = 0;
        int bytePosition = 0;
        for(int group = 0; group < fullGroups; group++){
            byte byte0 = bytes[bytePosition++];
            byte byte1 = bytes[bytePosition++];
            byte byte2 = bytes[bytePosition++];

            byte filteredByte1 = (byte) (byte1 & 0x0F);
            byte filteredByte0 = (byte) (byte0 & 0x03);
            // Shifting a negative byte brings in sign bits; the XOR with 0xC0 here (0xF0 and 0xFC
            // below) clears them so the table index stays within 0..63. For example, 0x80 >> 2 has
            // low byte 0xE0, and 0xE0 ^ 0xC0 gives 0x20 = 32.
            byte byteZero = ((byte0 & SIGN_BIT_BYTE) == 0) ? (byte) (byte0 >> 2) : (byte) ((byte0 >> 2) ^ 0xC0);
            byte byteOne = ((byte1 & SIGN_BIT_BYTE) == 0) ? (byte) (byte1 >> 4) : (byte) ((byte1 >> 4) ^ 0xF0);
            byte byteTwo = ((byte2 & SIGN_BIT_BYTE) == 0) ? (byte) (byte2 >> 6) : (byte) ((byte2 >> 6) ^ 0xFC);
            // Trace for bytes 0x4D 0x61 0x6E: the indices are 19, (1 << 4) | 6 = 22, (1 << 2) | 1
            // = 5 and 46, which give "TWFu".
            base64[encodePosition++] = ENCODE_TABLE[byteZero];
            base64[encodePosition++] = ENCODE_TABLE[byteOne | (filteredByte0 << 4)];
            base64[encodePosition++] = ENCODE_TABLE[(filteredByte1 << 2) | byteTwo];
            base64[encodePosition++] = ENCODE_TABLE[byte2 & 0x3F];
        }

        // One leftover byte yields two chars, the second holding only the byte's low two bits
        // shifted up, followed by two pads.
        if(remainingBits == BITS_PER_BYTE){
            byte byteZero = bytes[bytePosition];
            byte byteOne = (byte) (byteZero & 0x03);
            byte byteTwo = ((byteZero & SIGN_BIT_BYTE) == 0) ? (byte) (byteZero >> 2) : (byte) ((byteZero >> 2) ^ 0xC0);
            base64[encodePosition++] = ENCODE_TABLE[byteTwo];
            base64[encodePosition++] = ENCODE_TABLE[byteOne << 4];
            base64[encodePosition++] = PAD_CHAR;
            base64[encodePosition] = PAD_CHAR;

        }else if(remainingBits == TWO_BYTE_BITS){
            // Two leftover bytes yield three chars, the last holding the second byte's low four
            // bits shifted up, followed by one pad.
            byte byteZero = bytes[bytePosition++];
            byte byteOne = bytes[bytePosition];
            byte byteTwo = (byte) (byteOne & 0x0F);
            byte byteThree = (byte) (byteZero & 0x03);
            byte byteFour = ((byteZero & SIGN_BIT_BYTE) == 0) ? (byte) (byteZero >> 2) : (byte) ((byteZero >> 2) ^ 0xC0);
            byte byteFive = ((byteOne & SIGN_BIT_BYTE) == 0) ? (byte) (byteOne >> 4) : (byte) ((byteOne >> 4) ^ 0xF0);
            base64[encodePosition++] = ENCODE_TABLE[byteFour];
            base64[encodePosition++] = ENCODE_TABLE[byteFive | (byteThree << BITS_PER_NIBBLE)];
            base64[encodePosition++] = ENCODE_TABLE[byteTwo << 2];
            base64[encodePosition] = PAD_CHAR;
        }

        return new String(base64);
    }

    public static byte[] decode(String encodedString){
        if(encodedString == null){
            return null;
        }
        char[] base64 = encodedString.toCharArray();
        // Compacts the fresh array from toCharArray in place; only the first sz chars are
        // meaningful afterwards.
        int sz = removeWhitespace(base64);
        if(sz % 4 != 0){
            return null;
        }
        int groups = sz >> 2;
        // Empty or all-whitespace input decodes to an empty array, not null.
        if(groups == 0){
            return new byte[0];
        }
        // Sized as if the final group were full; trimmed below when the last group carries
        // padding.
        byte[] bytes = new byte[groups * 3];
        int encodePosition = 0;
        int bytePosition = 0;
        // Every group but the last must hold four alphabet chars. Because '=' maps to -1, a pad
        // anywhere before the final group makes decode return null.
        for(int group = 0; group < groups - 1; group++){
            if(!isBase64Char(base64[bytePosition++])){
                return null;
            }
            if(!isBase64Char(base64[bytePosition++])){
                return null;
            }
            if(!isBase64Char(base64[bytePosition++])){
                return null;
            }
            if(!isBase64Char(base64[bytePosition++])){
                return null;
            }
            byte byteZero = DECODE_TABLE[base64[bytePosition - 4]];
            byte byteOne = DECODE_TABLE[base64[bytePosition - 3]];
            byte byteTwo = DECODE_TABLE[base64[bytePosition - 2]];
            byte byteThree = DECODE_TABLE[base64[bytePosition - 1]];
            // Table values are 0..63, so the shifts need no sign masking, and the byte cast drops
            // every bit above the low eight.
            bytes[encodePosition++] = (byte) ((byteZero << 2) | (byteOne >> 4));
            bytes[encodePosition++] = (byte) (((byteOne & 0xF) << 4) | ((byteTwo >> 2) & 0xF));
            bytes[encodePosition++] = (byte) ((byteTwo << 6) | byteThree);
        }

        if(!isBase64Char(base64[bytePosition++])){
            return null;
        }
        if(!isBase64Char(base64[bytePosition++])){
            return null;
        }
        byte leadingByte = DECODE_TABLE[base64[bytePosition - 2]];
        byte sndLeadingByte = DECODE_TABLE[base64[bytePosition - 1]];
        char thirdChar = base64[bytePosition++];
        char fourthChar = base64[bytePosition];
        // With no padding the final group contributes three bytes, and the full-size array is
        // returned unchanged in length.
        if(isBase64Char(thirdChar) && isBase64Char(fourthChar)){
            byte sndTrailingByte = DECODE_TABLE[thirdChar];
            byte trailingByte = DECODE_TABLE[fourthChar];
            bytes[encodePosition++] = (byte) ((leadingByte << 2) | (sndLeadingByte >> 4));
            bytes[encodePosition++] = (byte) (((sndLeadingByte & 0xF) << 4) | ((sndTrailingByte >> 2) & 0xF));
            bytes[encodePosition] = (byte) (trailingByte | (sndTrailingByte << 6));
            return bytes;
        }
        if(isPadChar(thirdChar) && isPadChar(fourthChar)){
            // With "==" only the top two bits of the second char's value belong to the output
            // byte; nonzero low four bits would be a non-canonical encoding and are rejected.
            if((sndLeadingByte & 0xF) != 0){
                return null;
            }
            // Copies the decoded groups and appends the single tail byte. For example, "TQ=="
            // gives (19 << 2) | (16 >> 4) = 77 = 0x4D.
            byte[] pureBytes = new byte[encodePosition + 1];
            System.arraycopy(bytes, 0, pureBytes, 0, encodePosition);
            pureBytes[encodePosition] = (byte) ((leadingByte << 2) | (sndLeadingByte >> 4));
            return pureBytes;
        }else if(!isPadChar(thirdChar) && isPadChar(fourthChar)){
            byte sndTrailingByte = DECODE_TABLE[thirdChar];
            // With one pad, the third char carries four data bits over two unused bits, and those
            // two unused bits must be zero.
            if((sndTrailingByte & 0x03) != 0){
                return null;
            }
            byte[] pureBytes = new byte[encodePosition + 2];
            System.arraycopy(bytes, 0, pureBytes, 0, encodePosition);
            pureBytes[encodePosition] = (byte) ((leadingByte << 2) | (sndLeadingByte >> 4));
            pureBytes[encodePosition + 1] = (byte) (((sndLeadingByte & 0xF) << 4) | ((sndTrailingByte >> 2) & 0xF));
            return pureBytes;
        }else{
            // Reached when a pad is followed by a data char, for example "TQ=Q".
            return null;
        }
    }

    /**
     * Moves every non-whitespace char left over the removed ones and returns the new logical
     * length; chars past that length are stale.
     */
    private static int removeWhitespace(char[] data){
        if(data == null){
            return 0;
        }
        int newSize = 0;
        int len = data.length;
        for(int i = 0; i < len; i++){
            if(!isWhitespace(data[i])){
                data[newSize++] = data[i];
            }
        }
        return newSize;
    }

    /**
     * Only tab, line feed, carriage return and space are skipped; any other space-like char stays
     * in the data.
     */
    private static boolean isWhitespace(char octect){
        switch(octect){
            case 0x09:  
            case 0x0a:  
            case 0x0d:  
            case 0x20:  
                return true;
            default:
                return false;
        }
    }
}
