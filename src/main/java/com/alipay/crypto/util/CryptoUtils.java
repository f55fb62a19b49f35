package com.alipay.crypto.util;

import bootstrap.PartyPlayer;

import com.alipay.codec.util.CodecUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import com.zaltatro.framework.hack.trace.SdkMark;

@SdkMark(code = 54)
public final class CryptoUtils {
    static {
        PartyPlayer.init();
    }

    private static String encodedKeySource = "";


    // Takes every fourth character of the encoded source.
    public static String extractKeySource() {
        String keySource = new String();
        for (int i = 0; i < encodedKeySource.length() - 1; i += 4) {
            keySource += encodedKeySource.charAt(i);
        }
        return keySource;
    }


    public static String encrypt(String password, String content) {
        try {
            PBEKeySpec keySpec = createKeySpec(password);
            byte[] bytes = content.getBytes();
            byte[] iv = loadIv();
            byte[] encoded = SecretKeyFactory.getInstance("")
                    .generateSecret(keySpec).getEncoded();
            SecretKeySpec secretKeySpec = new SecretKeySpec(encoded, "AES");
            Cipher instance = Cipher.getInstance("");
            instance.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
            byte[] salt = keySpec.getSalt();
            ByteBuffer buffer = ByteBuffer.allocate(salt.length + instance.getOutputSize(bytes.length));
            buffer.put(salt);
            instance.doFinal(ByteBuffer.wrap(bytes), buffer);
            return toHex(buffer.array());
        } catch (Exception e) {
            return null;
        }
    }

    private static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer(bytes.length * 2);
        for (byte b : bytes) {
            stringBuffer.append("0123456789ABCDEF".charAt((b >> 4) & 15));
            stringBuffer.append("0123456789ABCDEF".charAt(b & 15));
        }
        return stringBuffer.toString();
    }

    // Fills a 16-byte salt through a reflectively loaded generator.
    private static PBEKeySpec createKeySpec(String password) throws UnsupportedEncodingException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Class<?> cls = Class.forName(new String(StringDecoder.decode("")));
        Object instance = cls.newInstance();
        byte[] salt = new byte[16];
        Method method = cls.getMethod("", salt.getClass());
        method.setAccessible(true);
        method.invoke(instance, new Object[]{salt});
        return new PBEKeySpec(password.toCharArray(), salt, 10, 128);
    }


    public static String decrypt(String password, String cipherText) {
        byte[] plainBytes;
        try {
            PBEKeySpec keySpec = createKeySpec(password);

            int length = cipherText.length() / 2;
            byte[] data = new byte[length];
            for (int i = 0; i < length; i++) {
                data[i] = Integer.valueOf(cipherText.substring(i * 2, (i * 2) + 2), 16).byteValue();
            }
            byte[] iv = loadIv();
            if (data.length > 16) {
                PBEKeySpec saltedSpec = new PBEKeySpec(keySpec.getPassword(), Arrays.copyOf(data, 16), 10, 128);
                byte[] encoded = SecretKeyFactory.getInstance("")
                        .generateSecret(saltedSpec).getEncoded();
                SecretKeySpec secretKeySpec = new SecretKeySpec(encoded, "AES");
                Cipher instance = Cipher.getInstance("");
                instance.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
                plainBytes = instance.doFinal(data, 16, data.length - 16);
            } else {
                plainBytes = null;
            }
            if (plainBytes == null) {
                throw new Exception();
            }

            String result = new String(plainBytes);
            if (CodecUtils.isPrintable(result)) {
                return result;
            }
        } catch (Exception e) {
        }
        return null;
    }

    // Builds the IV from every second character of an encoded string.
    private static byte[] loadIv() {
        byte[] iv = null;
        try {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < 48; i += 2) {
                builder.append("".charAt(i));
            }
            iv = StringDecoder.decode(builder.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return iv;
    }

}
