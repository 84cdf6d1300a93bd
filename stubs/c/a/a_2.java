// Stand-in for the client of a cloud speech-synthesis SDK (shrunk names), which is not served
// here. MainActivity reaches it only for the language code "tr", which this app never has.
// It speaks nothing.
package c.a;

import android.content.Context;

public class a_2 {

	public static a_2 a(Context context) throws c.a.e.b_2 {
		return new a_2();
	}

	public void a(b_2 listener) {
	}

	public void a(String voice) {
	}

	public void a(int speed) {
	}

	public void a() {
	}

	public void b(String text) throws c.a.e.a_2, c.a.e.c_2 {
	}
}
