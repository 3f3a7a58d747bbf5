// Stand-in for the WebView support library's adapter of one WebView: it holds the provider (a).
package l1;

public final class k_2 {
    public final j_2.Provider a;

    public k_2(j_2.Provider a) {
        this.a = a;
    }
}
