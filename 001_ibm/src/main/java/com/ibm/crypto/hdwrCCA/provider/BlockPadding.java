package com.ibm.crypto.hdwrCCA.provider;

import javax.crypto.ShortBufferException;
import com.ibm.misc.Debug;

class BlockPadding implements Padding {

    private int blockSize;
    private static Debug debug;
    private static String className;
    private static final String[] messages;

    public BlockPadding() {
        this.blockSize = 8;
    }

    public BlockPadding(int blockSize) {
        this.blockSize = blockSize;
    }

    @Override
    public int pad(byte b[], int off, int len) throws ShortBufferException {
        try {
            if (debug != null) {
                Object[] args = { b, new Integer(off), new Integer(len) };
                String methodName = messages[7];
                debug.entry(Debug.TYPE_PUBLIC, className, methodName, args);
            }
            
            if (b == null) {
                if (debug != null) {
                    String methodName = messages[1];
                    debug.exit(Debug.TYPE_PUBLIC, className, methodName, 0);
                }

                return 0;
            }

            byte bb = (byte)(blockSize - len % blockSize);

            if ((off + len + bb) > b.length) {
                if (debug != null) {
                    String methodName = messages[4];
                    debug.text(Debug.TYPE_PUBLIC, className, methodName, messages[13]);
                }
                throw new ShortBufferException(messages[13]);
            }

            for (int i = 0; i < bb; i++) {
                b[i + off + len] = bb;
            }

            if (debug != null) {
                String methodName = messages[17];
                debug.exit(Debug.TYPE_PUBLIC, className, methodName, 0);
            }

            return bb;
        } catch(ShortBufferException e) {
            throw rethrow(e);
        }
    }

    @Override
    public void padWithLen(byte b[], int off, int len) throws ShortBufferException {
        try {
            if (debug != null) {
                Object[] args = { b, new Integer(off), new Integer(len) };
                String methodName = messages[2];
                debug.entry(Debug.TYPE_PUBLIC, className, methodName, args);
            }

            if (b == null) {
                if (debug != null) {
                    String methodName = messages[6];
                    debug.exit(Debug.TYPE_PUBLIC, className, methodName);
                }

                return;
            }

            if ((off + len) > b.length) {
                if (debug != null) {
                    String methodName = messages[10];
                    debug.text(Debug.TYPE_PUBLIC, className, methodName, messages[5]);
                }
                throw new ShortBufferException(messages[13]);
            }

            byte bb = (byte)(len & 0xff);
            for (int i = 0; i < len; i++) {
                b[i + off] = bb;
            }

            if (debug != null) {
                String methodName = messages[8];
                debug.exit(Debug.TYPE_PUBLIC, className, methodName);
            }

            return;
        } catch(ShortBufferException e) {
            throw rethrow(e);
        }
    }

    @Override
    public int unpad(byte b[], int off, int len) {

        if (debug != null) {
            Object[] args = { b, new Integer(off), new Integer(len) };
            String methodName = messages[11];
            debug.entry(Debug.TYPE_PUBLIC, className, methodName, args);
        }

        if (b == null || len == 0) {
            if (debug != null) {
                String methodName = messages[12];
                debug.exit(Debug.TYPE_PUBLIC, className, methodName, 0);
            }
            
        	return 0;
        }

	byte bb = b[off + len - 1];
	 	
	if ((bb & 0xff) < 1 || (bb & 0xff) > blockSize) {
            if (debug != null) {
                String methodName = messages[19];
                debug.exit(Debug.TYPE_PUBLIC, className, methodName, -1);
            }

            return -1;
    }

	int start = off + len - (bb & 0xff);

	if (start < off) {
            if (debug != null) {
                String methodName = messages[3];
                debug.exit(Debug.TYPE_PUBLIC, className, methodName, -1);
            }

            return -1;
        }

	for (int i = 0; i < (bb & 0xff); i++) {
            if (b[start + i] != bb) {
                if (debug != null) {
                    String methodName = messages[9];
                    debug.exit(Debug.TYPE_PUBLIC, className, methodName, -1);
                }

                return -1;
            }
        }
               
        if (debug != null) {
            String methodName = messages[0];
            debug.exit(Debug.TYPE_PUBLIC, className, methodName, start);
        }

        return start;
    }

    @Override
    public int padLength(int len) {
        int ret = blockSize - len%blockSize;
        if (debug != null) {
            String methodName = messages[18];
            debug.entry(Debug.TYPE_PUBLIC, className, methodName, new Integer(len));
            methodName = messages[14];
            debug.exit(Debug.TYPE_PUBLIC, className, methodName, ret);
        }
        return ret;
    }

    private static ShortBufferException rethrow(ShortBufferException e) {
        return e;
    }

    // Decode the class's string table.
    static {
        String[] decoded = new String[20];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        int chunkLength = '\u0006';
        int pos = -1;
        int key = 14;
        boolean secondPart = false;
        while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 102;
                        break;
                    case 1:
                        mask = 79;
                        break;
                    case 2:
                        mask = 67;
                        break;
                    case 3:
                        mask = 114;
                        break;
                    case 4:
                        mask = 112;
                        break;
                    case 5:
                        mask = 66;
                        break;
                    default:
                        mask = 88;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < encodedLength) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\t';
            pos = -1;
            key = 41;
            secondPart = true;
        }
        messages = decoded;
        debug = Debug.getInstance(messages[16]);
        className = messages[15];
    }
}
