package com.melveto.forum.base;

public class BaseFullDialog extends android.app.Dialog {
}
