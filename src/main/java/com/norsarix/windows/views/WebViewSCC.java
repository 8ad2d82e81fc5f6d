/*
 * WebView that wraps body content in a full HTML page with a generated stylesheet and loads it.
 * Chainable setters store an image flag and a Font, and only setContent reads them, so they must
 * be set before setContent is called, and later changes take effect only on the next setContent.
 * Font collects the CSS values for an asset font file, size, alignment and line height, and its
 * getters fill in defaults for values that were not set.
 */
package com.norsarix.windows.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class WebViewSCC extends WebView {
    public static class Font {
        private final String path;
        private String size;
        private String textAlign;
        private String lineHeight;

        public Font(String path) {
            this.path = path;
        }

        @NonNull
        String getPath() {
            return path;
        }

        @NonNull
        String getSize() {
            // An unset size falls back to the CSS keyword "medium".
            return size == null ? EFontSizes.MEDIUM.name : size;
        }

        @NonNull
        public Font setSize(@NonNull EFontSizes size) {
            this.size = size.name;
            return this;
        }

        @NonNull
        public Font setSize(@NonNull String size) {
            // The string goes unchanged into the font-size rule, so it must already be a CSS value
            // such as "1.2em".
            this.size = size;
            return this;
        }

        public Font setSize(int px) {
            // Pixels become a CSS length; for example, 16 gives "16px".
            this.size = px + "px";
            return this;
        }

        @NonNull
        String getTextAlign() {
            // An unset alignment falls back to "left".
            return textAlign == null ? EFontTextAligns.LEFT.name : textAlign;
        }

        @NonNull
        public Font setTextAlign(@NonNull EFontTextAligns textAlign) {
            this.textAlign = textAlign.name;
            return this;
        }

        @Nullable
        String getLineHeight() {
            return lineHeight;
        }

        @NonNull
        public Font setLineHeight(float n) {
            // n is a multiplier of the normal line height; for example, 1.5f gives 150.0f and the
            // string "150.0%".
            this.lineHeight = (n * 100) + "%";
            return this;
        }

        public enum EFontTextAligns {
            LEFT("left"), RIGHT("right"), CENTER("center"), JUSTIFY("justify")
            ;
            /**
             * CSS keyword written into text-align.
             */
            private final String name;

            EFontTextAligns(String name) {
                this.name = name;
            }
        }

        public enum EFontSizes {
            XX_SMALL("xx-small"),  X_SMALL("x-small"),  SMALL("small"),   MEDIUM("medium"),
            LARGE("large"),        X_LARGE("x-large"),  XX_LARGE("xx-large");
            /**
             * CSS absolute-size keyword written into font-size.
             */
            private final String name;

            EFontSizes(String name) {
                this.name = name;
            }
        }
    }
    private boolean isEnabledImage;
    private Font font;

    public WebViewSCC(Context context) {
        super(context);
    }

    public WebViewSCC(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewSCC(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    public WebViewSCC fitAllContent() {
        // Overview mode together with a wide viewport zooms the page out so that it fits the view
        // width.
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setUseWideViewPort(true);
        return this;
    }

    @NonNull
    public WebViewSCC setImages(boolean enable) {
        this.isEnabledImage = enable;
        return this;
    }

    @NonNull
    public WebViewSCC setFont(@NonNull Font font) {
        this.font = font;
        return this;
    }

    @NonNull
    public WebViewSCC setContent(@NonNull String content) {
        StringBuilder stringBuilder = new StringBuilder();
        // The style element opened here is closed in generateHTML, after the image rule and the
        // font and body rules.
        stringBuilder.append("<!DOCTYPE html><html><head><style type=\"text/css\">");
        if (isEnabledImage) {
            // With images enabled, each image shrinks to fit its container and keeps its aspect
            // ratio.
            generateHTML(stringBuilder.append("img{max-width: 100%; max-height: 100%; object-fit: contain; width: auto; height: auto;} "), content);
        } else {
            generateHTML(stringBuilder, content);
        }
        return this;
    }

    private void generateHTMLWithWidth(StringBuilder stringBuilder, String content, WebViewSCC view) {
        // getWidth() returns 0 before the view is laid out, which gives 0px image limits.
        generateHTML(stringBuilder, getWidth(), content);
    }

    private void generateHTML(StringBuilder stringBuilder, int width, String content) {
        generateHTML(stringBuilder, width);
        generateHTML(stringBuilder, content);
    }

    private void generateHTML(StringBuilder stringBuilder, int width) {
        // Images are limited to half the width and to that half divided by 1.33; for example, a
        // width of 800 gives 400px and (int)300.75, which is 300px.
        int sizeImage = (width / 2);
        stringBuilder.append("img{");
        stringBuilder.append("max-width: "); stringBuilder.append(sizeImage); stringBuilder.append("px; ");
        stringBuilder.append("max-height: "); stringBuilder.append((int)(sizeImage / 1.33)); stringBuilder.append("px;");
        stringBuilder.append("} ");
    }

    private void generateHTML(@NonNull StringBuilder stringBuilder, String content) {
        if (font != null) {
            // Declares the asset font under the name WebViewFont so that the body rule can refer
            // to it.
            stringBuilder.append("@font-face{font-family: WebViewFont; src: url(\"file:///android_asset/");
            stringBuilder.append(font.getPath());
            stringBuilder.append("\")} ");
        }
        // The body fills the page with no margin or padding.
        stringBuilder.append("body{ ");
        stringBuilder.append("width: 100%; ");
        stringBuilder.append("height: 100%; ");
        stringBuilder.append("margin: 0px; ");
        stringBuilder.append("padding: 0px; ");
        if (font != null) {
            stringBuilder.append("font-family: WebViewFont; ");
            stringBuilder.append("font-size: "); stringBuilder.append(font.getSize()); stringBuilder.append("; ");
            stringBuilder.append("text-align: "); stringBuilder.append(font.getTextAlign()); stringBuilder.append("; ");
            stringBuilder.append("line-height: "); stringBuilder.append(font.getLineHeight()); stringBuilder.append("; ");
            stringBuilder.append("} ");
        }
        stringBuilder.append("} ");
        stringBuilder.append("</style>");
        stringBuilder.append("</head>");
        stringBuilder.append("<body>");
        stringBuilder.append(content);
        stringBuilder.append("</body>");
        stringBuilder.append("</html>");
        // A null base URL is passed, and the page is loaded as UTF-8 text/html.
        loadDataWithBaseURL(null, stringBuilder.toString(), "text/html", "UTF-8", null);
    }
}
