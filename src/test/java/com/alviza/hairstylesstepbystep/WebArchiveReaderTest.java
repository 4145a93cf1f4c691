/*
 * Builds a small web archive by hand and feeds it to an anonymous WebArchiveReader. It checks that
 * the main resource is loaded into a WebView under its own URL. It also checks that the client
 * serves the archived subresource and lets unknown URLs through. onFinished fires only when the
 * page finishes. A second test checks that input without a main resource, or input that is not
 * XML, is refused.
 */
package com.alviza.hairstylesstepbystep;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
public class WebArchiveReaderTest {

    private static final String PAGE = "<html><body><img src=\"step.png\"></body></html>";
    /**
     * Compared byte for byte after the base64 round trip through the archive.
     */
    private static final byte[] IMAGE = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2};

    private WebView finished;

    /**
     * Records the WebView it is given, so the test can tell whether and when onFinished ran.
     */
    private final WebArchiveReader reader = new WebArchiveReader() {
        @Override
        public void onFinished(WebView webView) {
            finished = webView;
        }
    };

    @Test
    public void loadsTheArchivedPageAndServesItsImage() throws Exception {
        String archive = "<?xml version=\"1.0\"?><Archive><mainResource>"
                + resource("http://lessons/braids/lesson1/index.html", "text/html", "UTF-8", PAGE.getBytes(UTF_8))
                + "</mainResource><subresources>"
                + resource("http://lessons/braids/lesson1/step.png", "image/png", "", IMAGE)
                + "</subresources></Archive>";
        assertTrue(reader.readWebArchive(new ByteArrayInputStream(archive.getBytes(UTF_8))));

        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        reader.loadToWebView(webView);
        // The main resource's textEncoding is UTF-8, so its decoded text must equal PAGE exactly.
        assertEquals(PAGE, shadowOf(webView).getLastLoadDataWithBaseURL().data);
        assertEquals("http://lessons/braids/lesson1/index.html", shadowOf(webView).getLastLoadDataWithBaseURL().baseUrl);

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The client is called directly, as it would be for a request from the page.
        WebResourceResponse image = client.shouldInterceptRequest(webView, "http://lessons/braids/lesson1/step.png");
        assertEquals("image/png", image.getMimeType());
        byte[] served = new byte[IMAGE.length];
        assertEquals(IMAGE.length, image.getData().read(served));
        assertArrayEquals(IMAGE, served);
        // A URL absent from the archive returns null, which leaves the request to the WebView.
        assertNull(client.shouldInterceptRequest(webView, "http://lessons/other.png"));

        // Loading alone does not call onFinished; only the client's onPageFinished does.
        assertNull(finished);
        client.onPageFinished(webView, "http://lessons/braids/lesson1/index.html");
        assertSame(webView, finished);
    }

    @Test
    public void refusesWhatIsNotAnArchive() {
        // The first input is valid XML with no mainResource, so the method returns false. The
        // second input is not XML, so parsing throws and the catch returns false.
        assertFalse(reader.readWebArchive(new ByteArrayInputStream("<Archive><subresources/></Archive>".getBytes(UTF_8))));
        assertFalse(reader.readWebArchive(new ByteArrayInputStream("not xml".getBytes(UTF_8))));
    }

    private static String resource(String url, String mimeType, String encoding, byte[] data) {
        // frameName is included as in a real archive. The data is encoded with the same DEFAULT
        // flags that readWebArchive decodes with.
        return "<ArchiveResource><url>" + url + "</url><mimeType>" + mimeType + "</mimeType><textEncoding>"
                + encoding + "</textEncoding><frameName></frameName><data>"
                + Base64.encodeToString(data, Base64.DEFAULT) + "</data></ArchiveResource>";
    }
}
