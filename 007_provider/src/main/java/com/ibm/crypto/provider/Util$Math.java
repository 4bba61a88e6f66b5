/*
 * Integer addition and multiplication that throw ArithmeticException instead of wrapping on
 * overflow. Both methods share a message that is built once at class load.
 */
package com.ibm.crypto.provider;

public final class Util$Math
{
    private static final String overflowMessage;
    
    public static int addExact(final int n, final int n2) {
        final int sum = n + n2;
        // Overflow happens only when both operands share a sign and the sum's sign differs. For
        // example, MAX_VALUE + 1 wraps to MIN_VALUE, so both XORs are negative, their AND is
        // negative, and the method throws. Operands of mixed sign can never overflow.
        if (((n ^ sum) & (n2 ^ sum)) < 0) {
            throw new ArithmeticException(Util$Math.overflowMessage);
        }
        return sum;
    }
    
    public static int multiplyExact(final int n, final int n2) {
        // The long product is exact for any two ints, and the narrowing cast changes it only when
        // it is out of range. For example, 65536 * 65536 = 2^32 narrows to 0, so the method
        // throws.
        final long product = (long)n * n2;
        if ((int)product != product) {
            throw new ArithmeticException(Util$Math.overflowMessage);
        }
        return (int)product;
    }
    
    static {
        // The message is stored XOR-encoded with a five-value key cycle
        final char[] charArray = "".toCharArray();
        // Character i is XORed with the key picked by i % 5; cases 3 and 4 both use 12.
        for (int length = charArray.length, i = 0; i < length; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 109;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 12;
                    break;
            }
            charArray[i] ^= (char)key;
        }
        overflowMessage = new String(charArray).intern();
    }
}
