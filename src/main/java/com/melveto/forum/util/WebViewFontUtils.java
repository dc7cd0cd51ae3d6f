package com.melveto.forum.util;

public class WebViewFontUtils {
}
