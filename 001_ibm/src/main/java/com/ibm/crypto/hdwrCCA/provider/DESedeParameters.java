package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;

import java.io.IOException;
import java.security.AlgorithmParametersSpi;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.spec.IvParameterSpec;
import com.ibm.misc.Debug;

public final class DESedeParameters extends AlgorithmParametersSpi
{
    private byte[] iv = null;
    private static Debug debug;
    private static String debugTag;
    private static final String[] strings;
    
    @Override
    protected void engineInit(final AlgorithmParameterSpec paramSpec) throws InvalidParameterSpecException {
        try {
            if (DESedeParameters.debug != null) {
                DESedeParameters.debug.entry(Debug.TYPE_FINE, DESedeParameters.debugTag, DESedeParameters.strings[5], paramSpec);
            }
            if (!(paramSpec instanceof IvParameterSpec)) {
                if (DESedeParameters.debug != null) {
                    DESedeParameters.debug.text(Debug.TYPE_PUBLIC, DESedeParameters.debugTag, DESedeParameters.strings[13], DESedeParameters.strings[9]);
                }
                throw new InvalidParameterSpecException(DESedeParameters.strings[9]);
            }
            final byte[] iv = ((IvParameterSpec)paramSpec).getIV();
            if (iv.length != 8) {
                if (DESedeParameters.debug != null) {
                    DESedeParameters.debug.text(Debug.TYPE_PUBLIC, DESedeParameters.debugTag, DESedeParameters.strings[13], DESedeParameters.strings[2]);
                }
                throw new InvalidParameterSpecException(DESedeParameters.strings[7]);
            }
            this.iv = iv.clone();
            if (DESedeParameters.debug != null) {
                DESedeParameters.debug.exit(Debug.TYPE_FINE, DESedeParameters.debugTag, DESedeParameters.strings[13]);
            }
        }
        catch (InvalidParameterSpecException ex) {
            throw ex;
        }
    }
    
    @Override
    protected void engineInit(final byte[] array) throws IOException {
        try {
            if (DESedeParameters.debug != null) {
                DESedeParameters.debug.entry(Debug.TYPE_FINE, DESedeParameters.debugTag, DESedeParameters.strings[13], array);
            }
            DerInputStream derInputStream = null;
            try {
                derInputStream = new DerInputStream(array);
            }
            catch (ArrayIndexOutOfBoundsException ex) {
                if (DESedeParameters.debug != null) {
                    DESedeParameters.debug.exception(Debug.TYPE_PUBLIC, DESedeParameters.debugTag, DESedeParameters.strings[13], ex);
                }
                throw new IOException(ex.getMessage());
            }
            final byte[] octetString = derInputStream.getOctetString();
            if (derInputStream.available() != 0) {
                throw new IOException(DESedeParameters.strings[8]);
            }
            if (octetString.length != 8) {
                if (DESedeParameters.debug != null) {
                    DESedeParameters.debug.text(Debug.TYPE_PUBLIC, DESedeParameters.debugTag, DESedeParameters.strings[13], DESedeParameters.strings[7]);
                }
                throw new IOException(DESedeParameters.strings[7]);
            }
            this.iv = octetString;
            if (DESedeParameters.debug != null) {
                DESedeParameters.debug.exit(Debug.TYPE_FINE, DESedeParameters.debugTag, DESedeParameters.strings[13]);
            }
        }
        catch (ArrayIndexOutOfBoundsException ex2) {
            throw ex2;
        }
    }
    
    @Override
    protected void engineInit(final byte[] array, final String s) throws IOException {
        try {
            if (DESedeParameters.debug != null) {
                DESedeParameters.debug.entry(Debug.TYPE_FINE, DESedeParameters.debugTag, DESedeParameters.strings[13], array, s);
            }
            this.engineInit(array);
            if (DESedeParameters.debug != null) {
                DESedeParameters.debug.exit(Debug.TYPE_FINE, DESedeParameters.debugTag, DESedeParameters.strings[13]);
            }
        }
        catch (IOException ex) {
            throw ex;
        }
    }
    
