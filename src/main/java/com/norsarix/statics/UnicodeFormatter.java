package com.norsarix.statics;


public final class UnicodeFormatter {
	
	private static final char[] HEX_DIGIT = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
	
	public static String toUnicode (String str) {
		StringBuilder unicode = new StringBuilder();
		char[] chars = str.toCharArray();
		for (char c : chars) {
			if ((byte) (c >>> 8) != 0) {
				unicode.append("\\u").append(charToHex(c));
			} else unicode.append(c);
		}
		return unicode.toString();
	}
	
	public static String toNormal (String unicode) {
		String string = unicode;
		int i = string.indexOf("\\u");
		while (i > -1) {
			int length = string.length();
			if (i + 6 > length) {
				break;
			}
			int num = Integer.parseInt(string.substring(i + 2, i + 6), 16);
			string = string.substring(0, i) + (char) num + string.substring(i + 6, length);
			// Поиск продолжается после только что вставленного символа
			i = string.indexOf("\\u", i + 1);
		}
		return string;
	}
	
	
	private static String charToHex (char c) {
		
		byte hi = (byte) (c >>> 8);
		byte lo = (byte) (c & 0xff);
		return byteToHex(hi) + byteToHex(lo);
	}
	
	
	private static String byteToHex (byte b) {
		// Masking after the shift drops the sign extension of negative bytes.
		char[] array = {HEX_DIGIT[(b >> 4) & 0x0f], HEX_DIGIT[b & 0x0f]};
		return new String(array);
	}
	
}
