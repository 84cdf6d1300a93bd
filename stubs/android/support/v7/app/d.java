// Stand-in for android.support.v7.app.d, the shrunk name of the support library's
// AppCompatActivity: it hands on to the real AppCompatActivity.
package android.support.v7.app;

public class d extends AppCompatActivity {
}
