/*
 * Converts between byte arrays and hexadecimal text so that ciphertext can be stored in text
 * columns. toHex builds two characters per byte from its high and low nibbles, and fromHex
 * reverses this two characters at a time, accepting either case.
 */
package com.zenlenix.sig.engine.database;

public class HexUtil 
{
    public static String toHex(byte[] ba) 
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i< ba.length; i++) 
        {
            // nibbleToChar yields lowercase letters, which toUpperCase changes; for example, byte
            // 0xAF gives "AF".
            sb.append( byteToHex( ba[i] ).toUpperCase());
        }
        return sb.toString();
    }

    public static String byteToHex(byte b) 
    {
        // The unsigned shift and the 0x0f mask keep each nibble in 0..15 even for negative bytes;
        // for example, -1 (0xFF) gives 15 and 15.
        return new StringBuffer().append( nibbleToChar((b >>> 4)&0x0f )).append( nibbleToChar((b    )&0x0f )).toString();
    }

    public static char  nibbleToChar(int nibble) 
    {
        char c;
        if (nibble >=0 && nibble <= 9)
            c =(char)( nibble +(int)'0');
        else
            c =(char)( (nibble-10) +(int)'a');
        return c;
    }

    /**
    * Returns a new array based on the received hexString
    */
    public static byte[] fromHex(String hexString) 
    {
        // An odd length makes the final charAt(i+1) throw, and a non-hex character gives digit -1
        // and a wrong byte instead of an error; an empty string returns an empty array.
        int len = hexString.length();
        byte[] result = new byte[len/2];

        for (int i=0; i<len; i=i+2 ) 
        {
            result[i/2] = (byte) ( (Character.digit(hexString.charAt(i),16) << 4) + Character.digit(hexString.charAt(i+1),16)   );
        }
        return result;
    }
}
