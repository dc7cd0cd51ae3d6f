package com.melveto.forum.callback;

public class AliPayResult {
}
