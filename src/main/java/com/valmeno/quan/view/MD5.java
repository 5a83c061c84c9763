/*
 * Computes MD5 digests of strings or byte arrays, returning either the raw 16 bytes or a
 * 32-character lowercase hex string. The String overloads encode the text as UTF-8 and delegate to
 * the byte-array overloads. Failures are printed or swallowed and come back as null.
 */
package com.valmeno.quan.view;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * generate md5
 */
public class MD5 {

	/**
	 * MD5 摘要，字符串按 UTF-8 编码
	 * 
	 * @param text
	 * @return md5 16 byte
	 */
	public static byte[] getMD5Bytes(String text) {
		try {
			// Text is hashed through its UTF-8 bytes, so the same text gives the same digest
			// whatever the platform's default charset is.
			return getMD5Bytes(text.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * MD5
	 * 
	 * @param text
	 * @return md5 naked byte 16 byte
	 */
	public static byte[] getMD5Bytes(byte[] text){
		MessageDigest mdTemp;
		try {
			mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(text);
			return mdTemp.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * MD5 摘要，返回 32 位小写十六进制字符串
	 * @param text2bMD5
	 * @return md5 text
	 */
	public static String getMD5(byte[] text2bMD5) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' }; 
		String md5 = null;
		try {
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(text2bMD5);
			byte[] md = mdTemp.digest();
			char str[] = new char[16 * 2];
			int k = 0;
			// An MD5 digest is always 16 bytes, so this fixed bound matches md.length and fills
			// all 32 chars.
			for (int i = 0; i < 16; i++) { // 从第一个字节开始，对 MD5 的每一个字节转换成 16 进制字符
				byte byte0 = md[i]; // 取第 i 个字节
				// The byte is promoted to int with sign extension, so the mask is required. For
				// 0xA5 (-91) the int is 0xFFFFFFA5, and 0xFFFFFFA5 >>> 4 & 0xf gives 0xa. The low
				// nibble 0xA5 & 0xf gives 5, so the pair written is "a5".
				str[k++] = hexDigits[byte0 >>> 4 & 0xf]; // 取字节中高 4 位的数字转换
				str[k++] = hexDigits[byte0 & 0xf]; // 取字节中低 4 位的数字转换
			}
			md5 = new String(str); // 换后的结果转换为字符串
		} catch (Exception e) {
			e.printStackTrace();
		}
		return md5;
	}

	/**
	 * MD5 摘要，返回小写十六进制字符串，出错时返回 null
	 */
	public static final String getMessageDigest(byte[] buffer) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(buffer);
			byte[] md = mdTemp.digest();
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			// Unlike getMD5(byte[]), a failure here returns null without printing anything.
			return null;
		}
	}

	/**
	 * 对字符串进行md5加密
	 */
	public static String getMD5(String source) {
		try {
			return getMD5(source.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}
}
