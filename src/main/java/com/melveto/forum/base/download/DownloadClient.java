package com.melveto.forum.base.download;

public class DownloadClient {
}
