// Stand-in for an exception of the speech-synthesis SDK that c.a.a_2 stands in for.
package c.a.e;

public class a_2 extends Exception {
}
