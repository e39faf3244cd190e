package com.welbefen.kit;

import android.text.Html;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 字符串工具类
 * 
 * 
 */
public class StringHelper {
	/**
	 * 从URL中获取指定的参数值
	 * 
	 * @param url
	 * @param name
	 * @return
	 */
	public static String getQueryParam(String url, String name) {
		int nameEndIndex;
		String params = null;
		String value = null;
		int valueIndex;

		// Searching "?name=" before "&name=" keeps a key that only ends with name, such as "xid=",
		// from matching. For example, ("a?id=5&b=2", "id") gives "5". A missing key gives "",
		// never null.
		nameEndIndex = url.indexOf("?" + name + "=");

		if (nameEndIndex < 0) {
			nameEndIndex = url.indexOf("&" + name + "=");
		}

		if (nameEndIndex < 0) {
			value = "";
		} else {
			// Skip the leading '?' or '&' so params starts at the key itself.
			params = url.substring(nameEndIndex + 1);
			nameEndIndex = params.indexOf("&");
			// Cut at the next '&' so only this pair is left. With no later '&' the rest of the url
			// is kept.
			if (nameEndIndex > 0) {
				params = params.substring(0, nameEndIndex);
			}
			valueIndex = params.indexOf("=");
			// The value is everything after the first '='; "id=" gives "".
			if (valueIndex > 0) {
				value = params.substring(valueIndex + 1);
			} else {
				value = "";
			}
		}
		return value;
	}

	/**
	 * 格式化JSONArary为字符串
	 * 
	 * @param array
	 * @param delimiter
	 * @return
	 * @throws JSONException
	 */
	public static String joinJsonArray(JSONArray array, String delimiter)
			throws JSONException {
		String ret = "";

		for (int i = 0; i < array.length(); i++) {
			// Each item is followed by ','; the last one is trimmed below. An empty array gives
			// "".
			ret += array.getString(i) + ",";
		}

		if (!TextUtils.isEmpty(ret) && ret.endsWith(",")) {
			ret = ret.substring(0, ret.length() - 1);
		}

		return ret;
	}

	/**
	 * 将字符数组转换为字符列表
	 * 
	 * @param array
	 * @return
	 */
	public static List<String> arrayToList(String[] array) {
		List<String> listStr = new ArrayList<String>();
		for (int i = 0; i < array.length; i++) {
			listStr.add(array[i]);
		}
		return listStr;
	}

	/**
	 * 替换String中的html标签等特殊字符
	 * 
	 * @param out
	 * @param text
	 * @param start
	 * @param end
	 */
	private static void appendEscaped(StringBuilder out, CharSequence text,
			int start, int end) {
		// Escapes text[start, end) for HTML. A high surrogate followed by a low one becomes one
		// decimal reference: D83D DE00 gives 0x10000 | 0x3D<<10 | 0x200 = 0x1F600, written as
		// "&#128512;". A surrogate that is not part of such a pair is dropped.
		for (int i = start; i < end; i++) {
			char c = text.charAt(i);

			if (c == '<') {
				out.append("&lt;");
			} else if (c == '>') {
				out.append("&gt;");
			} else if (c == '&') {
				out.append("&amp;");
			} else if (c >= 0xD800 && c <= 0xDFFF) {
				if (c < 0xDC00 && i + 1 < end) {
					char d = text.charAt(i + 1);
					if (d >= 0xDC00 && d <= 0xDFFF) {
						i++;
						int codepoint = 0x010000 | (int) c - 0xD800 << 10
								| (int) d - 0xDC00;
						out.append("&#").append(codepoint).append(";");
					}
				}
			} else if (c > 0x7E || c < ' ') {
				// Anything outside printable ASCII 0x20..0x7E becomes a decimal reference, e.g.
				// U+4E2D becomes "&#20013;".
				out.append("&#").append((int) c).append(";");
			} else if (c == ' ') {
				// A run of n spaces becomes n-1 "&nbsp;" plus one plain space, so HTML does not
				// collapse it: "a   b" becomes "a&nbsp;&nbsp; b".
				while (i + 1 < end && text.charAt(i + 1) == ' ') {
					out.append("&nbsp;");
					i++;
				}

				out.append(' ');
			} else {
				out.append(c);
			}
		}
	}

