package com.alviza.hairstylesstepbystep;

import android.util.Base64;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads a page that the WebView saved before KitKat: an XML web archive whose mainResource and
 * subresources each hold an ArchiveResource with url, mimeType, textEncoding and base64 data.
 */
public abstract class WebArchiveReader {

    private static class Resource {
        String url;
        String mimeType;
        String encoding;
        byte[] data;
    }

    private Resource mMainResource;
    private final Map<String, Resource> mSubResources = new HashMap<>();

    public abstract void onFinished(WebView webView);

    /**
     * True when the stream is an archive with a main resource.
     */
    public boolean readWebArchive(InputStream is) {
        try {
            NodeList resources = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is)
                    .getElementsByTagName("ArchiveResource");
            for (int i = 0; i < resources.getLength(); i++) {
                Element element = (Element) resources.item(i);
                Resource resource = new Resource();
                resource.url = field(element, "url");
                resource.mimeType = field(element, "mimeType");
                resource.encoding = field(element, "textEncoding");
                resource.data = Base64.decode(field(element, "data"), Base64.DEFAULT);
                // The page's own main resource comes first; those of its frames are served as
                // sub-resources.
                if (mMainResource == null && "mainResource".equals(element.getParentNode().getNodeName()))
                    mMainResource = resource;
                else
                    mSubResources.put(resource.url, resource);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return mMainResource != null;
    }

    private static String field(Element element, String name) {
        return element.getElementsByTagName(name).item(0).getTextContent();
    }

    /**
     * Loads the main resource with its URL as the base, serves the sub-resources from the archive
     * and calls onFinished when the page has loaded.
     */
    public void loadToWebView(WebView webView) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                Resource resource = mSubResources.get(url);
                if (resource == null) return null;
                return new WebResourceResponse(resource.mimeType, resource.encoding, new ByteArrayInputStream(resource.data));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                onFinished(view);
            }
        });
        String encoding = mMainResource.encoding.isEmpty() ? "UTF-8" : mMainResource.encoding;
        webView.loadDataWithBaseURL(mMainResource.url, new String(mMainResource.data, Charset.forName(encoding)),
                mMainResource.mimeType, encoding, mMainResource.url);
    }
}
