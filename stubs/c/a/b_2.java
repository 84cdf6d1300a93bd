// Stand-in for the listener type of the speech-synthesis SDK that c.a.a_2 stands in for.
package c.a;

public interface b_2 {
	void a();

	void b();

	void c();

	void d();

	void a(Exception exception);
}
