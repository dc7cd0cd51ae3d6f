package com.melveto.forum.wedgit.EditText;

import android.text.InputFilter;

public class DecimalInputFilter implements InputFilter {
}
