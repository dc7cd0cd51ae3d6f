package com.melveto.forum.base;

public class BaseDialog extends android.app.Dialog {
}
