package com.melveto.forum.util;

public class FileSizeUtils {
}
