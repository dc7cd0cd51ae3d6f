package com.melveto.forum.base.holder;

public class AdapterListeners {
}
