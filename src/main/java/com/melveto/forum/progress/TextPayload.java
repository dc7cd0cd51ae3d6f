package com.melveto.forum.progress;

public class TextPayload {
}
