// Stand-in for the SimpleSearchView library's view ids (the library is not served by any
// registry); the stand-in SimpleSearchView gives its views these ids.
package com.ferfalk.simplesearchview;

public final class R$id {
    public static final int backButton = 0x7f200001;
    public static final int bottomLine = 0x7f200002;
    public static final int clearButton = 0x7f200003;
    public static final int searchContainer = 0x7f200004;
    public static final int searchEditText = 0x7f200005;
    public static final int voiceButton = 0x7f200006;

    private R$id() {}
}
