package com.melveto.forum.progress;

public class ProgressInfo {
}