	public static boolean isEmail(String email) {
		// Both ends of the local part and of the domain must be letters or digits, so a
		// one-character local part never matches.
		Pattern pattern = Pattern
				.compile("^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$");
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	public static boolean isDigits(String toMatch) {
		// An empty string does not match, since at least one digit is required.
		Pattern pattern = Pattern.compile("^\\d+$");
		Matcher matcher = pattern.matcher(toMatch);
		return matcher.matches();
	}

	/**
	 * 判断姓名是否合法,含规则: 字母 数字或者下划线
	 * 
	 * @param username
	 * @return
	 */
	public static boolean hasIllegalChars(String username) {
		Pattern pattern = Pattern.compile("^[a-zA-Z0-9]|_");
		Matcher matcher = pattern.matcher(username);
		return !matcher.matches();
	}

	/**
	 * 正则表达式验证是否是 中国手机号
	 * 
	 * @param phoneNumber
	 * @return
	 */
	public static boolean isChinaMobile(String phoneNumber) {
		// Accepts an optional "86" or "+86" prefix, then 11 digits starting with 1 and an allowed
		// two-digit prefix. For example, "+8613812345678" matches.
		Pattern pattern = Pattern
				.compile("^((\\+{0,1}86){0,1})1(3[0-9]|4[57]|5[0-35-9]|7[6-8]|8[0-9])[0-9]{8}$");
		Matcher matcher = pattern.matcher(phoneNumber);
		return matcher.matches();
	}

	/**
	 * 获取输入字符串的首字符 如果是字母则返回大写字母 如果是数字或者汉字、其他符号则返回#
	 * 
	 * @param str
	 * @return
	 */
	public static String getFirstLetter(String str) {
		if (TextUtils.isEmpty(str)) {
			return "#";
		}
		// A whitespace-only string trims to "" and substring(0, 1) throws.
		str = str.trim().substring(0, 1);
		char[] regex_array = str.trim().toCharArray();
		char regex = regex_array[0];
		// Only ASCII letters count; any other letter gives "#".
		if ((regex >= 'A' && regex <= 'Z') || (regex >= 'a' && regex <= 'z')) {
			return Character.toString(regex).toUpperCase();
		}
		return "#";
	}

	/**
	 * 字符串转unicode
	 * 
	 * @param text
	 * @return
	 */
	public static String toUnicodeEscape(String text) {
		int i;
		if (text == null) {
			text = "";
		}
		StringBuffer native2ascii = new StringBuffer(1000);
		native2ascii.setLength(0);
		for (i = 0; i < text.length(); i++)
		// 循环读取每个字符
		{
			char char_index = text.charAt(i);
			native2ascii.append("\\u");
			String item_temp = Integer.toHexString(char_index >>> 8);
			if (item_temp.length() == 1)
				native2ascii.append("0");
			native2ascii.append(item_temp);
			item_temp = Integer.toHexString(char_index & 255);
			if (item_temp.length() == 1)
				native2ascii.append("0");
			native2ascii.append(item_temp);
		}
		return new String(native2ascii);
	}

	/**
	 * 提取html文档里面除了标签以外的内容
	 * 
	 * @param inputString
	 * @return
	 */
	public static String stripHtmlTags(String inputString) {
		String htmlStr = ""; 
		java.util.regex.Pattern p_html;
		java.util.regex.Matcher m_html;
		try {

			String regEx_html = "<[^>]+>"; // 定义HTML标签的正则表达式
			p_html = java.util.regex.Pattern.compile(regEx_html,
					java.util.regex.Pattern.CASE_INSENSITIVE);
			m_html = p_html.matcher(inputString);
			// Removes everything from '<' to the next '>'. A '<' with no closing '>' is kept. Null
			// input is caught here and gives "".
			htmlStr = m_html.replaceAll(""); // 过滤html标签

		} catch (Exception e) {
			System.err.println("Html2Text: " + e.getMessage());
		}
		return htmlStr; // 返回文本字符串
	}

	/**
	 * HTML转纯文本 去除不支持显示的HTML标签
	 * 
	 * @param htmlStr
	 * @return
	 */
	public static String htmlToPlainText(String htmlStr) {
		if (htmlStr == null) {
			return "";
		}

		// Only the first anchor is replaced by its href value; appendTail keeps the rest
		// unchanged.
		String regexp = "<a(?:\\s+.+?)*?\\s+href=\"([^\"]*?)\".+>(.*?)</a>";

		Pattern pattern = Pattern.compile(regexp);
		Matcher matcher = pattern.matcher(htmlStr);

		StringBuffer sb = new StringBuffer();
		if (matcher.find()) {
			matcher.appendReplacement(sb, matcher.group(1));
			matcher.appendTail(sb);
		} else {
			sb.append(htmlStr);
		}

		return Html.fromHtml(StringHelper.toHtmlLineBreaks(sb.toString()))
				.toString();
	}

	/**
	 * 包含链接
	 * 
	 * @param htmlStr
	 * @return
	 */
	public static boolean containsLink(String htmlStr) {
		if (htmlStr == null) {
			return false;
		}
		// Same pattern as htmlToPlainText, so this reports exactly the input that method would
		// rewrite.
		String regexp = "<a(?:\\s+.+?)*?\\s+href=\"([^\"]*?)\".+>(.*?)</a>";

		Pattern pattern = Pattern.compile(regexp);
		Matcher matcher = pattern.matcher(htmlStr);
		return matcher.find();

	}

	public static String toHtmlLineBreaks(String text) {
		// Null or empty input gives null, not "".
		if (text == null || "".equals(text)) {
			return null;
		}

		text = text.replaceAll(" ", "&nbsp;");

		// "\r\n" is tried before "\n", so a CRLF becomes one <br/> and not two. A lone '\r' is
		// left as is.
		text = text.replaceAll("(\\r\\n)|\\n", "<br/>");

		return text;
	}

	/**
	 * 转义匹配的字符
	 * 
	 * @param text
	 * @return
	 */
	public static String escapeHtml(CharSequence text) {
		StringBuilder out = new StringBuilder();
		appendEscaped(out, text, 0, text.length());
		return out.toString();

	}

	/**
	 * 返回中英文混合的字符串的前n个字节,保证中文字符不被截取导致乱码。
	 * 
	 * @param str
	 *            要操作的字符串
	 * @param bytesNum
	 *            要截取的字节个数
	 * @return 截取后的字符串
	 */
	public static String ellipsizeGbk(String str, int bytesNum) {
		try {
			String result = "";
			int temp = 0;
			byte[] a = str.trim().getBytes("GBK");// 去掉两端的空白字符后以GBK模式编码，以便取得其字节长度。

			// Buffer size in bytes: for bytesNum 4 it is 13. Shorter input leaves trailing zero
			// bytes.
			temp = bytesNum * 2 + 5;
			if (a.length > bytesNum) {// 若截取的字节数大于字符串的总字节数，则直接返回，否则进行截取
				byte[] b = new byte[temp];// 截取的字符个数不是准确的截取个数，可能多了，通过把字符拷贝到另个组
											// 数中来取得。声明一个字节数组，进行截取
				System.arraycopy(a, 0, b, 0, Math.min(temp, a.length));// 将字节数组的前bytesNum*2+5个截取下来

				result = new String(b);// 通过截取的字节数组组成Sting实例,"G"为截取的中文的第一个字节
				result = result.substring(0, bytesNum);// 以上步骤有可能将一个汉字的前半个字节组成新的Sting实例比如"G?",
														// 将该汉字的后半个字节填充'?',所以在做结果返回'G?'。
														// 那么就将最后一位字符去掉，即可得到"G"。
				result += "...";
			} else {
				// Within the limit the original string is returned, untrimmed and without "...".
				result = str;
			}
			return result;
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			// An encoding failure gives "".
			return "";
		}
	}

	/**
	 * 将列表转换成如：第1个，第2个，第3个...格式的字符串 逗号分隔的一个String返回
	 * 
	 * @return
	 */
	public static String joinWithComma(List userIds) {
		// A null or empty list gives "". Elements are joined with string concatenation, so [1, 2,
		// 3] gives "1,2,3" and a null element shows as "null".
		StringBuilder sb = new StringBuilder();
		if (userIds != null && userIds.size() > 0) {
			for (int i = 0; i < userIds.size(); i++) {
				if ((i) < (userIds.size() - 1)) {
					sb.append(userIds.get(i) + ",");
				} else {
					sb.append(userIds.get(i));
				}
			}
		}
		return sb.toString();
	}

}
