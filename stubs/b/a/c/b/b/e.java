/*
 * Stand-in for the obfuscated WeChat SDK's event handler (b.a.c.b.b.e), which WXEntryActivity
 * implements: a is called with a request or a response.
 */
package b.a.c.b.b;

public interface e {

	void a(a_2 req);

	void a(b_2 resp);
}
