package com.ibm.crypto.hdwrCCA.provider;

import java.security.SecureRandomSpi;
import com.ibm.misc.Debug;

/**
 * 实现 {@link java.security.SecureRandomSpi}，它被用作 {@link java.security.SecureRandom}
 * 类的 Service-Provider 的接口。
 * 
 * 该类通过 HIKM 的 CSNBRNGJ / CSNBRNGLJ 调用从硬件获取随机字节。
 */
public final class SecureRandom extends SecureRandomSpi { 
    
    static final long serialVersionUID = 3710442104357176287L;

    private static final String[] messages;
    private static Debug debug; // 调试标志
    private static String className;

    // 解码字符串表，并初始化调试对象和类名
    static {
        String[] decoded = new String[46];
        int count = 0;
        String[] encoded = { "", "" };
        char[] firstLengths = { '\u0012', '\u0004' };
        int[] keys = { 53, 26 };
        int[] mask = { 15, 79, 10, 113, 30, 5, 116 };
        for (int part = 0; part < encoded.length; part++) {
            String data = encoded[part];
            int dataLength = data.length();
            char segmentLength = firstLengths[part];
            int pos = -1;
            while (true) {
                pos++;
                if (data.isEmpty()) break;
                char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
                int j = 0;
                do {
                    chars[j] = (char) (chars[j] ^ (keys[part] ^ mask[j % 7]));
                    j++;
                } while (j < chars.length);
                decoded[count++] = new String(chars).intern();
                pos += segmentLength;
                if (pos >= dataLength) {
                    break;
                }
                segmentLength = data.charAt(pos);
            }
        }
        messages = decoded;
        debug = Debug.getInstance(messages[45]);
        className = messages[32];
    }

    // 本地方法的状态变量
    private hikmNativeInteger returnCode = new hikmNativeInteger(0);
    private hikmNativeInteger reasonCode = new hikmNativeInteger(0);
    private byte[] exitData = new byte[4];
    private hikmNativeInteger exitDataLength = new hikmNativeInteger(0);
    byte[] ruleArray = null;
    private HIKM hikm;
    private byte[] temp;


    /**
     * 默认构造函数。初始化 HIKM 和规则数组。
     */
    public SecureRandom() {
        if (debug != null) debug.entry(Debug.TYPE_FINE, className, messages[2]);
        try {
            hikm = new HIKM();
            ruleArray = CharsetConverter.encodeString(messages[3]);
            if (debug != null) debug.exit(Debug.TYPE_FINE, className, messages[40]);
        } catch (IllegalArgumentException exc) {
            throw passThrough(exc);
        }
    }


    /**
     * 与默认构造函数相同，参数被忽略。
     * <P>
     * 
     * @param unused 未被使用。
     */
    public SecureRandom(byte[] unused) {
        this();
    }


    /**
     * 设置种子的参数被忽略，只记录调试信息。
     * <P>
     * 
     * @param unused 未被使用。
     */
    @Override
    synchronized public void engineSetSeed(byte[] unused) {
        try {
            if (debug != null) {
                debug.entry(Debug.TYPE_FINE, className, messages[35], unused);
                debug.text(Debug.TYPE_PUBLIC, className, messages[29], messages[34]);
                debug.exit(Debug.TYPE_FINE, className, messages[29]);
            }
        } catch (IllegalArgumentException exc) {
            throw passThrough(exc);
        }
    }


