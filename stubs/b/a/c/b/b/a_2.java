/*
 * Stand-in for the obfuscated WeChat SDK's request type (b.a.c.b.b.a_2, a request from WeChat),
 * as WXEntryActivity receives it.
 */
package b.a.c.b.b;

public class a_2 {
}
