/*
 * Escapes text so that it can sit inside a JavaScript string literal.
 */
package demo.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 转义json字符串,使其可以放进js字符串字面量
     *
     * @param str         json字符串
     * @param singleQuote true: 字面量用单引号包裹; false: 用双引号包裹
     */
    public static String stringToJson(String str, boolean singleQuote) {
        // Null gives an empty string, not the text null.
        if (str == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(str.length() + 16);
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                // Only the quote that matches the wrapper is escaped: with singleQuote true, it's
                // becomes it\'s and a double quote stays bare.
                case '\'': sb.append(singleQuote ? "\\'" : "'"); break;
                case '"': sb.append(singleQuote ? "\"" : "\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                // Line and paragraph separators are escaped because older JavaScript rejects them
                // raw inside string literals.
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