    /**
     * 通过 HIKM 生成新的随机字节并放入传递进来的数组中。
     * <P>
     * 
     * @param bytes 当生成 bytes 时填入该数组的参数。
     * @exception InternalError 如果 bytes 为 null。
     * @exception RuntimeException 如果 HIKM 调用失败或返回非零的返回代码。
     */
    @Override
    synchronized public void engineNextBytes(byte[] bytes) throws InternalError,
                    RuntimeException {
        try {
            if (debug != null) debug.entry(Debug.TYPE_FINE, className, messages[25], (bytes == null) ? messages[44] : bytes.length, bytes);
            if (bytes == null) { throw new InternalError(messages[15]); }
        } catch (IllegalArgumentException exc) {
            throw passThrough(exc);
        }

        // 根据是否支持 RNGL，选择不同的方法获取随机数

        int bytesPerWord;
        int wordsReturned;
        boolean useRNGL = HardwareCapabilities
                .getIs4096RNGLSupported();
        if (useRNGL) {
            // 每次 RNGL 调用最多请求 8192 字节
            bytesPerWord = 8192;
        } else {
            // 每次 RNG 调用返回 8 字节
            bytesPerWord = 8;
        }
        wordsReturned = (bytes.length / bytesPerWord); // 需要的调用次数
        try {
            if (((bytes.length) % bytesPerWord) > 0) {
                // 还有剩余字节，多调用一次
                wordsReturned++;
            }
        } catch (IllegalArgumentException exc) {
            throw passThrough(exc);
        }

        int alignment = bytesPerWord * wordsReturned;
        temp = new byte[alignment];

        byte[] tempBytes = new byte[bytesPerWord]; // 存放单次 HIKM 调用的结果

        // 剩余需要生成的字节数
        int bytesRemaining = bytes.length;

        try {
            for (int i = 0; i < wordsReturned; i++) {
                if (useRNGL) {
                    try {
                        hikmNativeInteger tempLength;

                        if (bytesRemaining >= bytesPerWord) {
                            tempLength = new hikmNativeInteger(bytesPerWord);
                        } else {
                            // 最后一次只请求剩余的字节数
                            tempBytes = new byte[bytesRemaining];
                            tempLength = new hikmNativeInteger(bytesRemaining);
                        }

                        if (null != debug) {
                            StringBuilder sb = new StringBuilder(); // 以 Base64 形式记录二进制数据
                            sb.append(messages[11]);
                            sb.append(returnCode.getValue());
                            sb.append(messages[20]);
                            sb.append(reasonCode.getValue());
                            sb.append(messages[5]);
                            sb.append(exitDataLength.getValue());
                            sb.append(messages[18]);
                            sb.append("\n");
                            Base64Encoder enc = new Base64Encoder();
                            sb.append(enc.encodeBuffer(exitData));
                            sb.append(messages[1]);
                            sb.append("\n");
                            sb.append(enc.encodeBuffer(ruleArray));
                            sb.append(messages[30]);
                            sb.append(tempLength.getValue());
                            sb.append("\n");
                            debug.text(Debug.TYPE_FINEST, className, messages[37], sb.toString());
                        }

                        try {
                            hikm.CSNBRNGLJ(returnCode, reasonCode, exitDataLength, exitData, new hikmNativeInteger(1),
                                    ruleArray, new hikmNativeInteger(0), new byte[0], tempLength, tempBytes);

                            if (debug != null) {
                                StringBuilder sb = new StringBuilder();
                                sb.append(messages[9]);
                                sb.append(returnCode.getValue());
                                sb.append(messages[10]);
                                sb.append(reasonCode.getValue());
                                debug.text(Debug.TYPE_FINE, className, messages[37], sb.toString());
                            }
                        } catch (IllegalArgumentException exc) {
                            throw passThrough(exc);
                        }
                        if (null != debug) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(messages[6]);
                            sb.append(returnCode.getValue());
                            sb.append(messages[19]);
                            sb.append(reasonCode.getValue());
                            sb.append(messages[12]);
                            sb.append(exitDataLength.getValue());
                            sb.append(messages[4]);
                            sb.append("\n");
                            Base64Encoder enc = new Base64Encoder();
                            sb.append(enc.encodeBuffer(exitData));
                            sb.append(messages[39]);
                            sb.append(tempLength.getValue());
                            sb.append(messages[13]);
                            sb.append("\n");
                            // 生成的随机字节不写入日志
                            sb.append("\n");
                            debug.text(Debug.TYPE_FINEST, className, messages[37], sb.toString());
                        }
                        bytesRemaining = bytesRemaining - tempLength.getValue();
                    } catch (IllegalArgumentException exc) {

                        if (debug != null) debug.exception(Debug.TYPE_PUBLIC, className, messages[37], exc);
                        throw new RuntimeException(messages[38] + exc);
                    }

                    if (returnCode.getValue() != 0) {

                        if (debug != null) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(messages[33]);
                            sb.append(returnCode.getValue());
                            sb.append(messages[31]);
                            sb.append(reasonCode.getValue());
                            debug.text(Debug.TYPE_PUBLIC, className, messages[37], sb.toString());
                        }
                        throw new JCECCARuntimeException(1, messages[23], messages[16]
                                + returnCode.getValue() +
                                messages[17] + reasonCode.getValue(),
                                returnCode.getValue(), reasonCode.getValue());
                    }
                } else {
                    try {
                        if (null != debug) {
                            StringBuilder sb = new StringBuilder(); // 以 Base64 形式记录二进制数据
                            sb.append(messages[42]);
                            sb.append(returnCode.getValue());
                            sb.append(messages[19]);
                            sb.append(reasonCode.getValue());
                            sb.append(messages[12]);
                            sb.append(exitDataLength.getValue());
                            sb.append(messages[4]);
                            sb.append("\n");
                            Base64Encoder enc = new Base64Encoder();
                            sb.append(enc.encodeBuffer(exitData));
                            sb.append(messages[41]);
                            sb.append("\n");
                            sb.append(enc.encodeBuffer(ruleArray));
                            sb.append("\n");
                            debug.text(Debug.TYPE_FINEST, className, messages[37], sb.toString());
                        }

                        try {
                            hikm.CSNBRNGJ(returnCode, reasonCode, exitDataLength, exitData, ruleArray, tempBytes);

                            if (debug != null) {
                                String sb = messages[22] + returnCode.getValue() + messages[24]
                                        + reasonCode.getValue();
                                debug.text(Debug.TYPE_FINE, className, messages[37], sb);
                            }
                        } catch (IllegalArgumentException exc) {
                            throw passThrough(exc);
                        }

                        if (null != debug) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(messages[14]);
                            sb.append(returnCode.getValue());
                            sb.append(messages[19]);
                            sb.append(reasonCode.getValue());
                            sb.append(messages[12]);
                            sb.append(exitDataLength.getValue());
                            sb.append(messages[4]);
                            sb.append("\n");
                            Base64Encoder enc = new Base64Encoder();
                            sb.append(enc.encodeBuffer(exitData));
                            sb.append(messages[7]);
                            sb.append("\n");
                            // 生成的随机字节不写入日志
                            sb.append("\n");
                            debug.text(Debug.TYPE_FINEST, className, messages[37], sb.toString());
                        }
                    } catch (IllegalArgumentException exc) {

                        if (debug != null) debug.exception(Debug.TYPE_PUBLIC, className, messages[37], exc);
                        throw new RuntimeException(messages[36] + exc);
                    }

                    try {
                        if (returnCode.getValue() != 0) {
                            if (debug != null) {
                                StringBuilder sb = new StringBuilder();
                                sb.append(messages[21]);
                                sb.append(returnCode.getValue());
                                sb.append(messages[17]);
                                sb.append(reasonCode.getValue());
                                debug.text(Debug.TYPE_PUBLIC, className, messages[37], sb.toString());
                            }
                            throw new JCECCARuntimeException(1, messages[27], messages[8]
                                    + returnCode.getValue() +
                                    messages[17] + reasonCode.getValue(),
                                    returnCode.getValue(), reasonCode.getValue());
                        }
                    } catch (IllegalArgumentException exc) {
                        throw passThrough(exc);
                    }
                }

                // 将本次结果复制到 temp 中对应的位置
                System.arraycopy(tempBytes, 0, temp, (i * bytesPerWord), (tempBytes.length));

            } // end for

            // 将 temp 中的前 bytes.length 个字节复制到 bytes
            System.arraycopy(temp, 0, bytes, 0, bytes.length);

            if (debug != null) debug.exit(Debug.TYPE_FINE, className, messages[37], bytes.length);
        } catch (IllegalArgumentException exc) {
            throw passThrough(exc);
        }
    }


    /**
     * 不支持生成种子。
     * <P>
     * 
     * @exception UnsupportedOperationException 总是抛出。
     */
    @Override
    public byte[] engineGenerateSeed(int numBytes)
                    throws UnsupportedOperationException {
        try {
            if (debug != null) {
                debug.entry(Debug.TYPE_PUBLIC, className, messages[0], new Integer(numBytes));
                debug.text(Debug.TYPE_PUBLIC, className, messages[28], messages[26]);
            }
        } catch (UnsupportedOperationException exc) {
            throw passThrough(exc);
        }
        throw new UnsupportedOperationException(messages[43]);
    }

    private static RuntimeException passThrough(RuntimeException exc) {
        return exc;
    }

}
