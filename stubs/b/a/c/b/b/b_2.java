/*
 * Stand-in for the obfuscated WeChat SDK's response type (b.a.c.b.b.b_2): field a is the result
 * code (0 sent, -2 cancelled, -4 failed).
 */
package b.a.c.b.b;

public class b_2 {
	public int a;
}
