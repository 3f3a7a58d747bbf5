// Stand-in for the WebView support library's features: document-start scripts (b) and the
// provider cache (c). No support library exists here, so b() answers false for both.
package l1;

public final class i_2 {
    public static final i_2 b = new i_2();
    public static final i_2 c = new i_2();

    private i_2() {
    }

    public boolean b() {
        return false;
    }
}
