package com.melveto.forum.wedgit;

public class KeyboardWatcher {
}