    @Override
    protected AlgorithmParameterSpec engineGetParameterSpec(final Class paramSpecClass) throws InvalidParameterSpecException {
        if (DESedeParameters.debug != null) {
            DESedeParameters.debug.entry(Debug.TYPE_FINE, DESedeParameters.debugTag, DESedeParameters.strings[10], paramSpecClass);
        }
        try {
            final Class specClass = Class.forName(DESedeParameters.strings[15]);
            if (specClass.isAssignableFrom(paramSpecClass)) {
                if (DESedeParameters.debug != null) {
                    DESedeParameters.debug.exit(Debug.TYPE_FINE, DESedeParameters.debugTag, DESedeParameters.strings[14], new IvParameterSpec(this.iv));
                }
                return new IvParameterSpec(this.iv);
            }
            if (DESedeParameters.debug != null) {
                DESedeParameters.debug.text(Debug.TYPE_PUBLIC, DESedeParameters.debugTag, DESedeParameters.strings[14], DESedeParameters.strings[6]);
            }
            throw new InvalidParameterSpecException(DESedeParameters.strings[9]);
        }
        catch (ClassNotFoundException ex) {
            if (DESedeParameters.debug != null) {
                DESedeParameters.debug.exception(Debug.TYPE_PUBLIC, DESedeParameters.debugTag, DESedeParameters.strings[14], ex);
            }
            throw new InvalidParameterSpecException(DESedeParameters.strings[16] + ex.getMessage());
        }
    }
    
    @Override
    protected byte[] engineGetEncoded() throws IOException {
        try {
            if (DESedeParameters.debug != null) {
                DESedeParameters.debug.entry(Debug.TYPE_FINE, DESedeParameters.debugTag, DESedeParameters.strings[11]);
            }
            final DerOutputStream derOutputStream = new DerOutputStream();
            derOutputStream.putOctetString(this.iv);
            if (DESedeParameters.debug != null) {
                DESedeParameters.debug.exit(Debug.TYPE_FINE, DESedeParameters.debugTag, DESedeParameters.strings[11], derOutputStream.toByteArray());
            }
            return derOutputStream.toByteArray();
        }
        catch (IOException ex) {
            throw ex;
        }
    }
    
    @Override
    protected byte[] engineGetEncoded(final String s) throws IOException {
        try {
            if (DESedeParameters.debug != null) {
                DESedeParameters.debug.entry(Debug.TYPE_FINE, DESedeParameters.debugTag, DESedeParameters.strings[4], s);
            }
            final byte[] encoded = this.engineGetEncoded();
            if (DESedeParameters.debug != null) {
                DESedeParameters.debug.exit(Debug.TYPE_FINE, DESedeParameters.debugTag, DESedeParameters.strings[11], encoded);
            }
            return encoded;
        }
        catch (IOException ex) {
            throw ex;
        }
    }
    
    @Override
    protected String engineToString() {
        try {
            String s = DESedeParameters.strings[18];
            if (DESedeParameters.debug != null) {
                DESedeParameters.debug.entry(Debug.TYPE_FINE, DESedeParameters.debugTag, DESedeParameters.strings[1]);
            }
            s = s + new Base64Encoder().encodeBuffer(this.iv) + DESedeParameters.strings[0];
            if (DESedeParameters.debug != null) {
                DESedeParameters.debug.exit(Debug.TYPE_FINE, DESedeParameters.debugTag, DESedeParameters.strings[3], s);
            }
            return s;
        }
        catch (ArrayIndexOutOfBoundsException ex) {
            throw ex;
        }
    }
    
    // Decodes the string table from two length-prefixed encoded blocks.
    static {
        final String[] decoded = new String[19];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0002';
        int pos = -1;
        boolean secondBlock = false;
        while (true) {
            final int mask = secondBlock ? 10 : 85;
            ++pos;
            if (encoded.isEmpty()) break;
            final char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0: {
                        key = 91;
                        break;
                    }
                    case 1: {
                        key = 115;
                        break;
                    }
                    case 2: {
                        key = 22;
                        break;
                    }
                    case 3: {
                        key = 58;
                        break;
                    }
                    case 4: {
                        key = 32;
                        break;
                    }
                    case 5: {
                        key = 18;
                        break;
                    }
                    default: {
                        key = 64;
                        break;
                    }
                }
                chars[index] = (char)(chars[index] ^ (mask ^ key));
                ++index;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < encodedLength) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            chunkLength = '-';
            pos = -1;
            secondBlock = true;
        }
        strings = decoded;
        DESedeParameters.debug = Debug.getInstance(DESedeParameters.strings[12]);
        DESedeParameters.debugTag = DESedeParameters.strings[17];
    }
}
