// Stand-in for the WebView support library's feature check. No support library exists here, so
// no feature is supported: DOCUMENT_START_SCRIPT answers false and the page takes its style from
// MainWebViewClient.onPageFinished.
package h0;

public final class a_2 {
    private a_2() {
    }

    public static boolean Q(String feature) {
        return "DOCUMENT_START_SCRIPT".equals(feature) && l1.i_2.b.b();
    }
}
